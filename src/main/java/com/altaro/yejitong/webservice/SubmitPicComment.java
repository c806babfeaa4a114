/*
 * Builds a picture-comment Package. It holds the stored validation code, then one
 * ReqSubmitPicComment field with an int id, an int score and a text comment, all read from
 * strJson. JSON and encoding errors are printed, and the package is returned without the comment
 * field.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitPicComment;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交巡检评论
 * 
 */
public class SubmitPicComment {

	private Context context;
	private int type;
	private String strJson;

	public SubmitPicComment(Context context, int type, String strJson) {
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
			// A null validation code throws a NullPointerException here, which neither catch
			// handles.
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			ReqSubmitPicComment field = new ReqSubmitPicComment(
					(short) 146);

			JSONObject object = new JSONObject(strJson);

			// id and score must be readable by getInt. Otherwise the JSONException leaves only the
			// validation field in the package.
			int id = object.getInt("id");
			int score = object.getInt("score");
			String comment = object.getString("comment");

			Log.d("LOGIN", "json解析后id:" + id);
			Log.d("LOGIN", "json解析后score:" + score);
			Log.d("LOGIN", "json解析后comment:" + comment);

			field.picId = id;
			field.score = score;
			field.comment = comment;
			// Only the comment carries a length, counted in UTF-8 bytes; "好" gives 3.
			field.commentLen = comment.getBytes("utf-8").length;
			pkg.AddField(field);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
