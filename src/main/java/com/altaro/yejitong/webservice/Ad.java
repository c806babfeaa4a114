/*
 * Builds a request package tagged with the constructor's type flag. It holds a VerifyField with
 * the stored validation code, then a ReqAd field carrying update_time parsed from the JSON string.
 * The two catch clauses only print the error, so a missing or malformed update_time still returns
 * a package that holds only the VerifyField.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqAd;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求类
 */
public class Ad {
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
	public Ad(Context context, int type, String strJson) {
		this.context = context;
		this.type = type;
		this.strJson = strJson;
	}

	/**
	 * 创建package2
	 */
	public Package sendReqData() {
		String validationCode = PropertiesUtil.loadConfig(context).getProperty("USER_VALIDATIONCODE");
		// package应用层通讯协议
		Package pkg = new Package();
		// 设置请求分类标志
		pkg.setTid(type);
		try {
			// 创建验证字段对象（验证字段为第一个字段）
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			// Lengths are UTF-8 byte counts, not characters: "ab" gives 2 while "张三" gives 6.
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
			// 将该字段加入到应用层通讯协议对象
			pkg.AddField(vField);
			// 创建请求字段
			ReqAd field = new ReqAd((short) 5);
			JSONObject j = new JSONObject(strJson);
			// getString throws JSONException if update_time is absent; a numeric value comes back
			// as its text.
			String updateTime = j.getString("update_time");
			Log.d("LOGIN", "json解析后updateTime:" + updateTime);
			// 设置updateTime
			field.updateTime = updateTime;
			field.updateTimeLen = field.updateTime.getBytes("utf-8").length;
			// 将请求字段加入到应用层通讯协议
			pkg.AddField(field);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
