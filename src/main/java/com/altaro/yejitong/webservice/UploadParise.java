/*
 * Builds the request package for a praise ("like"). The package is tagged with the given request
 * type and holds a verification field carrying the stored validation code. It also holds a praise
 * field whose mobile number is taken from the JSON key searchMobile, with its length in UTF-8
 * bytes.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.ReqPraise;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadParise {
	
			private Context context;
			private int type;
			private String strJson;
			//每一个点赞的功能模块 类型+要提交的json串
			
			public UploadParise(Context ctx, int Type,String str) {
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
					vField.validationCodeLen = validationCode
							.getBytes("utf-8").length;
					pkg.AddField(vField);
			
					ReqPraise field = new ReqPraise((short) 90);
			
					// The JSON is parsed after the verification field is added. On a parse error
					// or a missing searchMobile key, the package is returned without the praise
					// field.
					jo = new JSONObject(strJson);
					field.praiseMobile= jo.getString("searchMobile");
					field.praiseMobileLen=jo.getString("searchMobile").getBytes("utf-8").length;
					
					pkg.AddField(field);
					
				}  catch (JSONException e) {
				e.printStackTrace();
			   } catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			   }	
				
				return pkg;
			}
	}
