/*
 * Packs one or more work log entries from a JSON string into a request Package, after a first
 * field holding the configured validation code. It scans the text for each '{' and turns every
 * object found into its own field.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitWorkingLog;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Logcommit {
	private Context context;
	private int type;
	private String strJson;
	
	public Logcommit(Context context,int type,String strJson){
		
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
			//验证域
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);
				
			JSONTokener tokener = new JSONTokener(strJson);
			// skipTo returns 0 when no further '{' exists, which ends the loop. For [{...},{...}]
			// two log fields are added, and text without any '{' yields only the validation field.
			while(tokener.skipTo('{') != 0){	
				JSONObject js = (JSONObject) tokener.nextValue();  
				ReqSubmitWorkingLog field=new ReqSubmitWorkingLog((short) 66);
		
				 
				 // Each object needs logContent and onphoneid, or JSONException stops the loop and
				 // the fields added so far are returned.
				 String logcontent=js.getString("logContent");

				String onphoneid=js.getString("onphoneid");
				
				
				field.logContent = logcontent;
				field.logContentLen = (logcontent.getBytes("utf-8"))
						.length;
				
			
				field.onphoneid= onphoneid;
				field.onphoneidLen = (onphoneid.getBytes("utf-8"))
						.length;			 
				pack.AddField(field); 
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
