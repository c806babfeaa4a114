/*
 * Builds a member-profile Package: the stored validation code, then one ReqSubmitMemberInfo field.
 * That field holds nine text values from strJson, each with its UTF-8 byte length, plus the bytes
 * of a head picture. head_path either names a local file, whose whole content is sent, or is the
 * marker "no path" for no picture. Any failure returns null.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitMemberInfo;
import com.ralrevo.Package2.VerifyField;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 提交重点会员编辑信息
 * 
 */
public class SubmitMemberInfo {

	private Context context;
	private int reqType;
	private String strJson;

	public SubmitMemberInfo(Context context, int reqType, String strJson) {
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

		// The field is created before the try, but it enters pkg only at the final AddField. Any
		// exception returns null instead of a package without it.
		ReqSubmitMemberInfo field = new ReqSubmitMemberInfo(
				(short) 39);
		try {

			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);

			// 传递过来的参数为json格式
			JSONObject object = new JSONObject(strJson);

			// All ten keys must be present, head_path included even when no picture is sent. A
			// missing one throws a JSONException, and the method returns null.
			String memberId = object.getString("member_id");
			String name = object.getString("name");
			String gender = object.getString("gender");
			String tel = object.getString("tel");
			String address = object.getString("address");
			String remark = object.getString("remark");
			String integral = object.getString("integral");
			String headPath = object.getString("head_path");
			String weixin = object.getString("weixin");
			String birthday = object.getString("birthday");

			Log.d("LOGIN", "json解析后memberId:" + memberId);
			Log.d("LOGIN", "json解析后name:" + name);
			Log.d("LOGIN", "json解析后gender:" + gender);
			Log.d("LOGIN", "json解析后tel:" + tel);
			Log.d("LOGIN", "json解析后address:" + address);
			Log.d("LOGIN", "json解析后remark:" + remark);
			Log.d("LOGIN", "json解析后integral:" + integral);
			Log.d("LOGIN", "json解析后headPath:" + headPath);
			Log.d("LOGIN", "json解析后weixin:" + weixin);
			Log.d("LOGIN", "json解析后birthday:" + birthday);

			field.memberId = memberId;
			field.memberIdLen = memberId.getBytes("utf-8").length;
			field.name = name;
			field.nameLen = name.getBytes("utf-8").length;
			field.gender = gender;
			field.genderLen = gender.getBytes("utf-8").length;
			field.tel = tel;
			field.telLen = tel.getBytes("utf-8").length;
			field.address = address;
			field.addressLen = address.getBytes("utf-8").length;
			field.remark = remark;
			field.remarkLen = remark.getBytes("utf-8").length;
			field.integral = integral;
			field.integralLen = integral.getBytes("utf-8").length;
			// head_path itself is not copied into the field; only the file content read below is.
			field.weiXin = weixin;
			field.weiXinLen = weixin.getBytes("utf-8").length;
			field.birthday = birthday;
			field.birthdayLen = birthday.getBytes("utf-8").length;

			byte[] buffer;
			// 没有图片时路径为no path，此时发送空内容，否则读取该路径的图片
			if (!("no path").equals(headPath)) {
				InputStream inputStream = new FileInputStream(headPath);
				if (inputStream != null) {
					ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int n = 0;
					// Copies in chunks of up to 1024 bytes. A 2500-byte picture arrives as 1024,
					// 1024 and 452, giving a picContentLen of 2500.
					while ((n = inputStream.read(b)) != -1) {
						outputstream.write(b, 0, n);
					}
					buffer = outputstream.toByteArray();
					outputstream.close();
					inputStream.close();

					field.picContentBuf = buffer;
					field.picContentLen = buffer.length;
				}
			} else {
				buffer = new byte[0];

				field.picContentBuf = buffer;
				field.picContentLen = buffer.length;
			}

			pkg.AddField(field);

		} catch (Exception e) {
			// Also catches FileNotFoundException for a bad head_path and NullPointerException for
			// a missing validation code.
			e.printStackTrace();
			return null;
		}
		return pkg;
	}
}
