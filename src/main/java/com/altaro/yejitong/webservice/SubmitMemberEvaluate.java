/*
 * Builds a member-evaluation Package: the stored validation code, then one ReqSubmitMemberEvaluate
 * field with the "id" and "score" strings from strJson. Each string carries its UTF-8 byte length.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitMemberEvaluate;
import com.ralrevo.Package2.VerifyField;

import java.util.Properties;

import org.json.JSONObject;

/**
 * 会员绩效评价提交
 * 
 */
public class SubmitMemberEvaluate {

	private Context context;
	private int reqType;
	private String strJson;

	public SubmitMemberEvaluate(Context context, int reqType, String strJson) {
		this.context = context;
		this.reqType = reqType;
		this.strJson = strJson;
	}

	public Package sendReqData() {

		Properties prop = PropertiesUtil.loadConfig(context);
		String validationCode = prop
				.getProperty("USER_VALIDATIONCODE");
		Package pkg = new Package();
		pkg.setTid(reqType);
		try {
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);

			ReqSubmitMemberEvaluate field = new ReqSubmitMemberEvaluate(
					(short) 101);
			JSONObject object = new JSONObject(strJson);

			String id = object.getString("id");
			String score = object.getString("score");

			Log.d("LOGIN", "json解析后id:" + id);
			Log.d("LOGIN", "json解析后score:" + score);

			field.id = id;
			field.idLen = id.getBytes("utf-8").length;
			field.score = score;
			field.scoreLen = score.getBytes("utf-8").length;

			pkg.AddField(field);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
