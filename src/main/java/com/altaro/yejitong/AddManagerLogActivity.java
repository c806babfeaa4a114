/*
 * Lets the user write a manager log entry and then either store it on the device or submit it.
 * Saving writes a ManagerLog through LogDao and closes the screen. Submitting builds a JSON body
 * with the text and a fresh hyphen-free UUID kept in onphoneid. It then either sends that body as
 * request type 66 through ServiceClient or, in offline mode, queues it in OfflineDao. A reply with
 * tid 67 and a success code reaches handlePackage, which stores the entry through saveLog1 under
 * that same onphoneid; error event 5 reaches handleErrorEvent, which stores it through saveLog
 * instead.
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
import android.widget.Toast;

import com.altaro.yejitong.dao.LogDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.entity.ManagerLog;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSubmitWorkingLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AddManagerLogActivity extends BaseActivity implements IHandlePackage {
	private ActionBar actionBar;
	private LogDao logDao;
	private EditText edtLog;
	private String strDate;
	private int type;	//1：添加日志；2：查看历史日志
	private ProgressDialog pdialog;
	/**
	 * Id sent with a submission, kept so that saveLog1 can store the confirmed entry under the
	 * same value.
	 */
	private String onphoneid;
	private OfflineDao olDao;
	/**
	 * Config loaded in initDate and read on every submit for IS_OFFLINE_MODE.
	 */
	private Properties prop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_manager_log);
		olDao = new OfflineDao(AddManagerLogActivity.this);
		type = 1;	//1：添加日志；2：查看历史日志
		// type must be set before this call, because initDate picks the action bar title from it.
		initDate();
		logDao = new LogDao(this);
		edtLog = findView(R.id.edt_log_content);
	}

	@SuppressLint("NewApi")
	private void initDate() {
		// Runs after BaseActivity.onCreate, so the title, icon and background set here replace the
		// defaults set there.
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_2));
		if (type == 1) {
			actionBar.setTitle("添加日志");
		} else {
			actionBar.setTitle("查看日志");
		}
		actionBar.setIcon(R.drawable.shop_manage_head);
		prop = PropertiesUtil.loadConfig(AddManagerLogActivity.this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by title, not id, because onCreateOptionsMenu gives id 1 to different
		// actions depending on type. The save and submit checks are separate ifs, and every path
		// falls through to BaseActivity, which handles the home button.
		if (item.getTitle().equals("保存")) {
			if(edtLog.getText().toString().length()!= 0){
				saveLog();
				// Reads back the stored entries of the current type only to write them to Logcat
				// before the screen closes.
				List<ManagerLog> ls = logDao.getLog(type);
				Log.d("MANAGER_LOG", "目前日志数量："+ls.size());
				for (int i = 0; i < ls.size(); i++) {
					Log.d("MANAGER_LOG", "目前日志id："+ls.get(i).getId());
					Log.d("MANAGER_LOG", "目前日志日期："+ls.get(i).getDate());
					Log.d("MANAGER_LOG", "目前日志内容："+ls.get(i).getContent());
					Log.d("MANAGER_LOG", "目前日志类型："+ls.get(i).getType());
					Log.d("MANAGER_LOG", "目前日志是否提交："+ls.get(i).getState());
				}
				finish();
			}else{
				Toast.makeText(AddManagerLogActivity.this, "输入不能为空", 0).show();
			}
		}
		if (item.getTitle().equals("提交")) {
			if(edtLog.getText().toString().length() == 0){
				Toast.makeText(AddManagerLogActivity.this, "输入不能为空", 0).show();
			}else{
				if(type != 2){
					// The dialog cannot be cancelled with Back, so it stays up until the offline
					// branch, handlePackage or handleErrorEvent dismisses it.
					pdialog = new ProgressDialog(this);
					pdialog.setMessage("正在上传");
					pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// 设置ProgressDialog 的进度条是否不明确  
					pdialog.setIndeterminate(true);  
					// 设置ProgressDialog 是否可以按退回按键取消 
					pdialog.setCancelable(false);
					pdialog.show();
					
					int reqType = 66;
					JSONObject json= new JSONObject();
					try {
						json.put("logContent", edtLog.getText().toString());
						// A new id for every submit; it is kept in onphoneid so that a confirmed
						// reply stores the entry under the value that was sent.
						onphoneid = getUUID();
						json.put("onphoneid", onphoneid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String strJson = json.toString();
					// parseInt throws NumberFormatException if the property is missing or not an
					// integer. A value of 0 sends online, and any other value queues the request.
					int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
					if(isOfflineMode == 0){
						// this is passed as the IHandlePackage for the result, which routes the
						// outcome to handlePackage or handleErrorEvent below.
						com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
						ServiceClient.getInstance(this).sendWebPackage(this, pkg);
					}else{
						// Offline mode only queues the request type and JSON body; no ManagerLog
						// is written here, and the success dialog is shown at once.
						Offline ol = new Offline(0, reqType, strJson);
						olDao.save(ol);
						pdialog.dismiss();
						AlertDialog dlg = new AlertDialog.Builder(AddManagerLogActivity.this)
						.setTitle("提示")
						.setMessage("上传成功")
						.setPositiveButton(getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Log.d("SALES", "&(((((((((((((((n");
									}
								}).create();
						dlg.show();
					}
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public static String getUUID(){  
		String s = UUID.randomUUID().toString();
		// A UUID string has hyphens at indexes 8, 13, 18 and 23. The five substrings (8+4+4+4+12
		// characters) skip exactly those, turning the 36-character form into 32 hex digits.
		return s.substring(0,8)+s.substring(9,13)+s.substring(14,18)+s.substring(19,23)+s.substring(24); 
		//去掉“-”符号 
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With type 1 the menu shows submit (id 1) and save (id 2); otherwise it shows only save,
		// also with id 1.
		if (type == 1) {
			//添加新日志，右上角显示“提交”和“保存”
			menu.add(Menu.NONE, 1, Menu.NONE, "提交").setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(Menu.NONE, 2, Menu.NONE, "保存").setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}else{
			//查看历史日志，右上角显示“保存”
			menu.add(Menu.NONE, 1, Menu.NONE, "保存").setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	public void saveLog(){
		String content = edtLog.getText().toString();
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式    
		strDate = dateFormat.format(date);
		
		// The fifth argument is 0 here and 1 in saveLog1. The id here is always a fresh UUID,
		// while saveLog1 reuses onphoneid.
		ManagerLog mLog = new ManagerLog(0,strDate,content,1,0,getUUID());
		// The entry is built before the empty check, but only non-empty text is stored. The menu
		// handler has already rejected empty text before calling this.
		if(content.length() == 0){
			Toast.makeText(AddManagerLogActivity.this, "输入不能为空", 0).show();
		}else{
			logDao.save(mLog);
			Toast.makeText(AddManagerLogActivity.this, "保存成功", 0).show();
		}
	}
	public void saveLog1(){
		String content = edtLog.getText().toString();
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式    
		strDate = dateFormat.format(date);
		
		// Reached only from the success dialog after the server confirmed. It stores the entry
		// with onphoneid so that it matches the id sent, then closes the screen.
		ManagerLog mLog = new ManagerLog(0,strDate,content,1,1,onphoneid);
		if(content.length() == 0){
			Toast.makeText(AddManagerLogActivity.this, "输入不能为空", 0).show();
		}else{
			logDao.save(mLog);
			Toast.makeText(AddManagerLogActivity.this, "保存成功", 0).show();
			finish();
		}
	}


	@Override
	public void handlePackage(IHandlePackage rcver,
			com.ralrevo.Package2.Package pkg) {
		// Only handles packages addressed to this activity.
		if (AddManagerLogActivity.this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MANAGER_LOG", "***********************fds.zize():"+fds.size());
			// Field 0 is cast to ResultField as the result header. Any code other than 1 ends the
			// wait with an error toast.
			ResultField fd0 = (ResultField)fds.get(0);
			int rlt = fd0.optRltCode;
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(AddManagerLogActivity.this,"错误",Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				
				switch (tid) {
				case 67:{
					// Field 1 holds the submit reply. When its rltCode is not 1, the spinner
					// closes and nothing else happens.
					RspSubmitWorkingLog fd = (RspSubmitWorkingLog)fds.get(1);
					int flag = fd.rltCode;
					pdialog.dismiss();
					if(flag == 1){
						AlertDialog dlg = new AlertDialog.Builder(AddManagerLogActivity.this)
						.setTitle("提示")
						.setMessage("上传成功")
						.setPositiveButton(getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The entry is stored, and the screen closed, only when
										// the user taps the dialog button.
										saveLog1();
									}
								}).create();
						dlg.show();
					}
				}
					break;
				}
			}
		} 
	}
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		Log.d("MANAGER_LOG", "进入handleErrorEvent，错误信息id："+event.eventID);
		if(AddManagerLogActivity.this == rcver ){
			int id = event.eventID;
			Log.d("MANAGER_LOG", "rcver=this，错误信息id："+event.eventID);
			switch(id){
			// For event 5 the text is still stored on the device through saveLog. A failure dialog
			// is shown, and closing it in any way finishes the activity through the dismiss
			// listener.
			case 5:{
				if(pdialog.isShowing()){
					pdialog.dismiss();
				}
				saveLog();
				Log.d("MANAGER_LOG", "************event.eventDesp" +event.eventDesp);
				AlertDialog dlg = new AlertDialog.Builder(AddManagerLogActivity.this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage("上传失败")
			    	.setPositiveButton(getResources().getString(R.string.back),
			    			new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.d("MANAGER_LOG", "&(((((((((((((((n");
								}
			    	})
			    	.create();
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
				dlg.show(); 
				break;
			}
			}
		}
	}
}
