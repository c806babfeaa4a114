/*
 * Builds an attendance submission package tagged with the request type. It holds a VerifyField
 * with the configured validation code, then a ReqSubmitAttendanceInfo field filled from the JSON
 * keys location, time and type, plus the raw bytes of the image file named by pic_path. Any
 * exception is printed and swallowed, so the returned package can lack the request field if a key
 * is missing or the file cannot be read.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitAttendanceInfo;
import com.ralrevo.Package2.VerifyField;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 
 * 日常考勤请求类
 */
public class Attendance {
	private Context context;
	private int reqType;
	private String strJson;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param reqType
	 *            请求分类标志
	 * @param strJson
	 *            json数据
	 */
	public Attendance(Context context, int reqType, String strJson) {
		this.context = context;
		this.reqType = reqType;
		this.strJson = strJson;
	}

	/**
	 * 创建package2
	 */
	public Package sendReqData() {
		Properties prop = PropertiesUtil.loadConfig(context);
		String validationCode = prop.getProperty("USER_VALIDATIONCODE");
		// package应用层通讯协议
		Package pkg = new Package();
		// 设置请求分类标志
		pkg.setTid(reqType);
		try {
			// 创建validationCode字段对象
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			// 创建请求字段对象ReqSubmitAttendanceInfo
			ReqSubmitAttendanceInfo field = new ReqSubmitAttendanceInfo((short) 62);
			JSONObject j = new JSONObject(strJson);
			// 解析json数据
			String location = j.getString("location");
			String picPath = j.getString("pic_path");
			String time = j.getString("time");
			// getInt also accepts a numeric string such as "2"; a non-numeric value throws
			// JSONException and the request field is never added.
			int type = j.getInt("type");
			Log.e("LOGIN", "json解析后location:" + location);
			Log.e("LOGIN", "json解析后picPath:" + picPath);
			Log.e("LOGIN", "json解析后time:" + time);
			Log.e("LOGIN", "json解析后type:" + type);
			// 设置location
			field.location = location;
			field.locationLen = field.location.getBytes("utf-8").length;
			// 设置时间
			field.time = time;
			// timeLen is the UTF-8 byte length, so each Chinese character in the time text counts
			// as 3.
			field.timeLen = field.time.getBytes("utf-8").length;
			// 设置type
			field.type = type;
			// 将picPath指向的图片文件读取到InputStream流中
			InputStream is = new FileInputStream(picPath);
			// 将流通过字节数组输出流方法，把InputStream流转换成byte[]
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = 0;
			// Copies the file in chunks of up to 1024 bytes until read returns -1; a 2500-byte
			// image can arrive as 1024, 1024 and 452 bytes, and picContentLen ends up 2500.
			while ((len = is.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			is.close();
			// 保存图片的二进制数据
			byte[] bytes = bos.toByteArray();
			bos.close();
			// 设置图片文件对应的二进制数据
			field.picContentBuf = bytes;
			// 设置图片文件对应的二进制数据长度
			field.picContentLen = field.picContentBuf.length;
			// 将请求字段加入到应用层通讯协议
			pkg.AddField(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
