/*
 * Shows one log's text in an EditText and, when the caller marks the log as commentable, adds a
 * menu item that opens CommentActivity for it. onCreate reads log, onphoneid and updatestate from
 * the intent extras, and the menu callbacks rely on those values being set there.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 日志详情
 */
public class CaseSharingNextActivity extends BaseActivity {
	
	private Intent it;
	private ActionBar actionBar;
    private EditText tv;
    private String log;
    private String onphoneid;
    private String updatestate="0";
	
	/**
	 * 加载事件
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxml10);
		//关联标题
		actionBar = getActionBar();
		actionBar.setTitle("查看详情");
		actionBar.setIcon(R.drawable.shop_manage_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_data_share));
		//接收值
		it = getIntent();
		Bundle bd=it.getExtras();
		log=bd.getString("log");
		onphoneid=bd.getString("onphoneid");
		updatestate=bd.getString("updatestate");//1是可以评论的日志   0是不可评论的
        //关联控制
		tv = (EditText) findViewById(R.id.myxml10_1);
		tv.setText(log);
	}
	/**
	 * 加载标题
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(updatestate.equals("1")){
			// Only updatestate "1" adds the comment menu; any other value leaves the action bar
			// without it.
			getMenuInflater().inflate(R.menu.seepinlun, menu);	
		}
		return true;
	}

	
	/**
	 * 日志评论事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matches on the item's title text, so changing the title in the menu resource would stop
		// this branch from firing.
		if(item.getTitle().toString().equals("日志评论")){
			Intent intent=new Intent(CaseSharingNextActivity.this, CommentActivity.class);
		    intent.putExtra("onphoneid", onphoneid);
		    // Passes updatestate on so CommentActivity can decide whether to show its submit
		    // button.
		    intent.putExtra("updatestate", updatestate);
		    startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
}
