/*
 * Builds a request Package holding the stored validation code and one ReqSuperviseShops field.
 * That field's only value is the int "mark" from strJson, and it carries no length.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSuperviseShops;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 督导-巡视请求门店列表
 * 
 */
public class SuperviseShops {

	private Context context;
	private int type;
	private String strJson;

	public SuperviseShops(Context context, int type, String strJson) {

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
			// A missing validation code throws a NullPointerException at getBytes, which is not
			// caught here.
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			ReqSuperviseShops field = new ReqSuperviseShops((short) 116);

			JSONObject object = new JSONObject(strJson);
			// A missing or non-integer mark throws a JSONException. The package then returns with
			// only the validation field, because the mark field is added last.
			int mark = object.getInt("mark");
			Log.d("LOGIN", "json解析后reqCode:" + mark);
			field.mark = mark;
			pkg.AddField(field);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
