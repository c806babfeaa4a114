/*
 * Turns the JSON key req_code into a request Package for the transaction id given at construction,
 * placing the stored validation code ahead of it. sendReqData loads the config on every call, adds
 * VerifyField and then ReqRefreshMemberEvaluate, and hands the package back to the caller.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqRefreshMemberEvaluate;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新员工评价
 */
public class RefreshMemberEvaluate {

    private Context context;
    private String strJson;
    private int type;

    public RefreshMemberEvaluate(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }


    public Package sendReqData() {

        String temp;
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // A missing USER_VALIDATIONCODE leaves temp null, and the getBytes call below then throws
        // a NullPointerException that escapes this method.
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
            ReqRefreshMemberEvaluate reqRefreshMemberEvaluate = new ReqRefreshMemberEvaluate((short) 99);

            JSONObject object = new JSONObject(strJson);

            // The value of req_code is stored in the field named reqId. If the key is missing,
            // JSONException skips the AddField for this field.
            int req_code = object.getInt("req_code");
            Log.d("LOGIN", "json解析后reqCode:" + req_code);

            reqRefreshMemberEvaluate.reqId = req_code;


            pRequest.AddField(reqRefreshMemberEvaluate);

        } catch (JSONException olt) {
            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        // The same package is returned whether or not the business field was added; a caught
        // exception only prints its stack trace.
        return pRequest;

    }
}
