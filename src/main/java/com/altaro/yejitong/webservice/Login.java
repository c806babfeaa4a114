/*
 * Builds a login request Package from a JSON string holding user_name and user_pwd. No validation
 * field is added, so the login field is the only one.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqLogin;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {
	private Context context;
	private int type;
	private String strJson;
	
	public Login(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
		Package pack = new Package(); //协议CODE
		pack.setTid(type);
		ReqLogin field=new ReqLogin((short) 1);
		try {
		    JSONObject js = new JSONObject(strJson);  
			String userName=js.getString("user_name");  
			String userPwd=js.getString("user_pwd");  
			Log.d("LOGIN", "json解析后userName:" + userName);
			field.userName = userName;
			// Lengths are UTF-8 byte counts, e.g. 3 for one Chinese character.
			field.userNameLen = (userName.getBytes("utf-8")).length;
			field.userPwd = userPwd;
			field.userPwdLen = (userPwd.getBytes("utf-8")).length;
			pack.AddField(field); 
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
