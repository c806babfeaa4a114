/*
 * Builds a request Package with the configured validation code first, then a field carrying
 * last_event_id, an integer read from the JSON string.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqRefreshCommodity;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshCommodity {
	private Context context;
	private int type;
	private String strJson;
	
	public RefreshCommodity(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
		String validationCode = PropertiesUtil.loadConfig(context).getProperty(
				"USER_VALIDATIONCODE");
		// Tid is set from the constructor's type argument before any field is added.
		Package pack = new Package(); //协议CODE
		pack.setTid(type);
		try {
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;	
			// If the config lookup returns null, this getBytes call throws NullPointerException,
			// which neither catch block handles.
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);
			ReqRefreshCommodity field=new ReqRefreshCommodity((short) 156);
			JSONObject js = new JSONObject(strJson);  
			// getInt throws JSONException if last_event_id is absent, and the returned Package
			// then holds only the validation field.
			int lastEventId=js.getInt("last_event_id");  
			field.lastEventId = lastEventId;
			Log.e("COMMODITY", "lastEventId:" + lastEventId);
			pack.AddField(field);  

		} catch (JSONException e) {
			e.printStackTrace();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
