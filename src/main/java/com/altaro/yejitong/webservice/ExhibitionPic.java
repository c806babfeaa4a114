/*
 * Builds an upload package for one exhibition image. It holds a VerifyField with the configured
 * validation code, then a ReqExhibitionPic field holding pic_id, pic_name and pic_type from the
 * JSON string, plus the full bytes of the local file at pic_path. Unlike the sibling request
 * classes, which hand back a partly built package after an error, this one gives callers no
 * package at all on failure.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqExhibitionPic;
import com.ralrevo.Package2.VerifyField;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 
 * 上传展会图片给服务端请求类
 */
public class ExhibitionPic {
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
	public ExhibitionPic(Context context, int reqType, String strJson) {
		this.context = context;
		this.reqType = reqType;
		this.strJson = strJson;
	}

	/**
	 * 创建package2
	 */
	public Package sendReqData() {
		// Every exception below is caught, including a missing config key, JSON key or image file.
		// null is then returned instead of the package.
		Properties prop = PropertiesUtil.loadConfig(context);
		String validationCode = prop.getProperty("USER_VALIDATIONCODE");
		// package应用层通讯协议
		Package pkg = new Package();
		// 设置请求分类标志
		pkg.setTid(reqType);
		try {
			// 创建validationCode字段对象(验证字段为第一个字段)
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
			// 将该字段加入到应用层通讯协议对象
			pkg.AddField(vField);
			// 创建请求字段
			ReqExhibitionPic field = new ReqExhibitionPic((short) 25);
			// 解析json数据
			JSONObject j = new JSONObject(strJson);
			String picId = j.getString("pic_id");
			String picPath = j.getString("pic_path");
			String picName = j.getString("pic_name");
			// getInt accepts an int or a numeric string; anything else throws and the method gives
			// no package.
			int picType = j.getInt("pic_type");
			Log.d("LOGIN", "json解析后picId:" + picId);
			// Byte lengths, not character counts, are logged, matching the lengths stored in the
			// field below.
			Log.d("LOGIN", "json解析后picIdLen:" + picId.getBytes("utf-8").length);
			Log.d("LOGIN", "json解析后picPath:" + picPath);
			Log.d("LOGIN", "json解析后picName:" + picName);
			Log.d("LOGIN", "json解析后picNameLen:" + picName.getBytes("utf-8").length);
			Log.d("LOGIN", "json解析后picType:" + picType);
			// 设置图片名字
			field.picName = picName;
			field.picNameLen = field.picName.getBytes("utf-8").length;
			// 设置图片类型
			field.picType = picType;
			// 设置图片Id
			field.picId = picId;
			field.picIdLen = field.picId.getBytes("utf-8").length;
			// 将picPath指向的图片文件读取到InputStream流中
			InputStream is = new FileInputStream(picPath);
			// 将流通过字节数组输出流方法，把InputStream流转换成byte[]
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Chunks of up to 1024 bytes are copied until read returns -1; a 3000-byte image can
			// be gathered as 1024, 1024 and 952 bytes, so picContentLen becomes 3000.
			byte[] b = new byte[1024];
			int len = 0;
			try {
			while ((len = is.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			} finally {
				// The finally block closes the file even when a read throws; the exception then
				// still reaches the outer catch.
				is.close();
			}
			byte[] bytes = bos.toByteArray();
			bos.close();
			// 设置图片对应的二进制数据
			field.picContentBuf = bytes;
			// 设置图片对应的二进制数据长度
			field.picContentLen = field.picContentBuf.length;
			Log.d("LOGIN", "json解析后picLen:" + bytes.length);
			// 将请求字段加入到应用层通讯协议
			pkg.AddField(field);
			Log.d("LOGIN", "package长度pkgLen:" + pkg.getPkgContentSize());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pkg;
	}
}
