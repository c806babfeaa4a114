/*
 * Sets up a display-management screen with two action-bar tabs and swaps a fragment into
 * R.id.container whenever a tab is selected. onCreate sets the layout and calls initData, which
 * puts the action bar into tab mode and registers this activity as the listener for both tabs.
 * Selecting the first tab shows FragExhibitionRules and selecting the second shows
 * FragExhibitionStore; reselecting or unselecting a tab does nothing.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;

public class ExhibitionActivity extends BaseActivity implements
		ActionBar.TabListener {
	private ActionBar actionBar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition);
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_6));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("陈列管理");
		actionBar.setIcon(R.drawable.exhibition_head);
		// Tab navigation mode is set before the tabs are added, and adding the first tab selects
		// it, which triggers onTabSelected and fills the container at startup.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("展陈规范")
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("本店展陈")
				.setTabListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exhibition, menu);
		return true;
	}
		
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction action) {
		
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction action) {
		// Both fragments are created new on every selection, although only the one matching the
		// tab is used, so no fragment state survives switching between tabs.
		FragExhibitionRules fragEr = new FragExhibitionRules();
		FragExhibitionStore fragEs = new FragExhibitionStore();
		// The method opens and commits its own transaction rather than using the one passed in as
		// action.
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		switch(tab.getPosition()){
		case 0:
			fragEr.setArguments(null);
			trans.replace(R.id.container,fragEr);
			trans.commit();
			break;
		case 1:
			fragEs.setArguments(null);
			trans.replace(R.id.container,fragEs);
			trans.commit();
			break;
		}
		
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
}
