/*
 * Shows one work log or memo entry read from LogDao. The entry's date and id come from the intent
 * extras. The action bar title follows the "tabs" value: 1 gives the work log title, and any other
 * value gives the memo title.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.altaro.yejitong.dao.LogDao;

/**
 * 工作日志和备忘录详情界面
 * 
 */
public class ReadManagerLogActivity extends BaseActivity {

	private ActionBar actionBar;
	private int type;
	private String date;
	private int logId;
	private LogDao logDao;
	private TextView tvTime;
	private EditText edtLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_manager_log);
		logDao = new LogDao(this);
		Bundle bd = getIntent().getExtras();
		type = bd.getInt("tabs");
		date = bd.getString("date");
		// Bundle.getInt returns 0 when "log_id" is missing, and that 0 is then looked up in
		// LogDao.
		logId = bd.getInt("log_id");
		Log.d("MANAGER_LOG", "logId:" + logId);
		// Runs after type is read, because the title depends on it.
		initData();
		tvTime = (TextView) findView(R.id.tv_log_time);
		edtLog = (EditText) findView(R.id.edt_log_content);
		tvTime.setText(date);
		Log.d("MANAGER_LOG", "日志内容:" + logDao.find(Integer.valueOf(logId)));
		edtLog.setText(logDao.find(Integer.valueOf(logId)));
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		if (type == 1) {
			actionBar.setTitle("工作日志");
		} else {
			actionBar.setTitle("备忘录");
		}
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_2));
		actionBar.setIcon(R.drawable.shop_manage_head);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.read_manager_log, menu);
		return true;
	}

}
