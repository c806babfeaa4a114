/*
 * Builds a request Package for the transaction id given at construction: first the stored
 * validation code as a VerifyField, then a ReqRefreshProductFeedback field holding the integer
 * from the JSON key req_code. sendReqData reloads the config on every call and returns the package
 * to the caller.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqRefreshProductFeedback;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品资料反馈
 */
public class RefreshProductFeedback {

    private Context context;
    private String strJson;
    private int type;

    public RefreshProductFeedback(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }


    public Package sendReqData() {

        String temp;
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // getProperty returns null for an absent key, and temp.getBytes below would then throw a
        // NullPointerException that is not caught.
        temp = properties.getProperty("USER_VALIDATIONCODE");

        Package pRequest = new Package();
        pRequest.setTid(this.type);

        try {

            // 增加字段，验证码
            VerifyField verifyField = new VerifyField((short) 4095);
            verifyField.validationCode = temp;
            verifyField.validationCodeLen = temp.getBytes("utf-8").length;
            pRequest.AddField(verifyField);


            // 获取模块业务数据
            ReqRefreshProductFeedback vr = new ReqRefreshProductFeedback((short) 37);

            JSONObject object = new JSONObject(strJson);

            // req_code is copied into vr.reqId. A missing or non-integer value throws
            // JSONException, and the package then holds only the verification field.
            int req_code = object.getInt("req_code");
            Log.d("LOGIN", "json解析后reqCode:" + req_code);

            vr.reqId = req_code;

            pRequest.AddField(vr);

        } catch (JSONException olt) {
            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;
    }
}
