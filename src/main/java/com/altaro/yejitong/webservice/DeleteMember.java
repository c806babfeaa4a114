/*
 * Builds a delete-member request package tagged with the given type flag. It holds a VerifyField
 * carrying the validation code from the app config, followed by a ReqDeleteMember field holding
 * member_id from the JSON string and its UTF-8 byte length. A JSON error is printed and the
 * package is still returned, containing only the VerifyField.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqDeleteMember;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除成员请求类
 */
public class DeleteMember {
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
	public DeleteMember(Context context, int type, String strJson) {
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
			// 将该字段加入到应用层通讯协议对象
			pkg.AddField(vField);
			// 创建请求字段对象ReqDeleteMember
			ReqDeleteMember field = new ReqDeleteMember((short) 41);
			// 解析json数据
			JSONObject j = new JSONObject(strJson);
			// A numeric member_id in the JSON is accepted and returned as its text.
			String memberId = j.getString("member_id");
			Log.d("LOGIN", "json解析后memberId:" + memberId);
			// 设置memberId
			field.memberId = memberId;
			// The length is in UTF-8 bytes, so an ASCII id like "A12" gives 3 while each Chinese
			// character adds 3.
			field.memberIdLen = field.memberId.getBytes("utf-8").length;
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
