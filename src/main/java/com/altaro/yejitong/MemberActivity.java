/*
 * Gives the screen an action bar with two tabs and swaps a fragment into the container whenever a
 * tab is chosen. The first tab shows FragMemberFans and the second FragMemberMicro. Each selection
 * builds new fragments and commits a replace, so no fragment instance is reused across tab
 * switches.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;

/**
 * 会员管理
 * 
 */
public class MemberActivity extends BaseActivity implements ActionBar.TabListener {
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_5));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("粉丝经营");
		actionBar.setIcon(R.drawable.member_head);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding the first tab to an empty tab bar selects it, which calls onTabSelected and fills
		// the container on start.
		actionBar.addTab(actionBar.newTab().setText("粉丝维护")
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("  微营销  ")
				.setTabListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.member, menu);
		return true;
	}

	/**
	 * Reselecting a tab does nothing, so the fragment already shown stays in place.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Both fragments are created on every selection, though only the one for the chosen
		// position is used.
		FragMemberFans fragMf = new FragMemberFans();
		FragMemberMicro fragMm = new FragMemberMicro();
		android.app.FragmentTransaction action = null;
		action = getFragmentManager().beginTransaction();
		switch (tab.getPosition()) {
		case 0:
			fragMf.setArguments(null);
			action.replace(R.id.container, fragMf);
			action.commit();
			break;
		case 1:
			fragMm.setArguments(null);
			action.replace(R.id.container, fragMm);
			action.commit();
			break;
		// Any other position leaves the begun transaction uncommitted, so the container is
		// unchanged.
		default:
			break;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

}
