/*
 * Builds a keyword request Package: the stored validation code, then one ReqSearchStoreName field
 * holding the "keyword" text from strJson with its UTF-8 byte length.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSearchStoreName;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店搜索
 * 
 */
public class SearchStore {

	private Context context;
	private int type;
	private String strJson;

	public SearchStore(Context context, int type, String strJson) {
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
			// 验证码（放在pkg里面）
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			// A missing USER_VALIDATIONCODE makes getBytes throw a NullPointerException, which
			// neither catch handles, so it reaches the caller.
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);

			ReqSearchStoreName field = new ReqSearchStoreName(
					(short) 112);

			// If strJson is not an object or lacks "keyword", the JSONException is caught. The
			// package then comes back with only the validation field, because the keyword field is
			// added last.
			JSONObject object = new JSONObject(strJson);
	
			String keyword = object.getString("keyword");
			Log.d("LOGIN", "json解析后keyword:" + keyword);

			field.keyword = keyword;
			field.keywordLen = keyword.getBytes("utf-8").length;
			pkg.AddField(field);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pkg;
		
	}
}
