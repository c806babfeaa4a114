/*
 * Shows the comments stored locally for one log and, when commenting is allowed, submits a new
 * comment to the server and saves it locally once the server accepts it. onCreate reads onphoneid
 * and updatestate from the intent, then runs initUi, which creates the DAO and the submit handler,
 * before initList queries that DAO, so the order of those two calls matters. A submit builds a
 * package with a verification field and a comment field and sends it through ServiceClient. The
 * reply arrives in handlePackage, which checks the result code, saves the comment with the same
 * submit time that was sent, and reloads the list.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.LogCommentAdapter;
import com.altaro.yejitong.dao.LogCommentDao;
import com.altaro.yejitong.entity.LogComment;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ReqSubmitLogComment;
import com.ralrevo.Package2.RspSubmitLogComment;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * 本类是评论 提交成功后将评论内容保存到本地 方便后期从数据库读出来
 */
public class CommentActivity extends BaseActivity implements IHandlePackage {

	private ActionBar actionBar;
	private TextView tv_submit;
	private EditText edit_tx;
	/**
	 * Identifies the log: it filters the local comments and is sent with each new comment.
	 */
	private String onphoneid = "";
	private ArrayList<LogComment> list;
	private ListView list_logcomment;
	private LogCommentAdapter logCAdapter;
	private LogCommentDao logcommentDao;
	private Properties prop;
	private ProgressDialog pdialog;
	private String updatestate;
	/**
	 * Set when a comment is sent and reused by handlePackage, so the saved row carries the same
	 * time as the request.
	 */
	private String submittime;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		// 获取intent传递过来的数据
		Intent intent = getIntent();
		onphoneid = intent.getStringExtra("onphoneid");
		updatestate = intent.getStringExtra("updatestate");
		// 初始化控件
		initUi();
		// 初始化listview
		initList();
	}

	/**
	 * 初始化ListView
	 */
	private void initList() {
		list = logcommentDao.findonphoneid(onphoneid);
		logCAdapter = new LogCommentAdapter(this, list);
		list_logcomment.setAdapter(logCAdapter);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initUi() {
		// initList reads from logcommentDao, so it must be created here before initList runs.
		if (logcommentDao == null) {
			logcommentDao = new LogCommentDao(this);
		}
		prop = PropertiesUtil.loadConfig(this);
		actionBar = getActionBar();
		actionBar.setTitle("日志评论");
		actionBar.setIcon(R.drawable.shop_manage_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_2));
		list_logcomment = (ListView) findViewById(R.id.list_logcomment);
		edit_tx = (EditText) findViewById(R.id.tv_manager_signature);
		tv_submit = (TextView) findViewById(R.id.submit);
		// updatestate "0" marks a log that cannot be commented on, so the submit button is hidden.
		if (updatestate.equals("0")) {
			tv_submit.setVisibility(View.GONE);
		}
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将评论提交到服务器
				if (!edit_tx.getText().toString().trim().equals("")) {
					// 弹出一个加载框
					pdialog = new ProgressDialog(CommentActivity.this);
					pdialog.setMessage("正在提交评论中...");
					pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdialog.setIndeterminate(true);
					// The dialog cannot be cancelled, so it stays open until handlePackage or
					// handleErrorEvent dismisses it.
					pdialog.setCancelable(false);
					pdialog.show();
					com.ralrevo.Package2.Package pck = new com.ralrevo.Package2.Package();
					// Transaction id 162 matches the id given to the ReqSubmitLogComment field
					// below.
					pck.setTid(162);

					VerifyField vField = new VerifyField(
							(short) 4095);
					vField.validationCode = prop
							.getProperty("USER_VALIDATIONCODE");
					try {
						// All length fields count UTF-8 bytes, not characters; for example, a
						// two-character Chinese comment gives 6.
						vField.validationCodeLen = vField.validationCode
								.getBytes("utf-8").length;
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					pck.AddField(vField);
					ReqSubmitLogComment reqfield = new ReqSubmitLogComment(
							(short) 162);
					submittime = getSubmitTime();
					reqfield.addtime = submittime;
					try {
						reqfield.addtimeLen = submittime.getBytes("utf-8").length;
						reqfield.logContent = edit_tx.getText().toString();
						reqfield.logContentLen = reqfield.logContent
								.getBytes("utf-8").length;
						reqfield.onphoneid = onphoneid;
						reqfield.onphoneidLen = onphoneid.getBytes("utf-8").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pck.AddField(reqfield);
					if (prop == null) {
						prop = PropertiesUtil.loadConfig(CommentActivity.this);
					}
					ServiceClient.getInstance(CommentActivity.this)
							.sendWebPackage(CommentActivity.this, pck);
				} else {
					Toast.makeText(CommentActivity.this, "评论内容不可为空！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 获取提交时间
	 * 
	 * @return
	 */
	private String getSubmitTime() {
		Date date = new Date();
		// Uses a 24-hour clock, so 9:05:07 PM is written as 21:05:07 after the date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String submittime = format.format(date);
		return submittime;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		if (rcver == this) {
			ArrayList<Field> fields = pkg.getData();
			// A reply with fewer than two fields is treated as a disabled account; otherwise field
			// index 1 holds the submit result.
			if (fields.size() < 2) {
				Toast.makeText(CommentActivity.this, "账号被停用", Toast.LENGTH_LONG)
						.show();
			} else {
				RspSubmitLogComment rsp = (RspSubmitLogComment) fields.get(1);
				// rltCode 0 means the server rejected the comment; any other value counts as
				// success.
				if (rsp.rltCode == 0) {
					Toast.makeText(CommentActivity.this, "评论提交失败！",
							Toast.LENGTH_LONG).show();
				} else {
					// 将内容放入数据库
					logcommentDao.save(new LogComment(1, onphoneid, edit_tx
							.getText().toString(), submittime, prop
							.getProperty("USER_NAME"), "1"));
					initList();
					Toast.makeText(CommentActivity.this, "评论提交成功！",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// The dialog is closed even when the reply was addressed to another receiver.
		if (pdialog != null) {
			pdialog.dismiss();
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// The network-error toast appears only if a submit has opened the dialog.
		if (pdialog != null) {
			pdialog.dismiss();
			Toast.makeText(CommentActivity.this, "网络欠佳",
					Toast.LENGTH_SHORT).show();
		}
	}
}
