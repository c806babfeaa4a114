/*
 * Builds a password change request Package. The configured validation code goes first, then a
 * field with the old and new passwords read from the JSON keys old_pwd and new_pwd.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqModifyPassword;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassword {
	private Context context;
	private int type;
	private String strJson;
	
	public ModifyPassword(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
						// The validation code must be present: a null here makes getBytes throw
						// NullPointerException, which escapes this method.
						String validationCode = PropertiesUtil.loadConfig(context).getProperty(
						"USER_VALIDATIONCODE");
				Package pack = new Package(); //协议CODE
				pack.setTid(type);
				try {
					VerifyField filed = new VerifyField((short) 4095);
					filed.validationCode = validationCode;	
					filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
					pack.AddField(filed);
					
					ReqModifyPassword field=new ReqModifyPassword((short) 154);
					
					 JSONObject js = new JSONObject(strJson);  
					 String oldPwd=js.getString("old_pwd");  
					 String newPwd=js.getString("new_pwd");  
					 field.oldPwd = oldPwd;
					 field.oldPwdLen = (oldPwd.getBytes("utf-8")).length;
					 field.newPwd = newPwd;
					 // Both lengths are UTF-8 byte counts, so a password "ab中" gives 5, not 3.
					 field.newPwdLen = (newPwd.getBytes("utf-8")).length;
					 pack.AddField(field); 
					 
				} catch (JSONException e) {
					e.printStackTrace();
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return pack;
				
			}

}
