/*
 * Builds a request Package holding the stored validation code and one ReqSynchronousMember field.
 * That field carries the int "req_id" from strJson.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSynchronousMember;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步重点会员到端
 * 
 */
public class SynchronousMember {

	private Context context;
	private int type;
	private String strJson;

	public SynchronousMember(Context context, int type, String strJson) {
		this.context = context;
		this.type = type;
		this.strJson = strJson;
	}

	public Package sendReqData() {
		Properties prop = PropertiesUtil.loadConfig(context);
		String validationCode = prop
				.getProperty("USER_VALIDATIONCODE");

		Package pkg = new Package();
		pkg.setTid(type);
		try {
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			// A missing validation code throws a NullPointerException at getBytes, which escapes
			// both catches.
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			ReqSynchronousMember field = new ReqSynchronousMember(
					(short) 148);

			JSONObject object = new JSONObject(strJson);
			// A missing or non-integer req_id throws a JSONException. The package is still
			// returned, holding only the validation field.
			int reqId = object.getInt("req_id");
			Log.d("LOGIN", "json解析后reqId:" + reqId);
			field.reqId = reqId;
			pkg.AddField(field);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
