/*
 * Builds an exchange-code request package. It holds a VerifyField with the configured validation
 * code, then a ReqExchangeCode field carrying the code string from the JSON input and its UTF-8
 * byte length. A missing code key or other JSON error is printed and swallowed, so the package
 * returns with only the VerifyField.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqExchangeCode;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 兑换码请求类
 */
public class ExchangeCode {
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
	public ExchangeCode(Context context, int type, String strJson) {
		this.context = context;
		this.type = type;
		this.strJson = strJson;
	}

	/**
	 * 创建package2
	 */
	public Package sendReqData() {
		// A missing config key leaves this null and getBytes below throws NullPointerException,
		// which the two catch clauses do not handle.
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
			// 创建请求字段对象ReqExchangeCode
			ReqExchangeCode field = new ReqExchangeCode((short) 160);
			// 解析json数据
			JSONObject j = new JSONObject(strJson);
			// A JSON number here comes back as text, so {"code": 123456} sets code to "123456" and
			// codeLen to 6.
			String code = j.getString("code");
			// 日志
			Log.d("LOGIN", "json解析后code:" + code);
			// 设置code
			field.code = code;
			field.codeLen = field.code.getBytes("utf-8").length;
			// 增加ReqExchangeCode
			pkg.AddField(field);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
