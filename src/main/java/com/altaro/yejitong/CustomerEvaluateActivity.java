/*
 * Shows a satisfaction-survey question list, reloads the questions from the server and uploads
 * their scores. onCreate binds the list and calls refreshData, which sends a request and shows a
 * progress dialog. Replies arrive in handlePackage: a refresh reply replaces every local question
 * row through meDao and rebinds the list, and a submit reply only reports the outcome. Submitting
 * joins all stored ids and scores with SPLITALL, then either sends them or stores them through
 * olDao, depending on IS_OFFLINE_MODE. The shared field state records whether the last operation
 * was a refresh or a submit, so handleErrorEvent can choose which alert to show.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.MemberEvaluateAdapter;
import com.altaro.yejitong.dao.MemberEvaluateDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.entity.MemberEvaluate;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshMemberEvaluate;
import com.ralrevo.Package2.RspSubmitMemberEvaluate;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Implementing IHandlePackage lets ServiceClient deliver replies and error events to this
 * activity, and both handlers ignore calls whose receiver is not this instance.
 */
public class CustomerEvaluateActivity extends BaseActivity implements
		IHandlePackage {
	// 满意度调研模块的actionbar
	private ActionBar actionBar;
	// 评价题列表
	private ListView lstEvaluate;
	// 满意度调研数据表操作类
	private MemberEvaluateDao meDao;
	// 进度对话框
	private ProgressDialog pdialog;
	// 配置文件
	private Properties prop;
	// json数组的分割符
	private String SPLITALL = "normalSplit";
	
	/**
	 * Holds the id that sendWebPackage returned for the latest refresh request, and is passed to
	 * the progress dialog's back-button listener.
	 */
	private int refreshId = 0;
	// 本地数据sqlite操作类
	private OfflineDao olDao;
	/**
	 * Set to 0 by refreshData and to 1 by submitMemberEvaluate, and read only in handleErrorEvent.
	 */
	int state=0;

	/**
	 * 控件初始化
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_evaluate);
		actionBar = getActionBar();
		actionBar.setTitle("满意度调研");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_5));

		actionBar.setIcon(R.drawable.member_head);
		// 获得本地数据库操作对象
		meDao = new MemberEvaluateDao(this);
		// 加载配置文件
		prop = PropertiesUtil.loadConfig(this);
		// 获得本地数据sqlite操作类对象
		olDao = new OfflineDao(this);
		lstEvaluate = (ListView) findView(R.id.lst_evaluate);
		// The list gets its adapter before the network refresh starts, and handlePackage rebinds
		// it once new questions have been saved.
		initList();
		refreshData();
	}

	/**
	 * 刷新网络数据
	 */
	private void refreshData() {
		// Marks this operation as a refresh, so a network error shows the refresh-failed alert
		// rather than the submit alert.
		state=0;
		try {
			JSONObject json = new JSONObject();
			// The refresh body is just {"req_code":0} sent as request type 99, and handlePackage
			// treats a reply with tid 100 as its answer.
			json.put("req_code", 0);
			String strJson = json.toString();
			int reqType = 99;
			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
				strJson);
			// refreshId must be assigned before showDialog, because showDialog hands refreshId to
			// SureButtonListener; in the reverse order the listener would get the previous id (0
			// on the first call).
			refreshId = ServiceClient.getInstance(this).sendWebPackage(this, pkg);
			showDialog();
		} catch (Exception e) {
			// If building or sending the package throws, the exception is only printed and
			// showDialog is never reached, so no progress dialog appears.
			e.printStackTrace();
		}
	}
	
	private void showDialog() {
		// 弹出进度对话框提示同步数据中
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setButton(getResources().getString(R.string.back),
				new SureButtonListener(pdialog,this,refreshId));
		// Because the dialog cannot be cancelled, it closes only through its back button or a
		// dismiss call in handlePackage or handleErrorEvent.
		pdialog.setCancelable(false);
		pdialog.show();
	}

	/**
	 * 从数据库获得数据源，填充listview
	 */
	private void initList() {
		// A new adapter is created on every call, so rebinding after the database changes makes
		// the list show the new rows.
		MemberEvaluateAdapter mea = new MemberEvaluateAdapter(this);
		lstEvaluate.setAdapter(mea);

	}

	/**
	 * 绑定ActionBar右上角按钮
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by comparing its title text with the submit string, and every other
		// item goes straight to the superclass.
		if (item.getTitle().equals(getResources().getString(R.string.submit))) {
			submitMemberEvaluate();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 提交满意度调研信息
	 */
	private void submitMemberEvaluate() {
		// Set before the empty check, so state becomes 1 even when nothing is sent.
		state=1;
		List<MemberEvaluate> mes = meDao.getAllMemberEvaluates();
		// When the table is empty, only a toast appears, with no dialog and no request.
		if (mes.size() == 0) {
			Toast.makeText(this, "暂无评价题", Toast.LENGTH_SHORT).show();
		} else {
			pdialog = new ProgressDialog(this);
			pdialog.setMessage("提交数据中...");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.show();
			String id = "";
			String score = "";
			try {

				// Each value is followed by the separator; for example, ids 3 and 7 with scores 5
				// and 4 give "3normalSplit7normalSplit" and "5normalSplit4normalSplit".
				for (int i = 0; i < mes.size(); i++) {
					id += mes.get(i).getId() + SPLITALL;
					score += mes.get(i).getScore() + SPLITALL;
				}
				// This trims the trailing separator, which gives "3normalSplit7" and
				// "5normalSplit4"; it is safe because mes is known to be non-empty at this point.
				id = id.substring(0, id.length() - SPLITALL.length());
				score = score.substring(0, score.length() - SPLITALL.length());
				JSONObject json = new JSONObject();
				json.put("id", id);
				json.put("score", score);
				String strJson = json.toString();

				int reqType = 101;

				int isOfflineMode = Integer.parseInt(prop
						.getProperty("IS_OFFLINE_MODE"));
				// A value of 0 sends the scores now as request type 101, and any other value
				// stores them locally instead.
				if (isOfflineMode == 0) {
					Package pkg = WebServiceCenter.CallWebServiceReq(this,
							reqType, strJson);
					ServiceClient.getInstance(CustomerEvaluateActivity.this)
							.sendWebPackage(this, pkg);
				} else {
					// The record keeps the request type and the same JSON. The dialog is dismissed
					// and the success toast is shown at once, because this path sends nothing and
					// so no reply will arrive.
					Offline ol = new Offline(0, reqType, strJson);
					olDao.save(ol);
					pdialog.dismiss();
					Toast.makeText(this, "调研表上传成功",Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 创建ActionBar
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customer_evaluate, menu);
		return true;
	}

	/**
	 * 处理收到的数据包
	 */
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// 判断数据包是否为本界面的数据包
		if (this == rcver) {
			// 获取数据包中的内容
			ArrayList<Field> fds = pkg.getData();
			Log.d("MEMBER", "***********************fds.zize():" + fds.size());
			// Field 0 always carries the operation result; any code other than 1 dismisses the
			// dialog and shows the phone-disabled toast, whatever the tid.
			ResultField fd0 = (ResultField) fds.get(0);
			// 操作返回码，1代表成功
			int rlt = fd0.optRltCode;
			Log.d("MEMBER", "*********************" + rlt);
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				// tid("trancition id")包的类型
				int tid = pkg.getTid();
				// Only tids 100 and 102 are handled, and for any other tid the progress dialog
				// stays open.
				switch (tid) {
				// 调研表刷新返回包
				case 100:
					// 隐藏取消dialog
					pdialog.dismiss();
					// 获得调研表刷新包返回的Field类
					RspRefreshMemberEvaluate rmeFd = (RspRefreshMemberEvaluate) fds
							.get(1);
					// 返回码
					int rltCode = rmeFd.rltCode;
					// 返回的评估题id,该数据是由多个评估题id组成因而要取出后要split。多个id由SPLITALL分隔开来
					String id = rmeFd.id;
					// 返回的评估题标题,该数据是由多个评估题标题组成因而要取出后要split。多个标题由SPLITALL分隔开来
					String title = rmeFd.title;
					Log.d("MEMBER", "rltCode:" + rltCode);
					Log.d("MEMBER", "id:" + id);
					Log.d("MEMBER", "title:" + title);
					// A rltCode of 0 means the server has no survey content, and the locally
					// stored questions are then left as they are.
					if (rltCode == 0) {
						Toast.makeText(this, "暂无调研内容", Toast.LENGTH_SHORT)
								.show();
					} else {
						// String.split treats SPLITALL as a regular expression. ids and titles are
						// paired by index, so the reply must carry as many titles as ids, and each
						// id must parse as an integer.
						String[] ids = id.split(SPLITALL);
						String[] titles = title.split(SPLITALL);
						// 把评估题插入到数据库中
						// 删除所有老数据
						List<MemberEvaluate> delMes = meDao
								.getAllMemberEvaluates();
						// Every existing row is deleted by its id before the inserts, so the table
						// ends up holding exactly the server's list, each with a score of 0.
						Integer delIds[] = new Integer[delMes.size()];
						for (int i = 0; i < delIds.length; i++) {
							delIds[i] = delMes.get(i).getId();
						}
						meDao.delete(delIds);

						for (int i = 0; i < ids.length; i++) {
							MemberEvaluate me = new MemberEvaluate(
									Integer.parseInt(ids[i]), titles[i], 0);
							meDao.save(me);
						}
						// 把更新过后的评估题刷新在客户上
						initList();
					}
					break;
				// 调研表上传返回包
				case 102:
					pdialog.dismiss();
					RspSubmitMemberEvaluate smeFd = (RspSubmitMemberEvaluate) fds
							.get(1);
					// Only a rltCode of 1 counts as success, and any other value shows the retry
					// toast.
					if (smeFd.rltCode == 1) {
						Toast.makeText(this, "调研表上传成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(this, "调研表上传失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 错误包处理
	 */
	@Override
	public void handleErrorEvent(final IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			case 5:

				// An alert appears only while the progress dialog is still showing, which means a
				// request from this screen is pending; otherwise the error is only logged.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					//判断操作类型
					if(state==0)
					{
						AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("刷新数据失败，请检查网络")
						.setPositiveButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										Log.d("SALES", "&(((((((((((((((n");
									}
								}).create();
						dlg.show();
					}else
					{
						AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("同步删除会员失败，请检查网络或者调成离线模式后重新上传")
						.setPositiveButton(
								"调换模式",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// This button opens SettingActivity, in line with the
										// message's advice to switch to offline mode and upload
										// again.
										Intent it = new Intent();
										it.setClass(CustomerEvaluateActivity.this,
												SettingActivity.class);
										startActivity(it);
									}
								})
						.setNegativeButton(
						getResources().getString(R.string.back),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				dlg.show();
					}
				} else {
					Log.d("MEMBER", "dialog已经消失");
				}

				break;
			default:
				break;
			}
		}
	}
}
