/*
 * Builds a request Package holding the stored validation code and one ReqSection field. That field
 * is filled from the node_id, submenu and update_time keys of strJson. Each value is sent as text
 * with its UTF-8 byte length. JSON and encoding errors are printed, and the package is still
 * returned.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSection;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class Section {

	private Context context;
	private int type;
	private String strJson;

	public Section(Context context, int type, String strJson) {
		this.context = context;
		this.type = type;
		this.strJson = strJson;
	}

	public Package sendReqData() {
		Properties prop = PropertiesUtil.loadConfig(context);

		String validationCode = prop
				.getProperty("USER_VALIDATIONCODE");
		// Logs only whether the code exists, never its value.
		Log.e("SECTION", "validationCode:" + (validationCode == null ? "null" : "***"));

		Package pkg = new Package();
		pkg.setTid(type);
		try {
			// 验证码（放在pkg里面）
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			// A null code throws a NullPointerException here, which escapes both catches.
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);

			ReqSection field = new ReqSection(
					(short) 16);
			JSONObject object = new JSONObject(strJson);

			// All three keys are required. A missing one throws a JSONException before the section
			// field is added, so only the validation field is returned.
			String nodeId = object.getString("node_id");
			String submenu = object.getString("submenu");
			String updateTime = object.getString("update_time"); 

			Log.d("LOGIN", "json解析后nodeId:" + nodeId);
			Log.d("LOGIN", "json解析后submenu:" + submenu);
			Log.d("LOGIN", "json解析后updateTime:" + updateTime);
			

			field.nodeId = nodeId;
			field.nodeIdLen = nodeId.getBytes("utf-8").length;
			field.submenu = submenu;
			field.submenuLen = submenu.getBytes("utf-8").length;
			field.updateTime = updateTime;
			field.updateTimeLen = updateTime.getBytes("utf-8").length;
			pkg.AddField(field);

		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return pkg;
	}
}
