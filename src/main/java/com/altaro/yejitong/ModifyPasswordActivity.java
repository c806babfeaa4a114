/*
 * Lets the user change their password. A button click runs modifyPwd, which checks that the two
 * new-password fields match, shows a spinner and sends request type 154 with the old and new
 * passwords as JSON. handlePackage reads the reply: the first field must report 1, and then for
 * tid 155 the second field's code picks the message. On success the stored "USER_PWD" entry is
 * removed from the config loaded in onCreate and saved back. handleErrorEvent turns event 5 into a
 * closed spinner and an alert.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspModifyPassword;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements IHandlePackage{
	private ActionBar actionBar;
	private EditText edtOldPwd;
	private EditText edtNewPwd1;
	private EditText edtNewPwd2;
	private Button  btnConfirm;
	private ProgressDialog pdialogWeb;
	
	/**
	 * These hold the values read on the most recent click and are overwritten on every click.
	 */
	private String oldPwd = "";
	private String newPwd = "";
	private String newPwd2 = "";
	private Properties  prop;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		actionBar = this.getActionBar();
		actionBar.setTitle("修改密码");
		actionBar.setIcon(R.drawable.setting);
		
		// Loaded once here; the success branch of handlePackage edits and saves this same object.
		prop= PropertiesUtil.loadConfig(this);
		
		edtOldPwd   = (EditText)findView(R.id.edt_old_pwd);
		edtNewPwd1  = (EditText)findView(R.id.edt_new_pwd1);
		edtNewPwd2  = (EditText)findView(R.id.edt_new_pwd2);
		btnConfirm  = (Button)findView(R.id.btn_confirm);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modifyPwd();
				
			}
		});
	}
	//修改密码
	protected void modifyPwd() {
		oldPwd = edtOldPwd.getText().toString();
		newPwd = edtNewPwd1.getText().toString();
		newPwd2 = edtNewPwd2.getText().toString();
		
		// Only equality of the two new fields is checked; two empty fields count as a match and
		// are sent.
		if(!newPwd.equals(newPwd2)){
			Toast.makeText(this,"请确认两次密码输入是否相同", Toast.LENGTH_LONG).show();
		}else{
			pdialogWeb = new ProgressDialog(this);
			pdialogWeb.setTitle("请稍等");
			pdialogWeb.setMessage("修改密码中...");
			pdialogWeb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the spinner stays until a reply or an error event closes it.
			pdialogWeb.setCancelable(false);
			pdialogWeb.setIndeterminate(true);
			pdialogWeb.show();
			try{
				  JSONObject json=new JSONObject();
				  json.put("old_pwd",oldPwd);
				  json.put("new_pwd",newPwd);
				  String strJson=json.toString();
				  int reqType=154;
				  // The reply comes back asynchronously through handlePackage with this activity
				  // as rcver.
				  Package pkg=WebServiceCenter.CallWebServiceReq(this,reqType,strJson);
				  ServiceClient.getInstance(this).sendWebPackage(this, pkg);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modify_password, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		if(this==rcver){
			ArrayList<Field> fds=pkg.getData();
			Log.d("FIELD", "***********************fds.zize():"+fds.size());
			// The first field carries the overall result; anything but optRltCode 1 shows the
			// load-error text instead of the payload.
			ResultField fd0=(ResultField)fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("FIELD", "*********************"+rlt);
			Log.d("FIELD", "*********************"+fd0.optRltDescp);
			if(rlt != 1 ){
				// The null check covers a reply arriving when no spinner was created in this
				// activity.
				if(pdialogWeb != null){
					pdialogWeb.dismiss();
				}
				Toast.makeText(this, getResources().getString(R.string.load_data_error), Toast.LENGTH_SHORT).show();
			}else{
				int tid=pkg.getTid();
				switch(tid){
				// Only tid 155 is handled; other tids on a successful result leave the spinner as
				// it is.
				case 155:
					if(pdialogWeb != null){
						pdialogWeb.dismiss();
					}
					// The second field carries the outcome code described in the comment below.
					RspModifyPassword fd=(RspModifyPassword)fds.get(1);
					int rltCode = fd.rltCode;
					//0:验证原密码失败 1:修改密码成功 2:修改密码失败
					if(rltCode == 0){
						Toast.makeText(this,"验证原密码失败" , Toast.LENGTH_LONG).show();
					}else if(rltCode == 1){
						Toast.makeText(this,"修改密码成功" , Toast.LENGTH_LONG).show();
						// The password is not kept in the config file; one stored before is dropped.
						prop.remove("USER_PWD");
						PropertiesUtil.saveConfig(this, prop);
						
					}else if(rltCode == 2){
						Toast.makeText(this,"修改密码失败", Toast.LENGTH_LONG).show();
					}
					break;

				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// Unlike handlePackage, this does not compare rcver, so every event 5 delivered here is
		// handled.
		int id = event.eventID;
		switch (id) {
		case 5:
			pdialogWeb.dismiss();
			Log.d("TAG", "************event.eventDesp"+event.eventDesp);
			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage("请求失败，清检查网络")
					.setPositiveButton(
							getResources().getString(R.string.back),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The button only writes a log line; the dialog closes itself
									// on click.
									Log.d("TRAINING", "&(((((((((((((((n");
								}
							}).create();
			dlg.show();
			break;
		}
	}

}
