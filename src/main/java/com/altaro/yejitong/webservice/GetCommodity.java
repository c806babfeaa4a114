/*
 * Builds a commodity request package. It holds a VerifyField with the configured validation code,
 * then a ReqGetCommodity field holding the integer flag and the require string parsed from the
 * JSON input. Errors are printed and swallowed, so a missing key returns a package with only the
 * VerifyField.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqGetCommodity;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品 请求类
 */
public class GetCommodity {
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
	public GetCommodity(Context context, int type, String strJson) {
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
			// 创建validationCode字段对象
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			// 创建请求字段对象ReqGetCommodity
			ReqGetCommodity field = new ReqGetCommodity((short) 158);
			JSONObject j = new JSONObject(strJson);
			// 解析json数据
			int flag = j.getInt("flag");
			// 设置flag
			field.flag = flag;
			// 设置require
			field.require = j.getString("require");
			// requireLen is the UTF-8 byte count of require, so "abc" gives 3 and "商品" gives 6.
			field.requireLen = field.require.getBytes("utf-8").length;
			Log.e("devtag", "lastEventId:" + flag);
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
