/*
 * Builds a request package tagged with the constructor's type flag. It holds a VerifyField with
 * the validation code read from the app config, followed by a ReqUpdate field carrying the integer
 * version parsed from the JSON string. Errors are printed and swallowed, so a failed parse still
 * returns the package with only the VerifyField added.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqUpdate;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序更新 请求类
 */
public class AppUpdate {
	private Context context;
	private int type;
	private String strJson;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            请求分类标志
	 * @param strJson
	 *            json数据
	 */
	public AppUpdate(Context context, int type, String strJson) {
		this.context = context;
		this.type = type;
		this.strJson = strJson;
	}

	/**
	 * 创建package2
	 */
	public Package sendReqData() {
		// Read from the config on every call; a missing key leaves this null, and the getBytes
		// call below would then throw a NullPointerException that neither catch clause handles.
		String validationCode = PropertiesUtil.loadConfig(context).getProperty("USER_VALIDATIONCODE");
		// package应用层通讯协议
		Package pkg = new Package();
		// 设置请求分类标志
		pkg.setTid(type);
		try {
			// 创建validationCode字段对象
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
			// 将该字段加入到应用层通讯协议对象
			pkg.AddField(vField);
			// 创建请求字段ReqUpdate
			ReqUpdate fieldUpdate = new ReqUpdate((short) 137);
			// 解析json数据
			JSONObject jsonObject = new JSONObject(strJson);
			int version = jsonObject.getInt("version");
			// 设置版本号
			fieldUpdate.version = version;
			Log.e("WEBSERVICE", "解析后version：" + version);
			// 将请求字段加入到应用层通讯协议
			pkg.AddField(fieldUpdate);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
