/*
 * Builds an inspection-submission Package in three parts. It starts with the stored validation
 * code, then one ReqSubmitCheckList field with the record's header values. It ends with one
 * ReqSubmitCheckItem per entry in the ids array. Items pair values by index across ids, scores and
 * pic_paths. Each item also carries the raw bytes of a local picture file.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitCheckItem;
import com.ralrevo.Package2.ReqSubmitCheckList;
import com.ralrevo.Package2.VerifyField;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专柜巡视提交
 * 
 */
public class SubmitCheck {

	private Context context;
	private int reqType;
	private String strJson;

	public SubmitCheck(Context context, int reqType, String strJson) {
		this.context = context;
		this.reqType = reqType;
		this.strJson = strJson;
	}

	/**
	 * On success the package holds 2 + ids.length fields in this order. For example, ids [7, 8]
	 * gives the validation field, the list field and two items.
	 */
	public Package sendReqData() {

		Properties prop = PropertiesUtil.loadConfig(context);
		String validationCode = prop
				.getProperty("USER_VALIDATIONCODE");

		Package pkg = new Package();
		pkg.setTid(reqType);
		// The catch (Exception) below also catches the NullPointerException from a missing
		// validation code. Any caught exception returns null, never a part of the package.
		try {
			// 验证码（放在pkg里面）
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);

			JSONObject object = new JSONObject(strJson);
			// 巡检记录
			ReqSubmitCheckList fieldList = new ReqSubmitCheckList(
					(short) 109);

			int checkId = object.getInt("check_id");
			int feedbackType = object.getInt("feedback_type");
			String nodeId = object.getString("node_id");
			String checkLogin = object.getString("check_login");
			String checkPwd = object.getString("check_pwd");

			Log.d("LOGIN", "json解析后checkId:" + checkId);
			Log.d("LOGIN", "json解析后feedbackType:" + feedbackType);
			Log.d("LOGIN", "json解析后nodeId:" + nodeId);
			Log.d("LOGIN", "json解析后checkLogin:" + checkLogin);
			// The password is kept out of the log but is still sent as checkPwd with its UTF-8
			// length.
			Log.d("LOGIN", "json解析后checkPwd:***");

			fieldList.checkId = checkId;
			fieldList.feedbackType = feedbackType;
			fieldList.checkedNodeId = nodeId;
			fieldList.checkedNodeIdLen = nodeId.getBytes("utf-8").length;
			fieldList.checkLogin = checkLogin;
			fieldList.checkLoginLen = checkLogin.getBytes("utf-8").length;
			fieldList.checkPwd = checkPwd;
			fieldList.checkPwdLen = checkPwd.getBytes("utf-8").length;

			pkg.AddField(fieldList);

			/*
			 * json数组逻辑：三个数组中相同下标的数据属于同一个巡检项
			 */
			JSONArray ids = object.getJSONArray("ids");
			JSONArray scores = object.getJSONArray("scores");
			JSONArray picPaths = object.getJSONArray("pic_paths");

			// The loop counts by ids only. If scores or pic_paths is shorter, getDouble or
			// getString throws, and null is returned.
			for (int i = 0; i < ids.length(); i++) {
				// 巡检项
				ReqSubmitCheckItem fieldItem = new ReqSubmitCheckItem(
						(short) 110);
				fieldItem.cid = ids.getInt(i);
				// The score is formatted from a double, so a JSON score of 5 becomes "5.0" and
				// scoreLen is 3.
				fieldItem.score = "" + scores.getDouble(i);
				fieldItem.scoreLen = ("" + scores.getDouble(i))
						.getBytes("utf-8").length;

				byte[] buffer;
				// 没有图片时路径为空字符串，此时发送空内容
				String picPath = picPaths.getString(i);
				// An empty path sends a zero-length picture. Any other path must name a readable
				// file, or null is returned.
				if (!("").equals(picPath)) {
					// 转成io流，再转成byte[]
					InputStream inputStream = new FileInputStream(picPath);
					ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
					// The file is copied in chunks of up to 1024 bytes until read returns -1, and
					// toByteArray then joins them.
					byte[] b = new byte[1024];
					int n = 0;
					try {
						while ((n = inputStream.read(b)) != -1) {
							outputstream.write(b, 0, n);
						}
					} finally {
						// Closing in finally releases the file even when a read throws.
						inputStream.close();
					}
					buffer = outputstream.toByteArray();
					outputstream.close();

					fieldItem.picContentBuf = buffer;
					fieldItem.picContentLen = buffer.length;
				} else {
					buffer = new byte[0];
					fieldItem.picContentBuf = buffer;
					fieldItem.picContentLen = buffer.length;
				}
				// Items are appended in ids order, which keeps each item's index matching its
				// position in the arrays.
				pkg.AddField(fieldItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pkg;
	}
}
