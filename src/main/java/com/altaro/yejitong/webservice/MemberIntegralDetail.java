/*
 * Builds a request Package with two fields: the validation code from the app config, then a field
 * holding the member_id taken from the JSON string.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqMemberIntegralDetail;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberIntegralDetail {
	private Context context;
	private int type;
	private String strJson;
	
	public MemberIntegralDetail(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
		String validationCode = PropertiesUtil.loadConfig(context).getProperty(
				"USER_VALIDATIONCODE");
		Package pack = new Package(); //协议CODE
		pack.setTid(type);
		try {
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);
			
			ReqMemberIntegralDetail field=new ReqMemberIntegralDetail((short) 135);
			
			 JSONObject js = new JSONObject(strJson);  
			 // The value read from member_id is held in a variable named password. It is sent as
			 // the member id, with its UTF-8 byte length.
			 String password=js.getString("member_id");  
			 Log.d("LOGIN", "json解析后memberId:" + password);
			 field.memberId = password;
			 field.memberIdLen = (password.getBytes("utf-8")).length;
			 pack.AddField(field); 
			 
		} catch (JSONException e) {
			e.printStackTrace();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
