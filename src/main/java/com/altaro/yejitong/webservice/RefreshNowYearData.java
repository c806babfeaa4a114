/*
 * Builds a request Package carrying the stored validation code and a ReqNowYear field. That
 * field's nowTime joins the JSON key requesttime, a fixed separator and the USER_NODETYPE config
 * value. One Properties load serves both config reads. Fields are added in that order, and the
 * package is returned to the caller.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqNowYear;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本年业绩刷新
 */
public class RefreshNowYearData {

    private Context context;
    private String strJson;
    private int type;

    public RefreshNowYearData(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // A null value here, from a missing key, makes the getBytes call below throw a
        // NullPointerException that no catch clause handles.
        String temp = properties.getProperty("USER_VALIDATIONCODE");
        Package pRequest = new Package();
        pRequest.setTid(this.type);

        try {

            // 增加字段，验证码
            VerifyField verifyField = new VerifyField((short) 4095);
            verifyField.validationCode = temp;
            verifyField.validationCodeLen = verifyField.validationCode.getBytes("utf-8").length;

            pRequest.AddField(verifyField);

            /* 协议要传递的字段 */
            ReqNowYear reqnowyear = new ReqNowYear(
                    (short) 103);

            //解析json
            JSONObject refreshManagerReport = new JSONObject(strJson);
            String modifyTime = refreshManagerReport
                    .getString("requesttime");

            // With requesttime "ab" and USER_NODETYPE "7", nowTime becomes "abcocobo7". A
            // requesttime that is missing throws JSONException first, so only the VerifyField is
            // in the package.
            String conn = "cocobo";
            String nodeType = properties.getProperty("USER_NODETYPE");
            reqnowyear.nowTime = modifyTime + conn + nodeType;
            // The length is measured on the joined string in UTF-8 bytes, so "abcocobo7" gives 9.
            reqnowyear.nowTimeLen = reqnowyear.nowTime.getBytes("utf-8").length;

            Log.e("hutao", "modifyTime" + modifyTime);

            pRequest.AddField(reqnowyear);

        } catch (JSONException olt) {

            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;
    }
}
