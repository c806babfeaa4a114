/*
 * Builds a product feedback request Package. The configured validation code goes in first, then a
 * field carrying fb_id and question from the JSON string, each with its UTF-8 byte length.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitProductFeedback;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFeedbackSubmit {
	private Context context;
	private int type;
	private String strJson;
	
	public ProductFeedbackSubmit(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
		// A null validation code makes getBytes throw NullPointerException, which is not caught
		// here.
		String validationCode = PropertiesUtil.loadConfig(context).getProperty(
				"USER_VALIDATIONCODE");
		Package pack = new Package(); //协议CODE
		pack.setTid(type);
		try {
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;				
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);
			ReqSubmitProductFeedback field=new ReqSubmitProductFeedback((short) 35);
		
			 JSONObject js = new JSONObject(strJson);  
			 String string=js.getString("fb_id");
			 String question = js.getString("question");
			 Log.d("PRODUCT", "json解析后fbId:" + string);
			 Log.d("PRODUCT", "json解析后question:" + question);
			 field.fbId = string;
			 field.fbIdLen = (string.getBytes("utf-8")).length;
			 field.question = question;
			 // Byte lengths differ from character counts for non-ASCII text: a question of 10
			 // Chinese characters gives 30.
			 field.questionLen = (question.getBytes("utf-8")).length;
		     pack.AddField(field); 
		     // Logs how many entries getData reports after both fields are added.
		     Log.d("PRODUCT", "field数量:" + pack.getData().size());
		} catch (JSONException e) {
			e.printStackTrace();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
