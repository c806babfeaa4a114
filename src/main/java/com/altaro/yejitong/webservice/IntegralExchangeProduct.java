/*
 * Turns a JSON string into a product exchange request Package. sendReqData adds the stored
 * validation code as the first field, then adds a field carrying the product id, member id, user
 * name and password. The constructor only stores its arguments, so parsing happens anew on each
 * call.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqIntegralExchangeProduct;
import com.ralrevo.Package2.VerifyField;

import org.json.JSONObject;

public class IntegralExchangeProduct {



	private Context context;
	private int reqType;
	private String strJson;
	
	public IntegralExchangeProduct(Context context,int reqType,String strJson){
		
		this.context=context;
		this.reqType=reqType;
		this.strJson=strJson;
		
	}
	
	public Package sendReqData(){
		
		String validationCode = PropertiesUtil.loadConfig(context).getProperty(
				"USER_VALIDATIONCODE");
		Package pack = new Package(); // 协议CODE
		pack.setTid(reqType);
		try {
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;
			// Each length is a UTF-8 byte count: a two-character Chinese string gives 6.
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);

		    JSONObject js = new JSONObject(strJson);  
			 ReqIntegralExchangeProduct field=new ReqIntegralExchangeProduct((short) 152); 
			 
			 int id= js.getInt("id");  
			 String memberId=js.getString("member_id");  
			 String user=js.getString("user");  
			 String userPwd=js.getString("user_pwd");  
			 Log.d("LOGIN", "json解析后id:" + id);
			 Log.d("LOGIN", "json解析后memberId:" +memberId);
			 Log.d("LOGIN", "json解析后user:" + user);
			 field.proId = id;
			 field.memberId = memberId;
			 field.memberIdLen = (memberId.getBytes("utf-8")).length;
			 field.userName = user;
			 field.userNameLen = (user.getBytes("utf-8")).length;
			 field.userPwd = userPwd;
			 field.userPwdLen = (userPwd.getBytes("utf-8")).length;
       
			 pack.AddField(field); 

	
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return pack;
		
	}
}
