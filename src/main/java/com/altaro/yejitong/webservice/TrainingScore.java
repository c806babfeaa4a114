/*
 * Builds the request package for submitting a training score. The constructor keeps the context, a
 * request type and a JSON string, and sendReqData turns them into a package tagged with that type.
 * The package holds a verification field carrying the stored validation code, then a score field
 * filled from the JSON's post_id, score and name.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.ReqTrainingScore;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingScore {
		
		private Context context;
		private int type;
		private String strJson;
		
		public TrainingScore(Context ctx, int Type,String str) {
			this.context=ctx;
			this.type=Type;
			this.strJson=str;
		}
	
		public com.ralrevo.Package2.Package sendReqData() {
			String validationCode = PropertiesUtil.loadConfig(context)
					.getProperty("USER_VALIDATIONCODE");

			com.ralrevo.Package2.Package pkg = new com.ralrevo.Package2.Package();
			pkg.setTid(type);
			//这个是请求编号 标识本字段是为哪个班需要的
			
			JSONObject jo;
			try {
				VerifyField vField = new VerifyField((short) 4095);
				vField.validationCode = validationCode;
				// Lengths here and below count UTF-8 bytes, not characters, so a two-character
				// Chinese name gives nameLen 6, not 2.
				vField.validationCodeLen = validationCode
						.getBytes("utf-8").length;
				pkg.AddField(vField);
			
				ReqTrainingScore fieldTs=new ReqTrainingScore((short)60);
				// The JSON is parsed only after the verification field is added. If parsing fails
				// or a key is missing, the catch prints the error and the package is returned with
				// no score field.
				jo = new JSONObject(strJson);
				
				String postId=jo.getString("post_id");
				int score=jo.getInt("score");
				String name=jo.getString("name");
				
				Log.d("LOGIN", "json解析后postId:" + postId);
				Log.d("LOGIN", "json解析后score:" + score);
				Log.d("LOGIN", "json解析后name:" + name);
				
				fieldTs.postId=postId;
				fieldTs.postIdLen=postId.getBytes("utf-8").length;
				fieldTs.score=score;
				fieldTs.name=name;
				fieldTs.nameLen=name.getBytes("utf-8").length;
				pkg.AddField(fieldTs);
				
			}  catch (JSONException e) {
			e.printStackTrace();
		   } catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		   }	
			
			return pkg;
		}
}
