/*
 * Builds a request Package whose business field, ReqTargetProgress, carries one string. That
 * string joins the JSON key requesttime, a fixed separator and the USER_NODETYPE config value.
 * sendReqData loads the config once for both the validation code and the node type. It adds the
 * VerifyField before the progress field and returns the package without sending it.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqTargetProgress;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本月业绩完成进度
 */
public class RefreshTargetprogress {


    private Context context;
    private String strJson;
    private int type;

    public RefreshTargetprogress(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // A null value, from an absent key, makes the getBytes call below throw a
        // NullPointerException that neither catch clause catches.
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
            ReqTargetProgress reqmonthrankprogress = new ReqTargetProgress(
                    (short) 82);

            //解析json
            JSONObject refreshManagerReport = new JSONObject(strJson);
            // A missing requesttime throws JSONException here, so the progress field is never
            // added.
            String modifyTime = refreshManagerReport
                    .getString("requesttime");

            String conn = "cocobo";
            String nodeType = properties.getProperty("USER_NODETYPE");
            // modifyTime is overwritten with the joined value: "t1" with node type "3" becomes
            // "t1cocobo3". An absent USER_NODETYPE is joined as the text "null".
            modifyTime = modifyTime + conn + nodeType;

            reqmonthrankprogress.modifyTime = modifyTime;
            // The length is taken in UTF-8 bytes of the joined string, so "t1cocobo3" gives 9.
            reqmonthrankprogress.modifyTimeLen = reqmonthrankprogress.modifyTime.getBytes("utf-8").length;

            // Because modifyTime was reassigned above, the log shows the full joined string.
            Log.e("hutao", "modifyTime" + modifyTime);

            pRequest.AddField(reqmonthrankprogress);

        } catch (JSONException olt) {

            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;

    }
}
