package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * 店务管理：流程管理 / 交接班 / 日志交流 三个标签
 */
public class ShareActivity extends BaseActivity implements ActionBar.TabListener {
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharing);
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_2));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("店务管理");
		actionBar.setIcon(R.drawable.shop_manage_head);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		actionBar.addTab(actionBar.newTab().setText("流程管理")
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("交接班")
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("日志交流")
				.setTabListener(this));
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Processfragment fragProcess = new Processfragment();
		Fragwork fragWork = new Fragwork();
		CaseSharing fragCase = new CaseSharing();
		FragmentTransaction action = getFragmentManager().beginTransaction();
		switch (tab.getPosition()) {
		case 0:
			fragProcess.setArguments(null);
			action.replace(R.id.container_targetmana, fragProcess);
			action.commit();
			break;
		case 1:
			fragWork.setArguments(null);
			action.replace(R.id.container_targetmana, fragWork);
			action.commit();
			break;
		case 2:
			fragCase.setArguments(null);
			action.replace(R.id.container_targetmana, fragCase);
			action.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

}
