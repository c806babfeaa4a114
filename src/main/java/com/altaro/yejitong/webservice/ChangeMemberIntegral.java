/*
 * Builds an integral-change request package. It holds a VerifyField with the configured validation
 * code, then a ReqChangeIntegral field filled from the JSON keys type, member_id, integral,
 * remark, user and user_pwd, each string paired with its UTF-8 byte length. Every exception is
 * printed and swallowed, so one missing key yields a package carrying only the VerifyField.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqChangeIntegral;
import com.ralrevo.Package2.VerifyField;

import org.json.JSONObject;

/**
 * 
 * 更改成员积分请求类
 */
public class ChangeMemberIntegral {
	private Context context;
	private int reqType;
	private String strJson;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param reqType
	 *            请求分类标志
	 * @param strJson
	 *            json数据
	 */
	public ChangeMemberIntegral(Context context, int reqType, String strJson) {
		this.context = context;
		this.reqType = reqType;
		this.strJson = strJson;
	}

	/**
	 * 创建package2
	 */
	public Package sendReqData() {

		// A missing USER_VALIDATIONCODE leaves this null; the getBytes call inside the try then
		// throws and is caught, leaving the package with only its type flag.
		String validationCode = PropertiesUtil.loadConfig(context).getProperty("USER_VALIDATIONCODE");

		// package应用层通讯协议
		Package pkg = new Package();
		// 设置请求分类标志
		pkg.setTid(reqType);

		// All six keys are read before any field is set, so a missing key leaves fieldCi unfilled
		// and it is never added.
		try {
			// 创建validationCode字段对象
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			// 创建请求字段对象ReqChangeIntegral
			ReqChangeIntegral fieldCi = new ReqChangeIntegral((short) 131);
			// 解析json数据
			JSONObject j = new JSONObject(strJson);
			int type = j.getInt("type");
			String memberId = j.getString("member_id");
			// integral is kept as text; a numeric JSON value such as 50 is returned by getString
			// as "50".
			String integral = j.getString("integral");
			String remark = j.getString("remark");
			String user = j.getString("user");
			String userPwd = j.getString("user_pwd");
			// 日志
			Log.d("LOGIN", "json解析后type:" + type);
			Log.d("LOGIN", "json解析后memberId:" + memberId);
			Log.d("LOGIN", "json解析后integral:" + integral);
			Log.d("LOGIN", "json解析后remark:" + remark);
			Log.d("LOGIN", "json解析后user:" + user);
			// 设置type
			fieldCi.type = type;
			// 设置memberId
			fieldCi.memberId = memberId;
			fieldCi.memberIdLen = fieldCi.memberId.getBytes("utf-8").length;
			// 设置integral
			fieldCi.integral = integral;
			fieldCi.integralLen = fieldCi.integral.getBytes("utf-8").length;
			// 设置remark
			fieldCi.remark = remark;
			fieldCi.remarkLen = fieldCi.remark.getBytes("utf-8").length;
			// 设置user
			fieldCi.user = user;
			fieldCi.userLen = fieldCi.user.getBytes("utf-8").length;
			// 设置userPwd
			fieldCi.userPwd = userPwd;
			fieldCi.userPwdLen = fieldCi.userPwd.getBytes("utf-8").length;
			// 增加ReqChangeIntegral
			pkg.AddField(fieldCi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
