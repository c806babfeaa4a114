/*
 * Builds a club-update package from text holding several JSON objects. After a VerifyField with
 * the configured validation code, one RspMubiao field is added for each object found in strJson,
 * filled from its frist, two, three, four, fav, rank and result keys. Errors are printed and
 * swallowed, so fields added before a bad object remain in the returned package.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 俱乐部更新请求类
 */
public class Clubcommit {
	private Context context;
	private int type;
	private String strJson;

	/**
	 * 俱乐部更新
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            请求分类标志
	 * @param strJson
	 *            json数据
	 */
	public Clubcommit(Context context, int type, String strJson) {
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
			// 按"split"拆分出多条json数据
			JSONTokener tokener = new JSONTokener(strJson);
			// skipTo moves to the next '{' and returns it, or returns 0 and ends the loop when
			// none is left. Text between objects is skipped, so "{...}split{...}" yields two
			// fields and text with no '{' yields none.
			while (tokener.skipTo('{') != 0) {
				JSONObject j = (JSONObject) tokener.nextValue();
				// 创建RspMubiao对象
				RspMubiao field = new RspMubiao((short) 76);
				field.frist = j.getString("frist");
				field.fristLen = field.frist.getBytes("utf-8").length;
				field.two = j.getString("two");
				field.twoLen = field.two.getBytes("utf-8").length;
				field.three = j.getString("three");
				field.threeLen = field.three.getBytes("utf-8").length;
				field.four = j.getString("four");
				field.fourLen = field.four.getBytes("utf-8").length;
				field.fav = j.getString("fav");
				field.favLen = field.fav.getBytes("utf-8").length;
				field.rank = j.getString("rank");
				field.rankLen = field.rank.getBytes("utf-8").length;
				// result must be an int or numeric string, otherwise JSONException ends the loop
				// and drops this object.
				field.rltCode = j.getInt("result");
				// 将请求字段加入到应用层通讯协议
				pkg.AddField(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
