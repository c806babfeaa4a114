/*
 * Hosts the target-management screen as action bar tabs, each tab swapping a fragment into one
 * container. The tab set depends on the USER_NODETYPE value from the loaded config. Node types 25
 * and 30 get an extra first tab for performance entry, which shifts the positions of the other two
 * tabs, so onTabSelected keeps one position map for each case.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.altaro.yejitong.helper.PropertiesUtil;

import java.util.Properties;

/**
 * 目标管理界面
 */
public class TargetManagerActivity extends BaseActivity implements ActionBar.TabListener {

	private ActionBar actionBar;
	private Properties prop;
	private String nodeType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_targetmanager);

		// prop must be loaded before initUi, which reads the node type from it; the config must
		// hold USER_NODETYPE, since equals is called on it directly.
		prop = PropertiesUtil.loadConfig(this);
		initUi();

	}

	@SuppressLint("NewApi")
	private void initUi() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable( R.drawable.actionbar_bg_section_3));// 设置actionbar背景色
		actionBar.setTitle(R.string.target_manager_title);
		actionBar.setIcon(R.drawable.preformance_head);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		nodeType = prop.getProperty("USER_NODETYPE");
		if (nodeType.equals("25") || nodeType.equals("30")) {
			actionBar.addTab(actionBar.newTab().setText("业绩录入").setTabListener(this));
		}
		actionBar.addTab(actionBar.newTab().setText("目标跟进").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("店长PK赛").setTabListener(this));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Fresh fragment instances are built on every selection and only the one chosen by
		// position is used; the container is replaced with it in a new transaction committed here.
		FragPerformanceInput fragperformancein = new FragPerformanceInput();
		FragTargetProgress fp = new FragTargetProgress();
		FragmentPrePkDay frag = new FragmentPrePkDay();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		if (nodeType.equals("25") || nodeType.equals("30")) {
			// For these node types positions 0, 1 and 2 map to performance input, target progress
			// and the PK fragment; in the else branch 0 and 1 map to target progress and PK.
			switch (tab.getPosition()) {
			case 0:
				fragperformancein.setArguments(null);
				transaction.replace(
						R.id.container_targetmana, fragperformancein);
				transaction.commit();
				break;
			case 1:
				fp.setArguments(null);
				transaction.replace(
						R.id.container_targetmana, fp);
				transaction.commit();
				break;
			case 2:
				Bundle bd = new Bundle();
				// The PK fragment always gets type 1 from this screen, whichever tab layout is
				// used.
				bd.putInt("type", 1);
				frag.setArguments(bd);
				transaction.replace(
						R.id.container_targetmana, frag);
				transaction.commit();
				break;
			default:
				break;
			}
		} else {
			switch (tab.getPosition()) {
			case 0:
				fp.setArguments(null);
				transaction.replace(
						R.id.container_targetmana, fp);
				transaction.commit();
				break;
			case 1:
				Bundle bd = new Bundle();
				bd.putInt("type", 1);
				frag.setArguments(bd);
				transaction.replace(
						R.id.container_targetmana, frag);
				transaction.commit();
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}
}
