/*
 * Lets the user write feedback questions, keep them in a local table, list them, delete them and
 * upload the pending ones to the server. The confirm button saves a new ProductFeedback through
 * pfDao and rebuilds the list, which initList loads with hasAnswer 0. The upload button calls
 * uploadQuestions, which packs every row still flagged 0 into one JSON request. In online mode the
 * request goes out through ServiceClient and the reply comes back to handlePackage or
 * handleErrorEvent. In offline mode it is stored as an Offline row and the rows are marked at
 * once. uploadQuestions must run before those callbacks, since they use the uploadPfs and pdialog
 * it sets.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.UnsolvedFeedbackAdapter;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.ProductFeedbackDao;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.entity.ProductFeedback;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSubmitProductFeedback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 问题反馈列表和新增问题反馈
 */
@SuppressLint("NewApi")
public class MyFeedbackActivity extends BaseActivity implements IHandlePackage {

	private ActionBar actionBar;// 标题栏

	private ListView lstUnsolvedFb;

	private EditText edtQuestion;

	private TextView tvConfirm;

	private TextView tvUpload;

	/**
	 * Rows bound to the list adapter; the delete dialog maps a list position back to a row through
	 * this list, so it must stay the list the adapter was built from.
	 */
	private List<ProductFeedback> pfs;

	private ProductFeedbackDao pfDao;

	/**
	 * Snapshot of the pending rows taken by uploadQuestions; handlePackage marks exactly these
	 * rows as uploaded when the server confirms, and each new upload replaces it.
	 */
	private List<ProductFeedback> uploadPfs;

	private Properties prop;

	private OfflineDao olDao;

	private ProgressDialog pdialog;

	/**
	 * Appended after every id and question, so two rows a and b give "anormalSplitbnormalSplit",
	 * with a trailing separator.
	 */
	private String NORMALSPLIT = "normalSplit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feedback);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initData();
		pfDao = new ProductFeedbackDao(this);
		olDao = new OfflineDao(this);
		prop = PropertiesUtil.loadConfig(this);
		lstUnsolvedFb = (ListView) findView(R.id.lst_unsolved_feedback);
		edtQuestion = (EditText) findView(R.id.edt_question);
		tvConfirm = (TextView) findView(R.id.tv_confirm);
		tvUpload = (TextView) findView(R.id.tv_upload);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date());
				Log.d("PRODUCT", "存入时间：" + time);
				String question = edtQuestion.getText().toString().trim();
				if (question.equals("")) {
					Toast.makeText(MyFeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				} else {
					// The new row gets a 32-character id from getUUID, the trimmed question, an
					// empty string, two zero fields and the creation time.
					ProductFeedback pf = new ProductFeedback(MyFeedbackActivity.getUUID(), question, "", 0, 0, time);
					pfDao.save(pf);
					edtQuestion.setText("");
					initList();
				}
			}
		});
		tvUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				uploadQuestions();
			}
		});
		initList();
	}

	protected void uploadQuestions() {
		// Only rows whose upload flag is 0 are sent; after the server confirms they are set to 1,
		// so each row is sent once.
		uploadPfs = pfDao.getFeedbacksByIsUpload(0);
		if (uploadPfs.size() == 0) {
			Toast.makeText(MyFeedbackActivity.this, "没有待提交的反馈问题", Toast.LENGTH_SHORT).show();
		} else {
			pdialog = new ProgressDialog(MyFeedbackActivity.this);
			pdialog.setMessage("问题反馈上传中");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(true);
			pdialog.show();
			try {
				String fbId = "";
				String question = "";
				for (int i = 0; i < uploadPfs.size(); i++) {
					ProductFeedback pf = uploadPfs.get(i);
					fbId += pf.getUuid() + NORMALSPLIT;
					question += pf.getQuestion() + NORMALSPLIT;
				}
				if (fbId.equals("")) {
					Toast.makeText(MyFeedbackActivity.this, "没有可提交的反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}

				JSONObject json = new JSONObject();
				json.put("fb_id", fbId);
				json.put("question", question);
				String strJson = json.toString();
				// 提交问题反馈的请求类型
				int reqType = 35;
				// 0 selects online sending and any other number selects offline; a missing or
				// non-numeric value throws and lands in the catch below.
				int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
				if (isOfflineMode == 0) {// 在线提交
					// The reply comes back asynchronously to handlePackage with this activity as
					// receiver, which closes the progress dialog there.
					com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
					ServiceClient.getInstance(MyFeedbackActivity.this).sendWebPackage(this, pkg);
				} else {// 离线提交
					// The same request type and JSON are queued for later, so the rows are flagged
					// as uploaded right away.
					Offline ol = new Offline(0, reqType, strJson);
					olDao.save(ol);
					pdialog.dismiss();
					Toast.makeText(MyFeedbackActivity.this, "问题反馈已上传", Toast.LENGTH_LONG).show();
					for (int j = 0; j < uploadPfs.size(); j++) {
						pfDao.modifyIsUpload(uploadPfs.get(j).getUuid(), 1);
					}
					initList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the adapter from the database each time, so saving, deleting and uploading all
	 * refresh the view by calling it.
	 */
	protected void initList() {
		pfs = pfDao.getFeedbacksByHasAnswer(0);
		UnsolvedFeedbackAdapter ufa = new UnsolvedFeedbackAdapter(this, pfs);
		lstUnsolvedFb.setAdapter(ufa);
		lstUnsolvedFb.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog dlg = new AlertDialog.Builder(MyFeedbackActivity.this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("是否删除该条记录？")
						.setPositiveButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Deletes by the row's uuid, not its position, then
										// reloads so pfs and the adapter match the table again.
										pfDao.delete(pfs.get(position).getUuid());
										initList();
									}
								})
						.setNegativeButton(getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).create();
				dlg.show();
				return true;
			}
		});
	};

	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_8));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("反馈列表");
		actionBar.setIcon(R.drawable.product_head);
	}

	/**
	 * Strips the four hyphens from a random UUID: in the 36-character form they sit at indexes 8,
	 * 13, 18 and 23, which the substrings skip, leaving 32 hex characters.
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18)
				+ uuid.substring(19, 23) + uuid.substring(24);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_feedback, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Packages addressed to other receivers are ignored.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("SALES", "***********************fds.zize():" + fds.size());
			// The first field carries the overall result; any code but 1 closes the dialog and
			// reports the phone number as disabled, without touching the rows.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid(); //任务ID
				switch (tid) {
				case 36: // 问题反馈提交的响应
					RspSubmitProductFeedback fd1 = (RspSubmitProductFeedback) fds.get(1);
					// On failure the rows keep flag 0, so the next upload sends them again.
					if (fd1.rltCode == 1) {
						pdialog.dismiss();
						Toast.makeText(MyFeedbackActivity.this, "问题反馈上传成功", Toast.LENGTH_LONG).show();
						for (int i = 0; i < uploadPfs.size(); i++) {
							pfDao.modifyIsUpload(uploadPfs.get(i).getUuid(), 1);
						}
						initList();
					} else {
						pdialog.dismiss();
						Toast.makeText(MyFeedbackActivity.this, "问题反馈上传失败", Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			case 5:
				// Only acts while the upload dialog is open, so an error that arrives after the
				// dialog has closed shows no alert.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.warning))
							.setMessage("图片上传失败，请检查网络或者调成离线模式后重新上传")
							.setPositiveButton(getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											Log.d("SALES", "&(((((((((((((((n");
										}
									}).create();
					dlg.show();
				}
				break;
			}
		}
	}
}
