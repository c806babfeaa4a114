/*
 * Shows the product-operations screen with two action bar tabs, "管理规范" and "产品反馈". Selecting a tab
 * puts a new fragment for it into the container, replacing whatever was there.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;

/**
 * 商品经营界面
 * 
 */
public class ProductActivity extends BaseActivity implements ActionBar.TabListener {

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_8));
		actionBar.setTitle("商品经营");
		actionBar.setIcon(R.drawable.product_head);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("管理规范").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("产品反馈").setTabListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.product, menu);
		return true;
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		FragProductStandard fragPs = new FragProductStandard();
		FragProductFeedback fragPf = new FragProductFeedback();
		FragmentTransaction action = getFragmentManager().beginTransaction();
		switch (tab.getPosition()) {
		case 0:
			fragPs.setArguments(null);
			action.replace(R.id.container, fragPs);
			action.commit();
			break;
		case 1:
			fragPf.setArguments(null);
			action.replace(R.id.container, fragPf);
			action.commit();
			break;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

}
