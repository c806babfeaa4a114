/*
 * Builds the request package that uploads a manager's profile. Like the other builders, it adds a
 * verification field carrying the stored validation code. It then adds a profile field filled from
 * the JSON: age, hobby, name, picture id and name, and signature. It can also add the raw bytes of
 * a photo file, whose path is given under mPhotoPath. Exceptions are caught and printed, so a
 * package is always returned, though it may be missing fields.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.ReqUploadManagerInfo;
import com.ralrevo.Package2.VerifyField;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManagerInfo {
		
		private Context context;
		private int type;
		private String strJson;
		
		public UploadManagerInfo(Context ctx, int Type,String str) {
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
				
				// Each string is read from the JSON twice, once for the value and once for its
				// UTF-8 byte length. For example, a hobby of "跑步" gives hobbyLen 6.
				jo = new JSONObject(strJson);
				
				
				ReqUploadManagerInfo field = new ReqUploadManagerInfo((short) 86);
				field.age=jo.getString("age");
				field.ageLen=jo.getString("age").getBytes("utf-8").length;
				field.hobby=jo.getString("hobby");
				field.hobbyLen=jo.getString("hobby").getBytes("utf-8").length;
				field.name=jo.getString("name");
				field.nameLen=jo.getString("name").getBytes("utf-8").length;
				field.picId=jo.getInt("picId");
				field.picName=jo.getString("picName");
			    field.picNameLen=jo.getString("picName").getBytes("utf-8").length;
			    field.signature=jo.getString("signature");
			    field.signatureLen=jo.getString("signature").getBytes("utf-8").length;
			    
			    // An empty path still yields a complete field with a zero-length buffer and
			    // picContentLen 0, so a profile can be uploaded without a picture.
			    if(jo.getString("mPhotoPath").equals("")){
			    	field.picContentBuf=new byte[0];
				    field.picContentLen=0;
			    }
			    else {
			    	
			    	InputStream in;
					try {
						in = new FileInputStream(jo.getString("mPhotoPath"));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();  
					       
						// The file is copied in 1024-byte chunks until read returns -1. A
						// 2500-byte photo is read as 1024, 1024 and then 452 bytes, giving a
						// buffer of length 2500.
						byte[] b = new byte[1024];
					     
					    int bytesRead = 0;  
					    try {
							while ((bytesRead = in.read(b)) != -1) {  
							       bos.write(b, 0, bytesRead);  
							}
						} catch (IOException e) {
							e.printStackTrace();
						} 
					    
					  
					    byte[] bytes = bos.toByteArray();  
					   
					    try {
							in.close();
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					    
						// Both values are set only after the whole file has been read. If the file
						// is not found, the catch below skips these assignments, but the field is
						// still added to the package.
						field.picContentBuf=bytes;
					    field.picContentLen=bytes.length;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} 
			    	
			    	
			    }
			    
			    pkg.AddField(field);
					
			}  catch (JSONException e) {
			Log.e("hutao", "JSONException");	
			e.printStackTrace();
		   } catch (UnsupportedEncodingException e1) {
			Log.e("hutao", "UnsupportedEncodingException");	 
			e1.printStackTrace();
		   }	
		
			// This runs after either catch, so the logged count also shows whether the profile
			// field made it into the package.
			Log.e("hutao", "field个数"+pkg.getData().size());
			
			return pkg;
		}
}
