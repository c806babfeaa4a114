/*
 * Collects a user name and password, sends them as a JSON request through the service client, and
 * reacts to the reply when it comes back. confirmUser shows a blocking progress dialog and sends
 * the request. Later, handlePackage dismisses the dialog on a login reply, or handleErrorEvent
 * dismisses it on a service-call failure. A successful login writes the returned node and
 * validation data into the loaded Properties, saves them and opens the main screen. The fields
 * userName and pdialog link the send to the reply handlers, so confirmUser must run before either
 * callback does its work.
 */
package com.altaro.yejitong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.RspLogin;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends Activity implements IHandlePackage {
	private TextView tvConfirm;
	private EditText edtName;
	private EditText edtPwd;
	/**
	 * Set only in confirmUser and read back on a successful reply, so the saved name is the one
	 * that was sent.
	 */
	private String userName = "";
	private String userPwd = "";
	private ProgressDialog pdialog;
	/**
	 * Loaded in onCreate; a successful login adds entries and writes it back, so handlePackage
	 * depends on onCreate having run.
	 */
	private Properties prop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		prop = PropertiesUtil.loadConfig(this);

		edtName = (EditText)findViewById(R.id.edt_user_name);
		edtPwd = (EditText)findViewById(R.id.edt_user_pwd);

		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		edtName.requestFocus();
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmUser();
			}
		});
	}

	/**
	 * 确认用户身份
	 */
	protected void confirmUser() {
		// A fresh dialog is made on each attempt and cannot be cancelled, so the user cannot
		// resend until a reply or error handler dismisses it.
		pdialog = new ProgressDialog(this);
		pdialog.setTitle("请稍等");
		pdialog.setMessage("正在验证用户身份...");
		Log.d("WELCOME", "*****************运行到了这11");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setCancelable(false);
		pdialog.setIndeterminate(true);
		pdialog.show();

		// Trimming keeps surrounding whitespace out of the request; empty fields are still sent as
		// empty strings.
		this.userName = edtName.getText().toString().trim();
		this.userPwd = edtPwd.getText().toString().trim();
		try {
			JSONObject json = new JSONObject();
			json.put("user_name", this.userName);
			json.put("user_pwd", this.userPwd);
			String strJson = json.toString();
			Log.d("LOGIN", "user_name:" + this.userName);
			// Request type for WebServiceCenter; the matching login reply is handled under tid 2
			// in handlePackage.
			int type = 1;
			Package pkg = WebServiceCenter.CallWebServiceReq(this, type,strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
			if (pdialog != null) {
				pdialog.dismiss();
			}
			Toast.makeText(this, getResources().getString(R.string.data_interaction_error),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// Packages for any other receiver are ignored.
		if (this == rcver) {
			if (pdialog != null) {
				pdialog.dismiss();
			}
			ArrayList<Field> fds = pkg.getData();
			Log.d("LOGIN", "***********************fds.zize():"
					+ fds.size());
			int tid = pkg.getTid();
			switch (tid) {
			// 登录
			case 2:
				// Only the first field is read, and it is cast to RspLogin; an empty field list
				// would throw here.
				RspLogin fd = (RspLogin) fds.get(0);
				int rltCode = fd.rltCode;
				switch (rltCode) {
				case 0:// 该用户不存在或被停用
					Toast.makeText(this, "抱歉，该用户不存在或被停用",
							Toast.LENGTH_LONG).show();
					break;
				case 1:// 成功
					String nodeId = fd.nodeId;
					String validationCode = fd.validationCode;
					Log.d("LOGIN", "nodeId:" + nodeId);
					Log.d("LOGIN", "validationCode received");
					// Stores the name taken from the request, not from the reply.
					prop.put("USER_NAME", this.userName);
					// The password is not kept in the config file; one stored before is dropped.
					prop.remove("USER_PWD");
					prop.put("USER_NODEID", nodeId);
					prop.put("USER_VALIDATIONCODE", validationCode);
					prop.put("STORE_NAME",fd.storeName);
					// Concatenating with an empty string turns the numeric nodeType into text,
					// like the other entries.
					prop.put("USER_NODETYPE",fd.nodeType+"");
					PropertiesUtil.saveConfig(this, prop);
					Log.d("LOGIN", "保存后的用户名：" + prop.getProperty("USER_NAME"));
					Log.d("LOGIN", "validationCode saved");
					//跳转至主界面
					Intent intent = new Intent(this,MainActivity.class);
					this.startActivity(intent);
					// Finishing removes the login screen from the back stack, so Back from the
					// main screen does not return here.
					finish();
					
					break;
				case 2:// 用户名或密码不正确
					Toast.makeText(this, "用户名或密码不正确",
							Toast.LENGTH_LONG).show();
					break;
				case 3://生成验证id失败
					Toast.makeText(this, "抱歉，生成验证id失败，请联系工作人员",
							Toast.LENGTH_LONG).show();
					break;
				// Other result codes do nothing more; the dialog is already dismissed and the form
				// stays editable.
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			switch (event.eventID) {
			case 5:// 调用webservice接口失败
				// The alert appears only after confirmUser has created a dialog; its empty button
				// handler just lets the button close the alert.
				if (pdialog != null) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.warning)).setMessage(getResources().getString(R.string.data_interaction_error)).setPositiveButton(getResources().getString(R.string.back), new android.content.DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog,
		    						int which) {

		    				}
		    		}).create();
					dlg.show();
				}
				break;
			default:
				break;
			}
		}
	}
}
