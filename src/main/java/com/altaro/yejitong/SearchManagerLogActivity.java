/*
 * Opens one locally stored log entry, either a work log or a memo, for editing, and lets the user
 * save it or submit it to the server. onCreate reads tabs, date and log_id from the intent and
 * fills the editor from LogDao. saveLog writes the edited text back with a fresh timestamp and
 * status 0. Submitting calls saveLog first, so the tid 66 package carries the just-saved content
 * read back from LogDao, and strDate holds the save time. handlePackage treats a tid 67 reply with
 * result code 1 as success and rewrites the record with status 1 and that same timestamp.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.LogDao;
import com.altaro.yejitong.entity.ManagerLog;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ReqSubmitWorkingLog;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSubmitWorkingLog;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class SearchManagerLogActivity extends BaseActivity implements
		IHandlePackage {
	private EditText edtLog;
	private ProgressDialog pdialog;
	private Properties prop;
	private ActionBar actionBar;
	private LogDao logDao;
	private TextView tvTime;
	/**
	 * Log kind from the tabs extra. Type 1 is a work log with both submit and save actions; any
	 * other value is a memo with save only.
	 */
	private int type;
	private int logId;
	private String date;
	/**
	 * Timestamp written by the most recent saveLog; the status-1 update after a successful submit
	 * reuses it.
	 */
	private String strDate;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_manager_log);
		logDao = new LogDao(this);

		// 获取bundle数据
		Bundle bd = this.getIntent().getExtras();
		type = bd.getInt("tabs");
		date = bd.getString("date");
		logId = bd.getInt("log_id");
		Log.d("TAG", "logId:" + logId);
		// Must run after type is read, because the action bar title depends on it.
		initData();
		tvTime = (TextView) this.findView(R.id.tv_log_time);
		edtLog = (EditText) this.findView(R.id.edt_log_content);
		tvTime.setText(date);

		Log.d("MANAGER_LOG",
				"日志内容:" + logDao.find(Integer.valueOf(logId)));
		// The editor starts with the content stored in LogDao for logId, not with text passed in
		// the intent.
		edtLog.setText(logDao.find(Integer.valueOf(logId)));
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = this.getActionBar();
		actionBar
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_2));
		actionBar.setIcon(R.drawable.shop_manage_head);
		if (type == 1) {
			actionBar.setTitle("工作日志");
		} else {
			actionBar.setTitle("备忘录");
		}
		prop = PropertiesUtil.loadConfig(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are matched by their title text, so these literals must equal the save and submit
		// string resources used in onCreateOptionsMenu.
		if (item.getTitle().equals("保存")) {
			saveLog(); // 保存日志内容
			// Saving closes the screen at once and makes no server call.
			finish();
		}
		if (item.getTitle().equals("提交")) {
			if (type == 2) {
				Toast.makeText(this, "no need", Toast.LENGTH_SHORT).show();
			} else {
				pdialog = new ProgressDialog(this);
				pdialog.setMessage("正在上传");
				pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdialog.setIndeterminate(true);
				pdialog.setCancelable(false);
				pdialog.show();
				// Saved before the package is built because the content below is read back from
				// LogDao, not from the editor. It also sets strDate for the status update after a
				// successful reply.
				saveLog(); // 保存日志内容
				com.ralrevo.Package2.Package sndPkg = new com.ralrevo.Package2.Package();
				// Request tid 66; the server answers with tid 67, which handlePackage handles.
				sndPkg.setTid(66);
				VerifyField vField = new VerifyField(
						(short) 4095);
				String branchId = prop.getProperty("USER_VALIDATIONCODE");
				vField.validationCode = branchId;
				try {
					// Lengths are UTF-8 byte counts, not character counts; a three-character
					// Chinese code, for example, counts as 9.
					vField.validationCodeLen = branchId
							.getBytes("utf-8").length;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				sndPkg.AddField(vField);

				ReqSubmitWorkingLog field = new ReqSubmitWorkingLog(
						(short) 66);
				// Read from the database right after saveLog, so it matches the trimmed text just
				// stored.
				field.logContent = logDao.find(logId);
				try {
					field.logContentLen = logDao.find(logId)
							.getBytes("utf-8").length;
					field.onphoneidLen = logDao.findonphoneid(logId)
							.getBytes("utf-8").length;
					field.onphoneid = logDao.findonphoneid(logId);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sndPkg.AddField(field);
				ServiceClient.getInstance(this).sendWebPackage(this, sndPkg);
			}

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 保存日志方法
	 */
	@SuppressLint("SimpleDateFormat")
	public void saveLog() {
		String content = edtLog.getText().toString();// 获得输入的日志内容
		// The timestamp uses the yyyy-MM-dd HH:mm:ss pattern and is kept in strDate for the later
		// status update.
		Date date = new Date(System.currentTimeMillis());// 获取当前日期
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		strDate = dateFormat.format(date);

		String onphoneid = logDao.findonphoneid(logId);
		// A missing phone-side id is stored as an empty string so the record never holds null for
		// it.
		if (onphoneid == null) {
			onphoneid = "";
		}
		ManagerLog mLog = new ManagerLog(Integer.valueOf(logId), strDate, // 日期
				content.trim(), // 日志内容
				Integer.valueOf(type), // 日志种类
				Integer.valueOf(0), // 未提交
				onphoneid); // onphoneid
		// Status 0 marks the entry unsubmitted. Every save resets an entry to unsubmitted, even
		// one already submitted, until another submit succeeds.
		logDao.modify(mLog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (type == 1) {
			// Item IDs are 1 and 2; show-as-action value 1 puts each item in the action bar when
			// there is room.
			menu.add(0, 1, 0, R.string.submit).setIcon(R.drawable.submit)
					.setShowAsAction(1);
			menu.add(0, 2, 0, R.string.save).setIcon(R.drawable.save)
					.setShowAsAction(1);
		} else {
			menu.add(0, 1, 0, R.string.save).setIcon(R.drawable.save)
					.setShowAsAction(1);
		}
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MANAGER_LOG",
					"***********************fds.zize():" + fds.size());
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			// Any result code other than 1 ends the upload: the spinner closes, the error toast
			// shows, and the record stays at status 0.
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this,
						getResources().getString(R.string.upload_data_error),
						Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				AlertDialog dlg;
				switch (tid) {
				case 67:
					// Field 1 carries the submit outcome. An rltCode of 1 shows a success dialog
					// whose button closes the screen.
					RspSubmitWorkingLog fd = (RspSubmitWorkingLog) fds.get(1);
					int flag = fd.rltCode;
					pdialog.dismiss();
					if (flag == 1) {
						dlg = new AlertDialog.Builder(this).setTitle("提示")
								.setMessage("上传成功")
								.setPositiveButton(

										getResources().getString(R.string.back),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}

										}).create();
						dlg.show();
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.upload_data_error),
								Toast.LENGTH_SHORT).show();
						// On failure this break skips the status update, so the entry stays
						// unsubmitted.
						break;
					}
					// 提交日志时修改数据库中日志的状态
					String onphoneid = logDao.findonphoneid(logId);
					if (onphoneid == null) {
						onphoneid = "";
					}
					// Status 1 marks the entry submitted. The content is the editor text trimmed,
					// the same value saveLog stored just before the request.
					ManagerLog mLog = new ManagerLog(Integer.valueOf(logId),
							strDate, edtLog.getText().toString().trim(),
							Integer.valueOf(type), Integer.valueOf(1),
							onphoneid);
					Log.d("MANAGER_LOG", "提交日期：" + strDate);
					logDao.modify(mLog);
				default:
				}
			}

		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (this == rcver) {
			int id = event.eventID;
			switch (id) {
			case 5:
				// On event 5 the spinner is closed if it is up, and a generic error dialog appears
				// whose button only logs.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}
				Log.d("MANAGER_LOG", "************event.eventDesp"
						+ event.eventDesp);
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("错误")
						.setPositiveButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Log.d("MANAGER_LOG", "&(((((((((((((((n");
									}

								}).create();
				dlg.show();
			default:
			}
		}

	}
}
