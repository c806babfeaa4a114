/*
 * Builds a request Package whose second field carries the type and parent_id read from the JSON
 * string, after a first field holding the validation code from the app's config.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSearchNextTable;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelView {
	private Context context;
	private int type;
	private String strJson;
	
	public LevelView(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
		String validationCode = PropertiesUtil.loadConfig(context).getProperty(
				"USER_VALIDATIONCODE");
		Package pack = new Package(); //协议CODE,传递传递的类型
		// The Tid is the constructor's type argument, while the type sent in the field comes from
		// the JSON, so the two can differ.
		pack.setTid(type);
		try {
			//验证域
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);
			
			ReqSearchNextTable field=new ReqSearchNextTable((short) 129);
			JSONObject js = new JSONObject(strJson);  
			int type=js.getInt("type");
			String parentId=js.getString("parent_id");
			Log.d("LOGIN", "json锟斤拷锟斤拷锟斤拷type:" + type);
			Log.d("LOGIN", "json锟斤拷锟斤拷锟斤拷parentId:" + parentId);
			field.type = type;
			field.parentId = parentId;
			// Length is counted in UTF-8 bytes, so an id "a中" gives 4.
			field.parentIdLen = (parentId.getBytes("utf-8")).length;
			pack.AddField(field);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
