/*
 * Base for the app's screens. It provides a typed view lookup, shared action bar defaults with an
 * up arrow, portrait-only orientation, and finishing the screen on the up button.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

public class BaseActivity extends Activity {
	private ActionBar actionBar;
	/**
	 * Unchecked cast: if the target type does not match the view, a ClassCastException is thrown
	 * where the result is assigned.
	 */
	public <E extends View> E findView(int id) {
		return (E) findViewById(id);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView. The subclasses here call super.onCreate
		// first, so it runs in time.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
			actionBar.setDisplayUseLogoEnabled(false);
			// Default title only; subclasses set their own title after super.onCreate.
			actionBar.setTitle(getResources().getString(R.string.back));
		}
	}
	@Override
	protected void onResume() {
		int o = getRequestedOrientation();
		// Forces portrait on every resume.
		if(o != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean merged = false;
		// The up arrow enabled in onCreate reports android.R.id.home, and tapping it closes the
		// screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			merged = true;
		} else {
			merged = super.onOptionsItemSelected(item);
		}
		return merged;
	}
}
