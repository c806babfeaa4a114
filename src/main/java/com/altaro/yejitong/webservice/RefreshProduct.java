/*
 * Packs the JSON keys mark (an int) and modify_time (a string) into a ReqGetBarcode field, placed
 * after the stored validation code, for the transaction id given at construction. sendReqData
 * loads the config and builds the package on each call, and returns it without sending.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqGetBarcode;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新产品列表
 */
public class RefreshProduct {

    private Context context;
    private String strJson;
    private int type;


    public RefreshProduct(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {

        String temp;
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // If the key is absent, temp is null and getBytes below throws a NullPointerException
        // outside both catch clauses.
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
            ReqGetBarcode reqBarcode = new ReqGetBarcode((short) 32);

            JSONObject object = new JSONObject(strJson);

            // mark is read before modify_time; if either is missing, JSONException skips filling
            // and adding reqBarcode.
            int mark = object.getInt("mark");
            String modifyTime = object.getString("modify_time");

            reqBarcode.mark = mark;
            reqBarcode.modifyTime = modifyTime;
            // modifyTimeLen is the UTF-8 byte count of modify_time, so "12:30" gives 5.
            reqBarcode.modifyTimeLen = modifyTime.getBytes("utf-8").length;

            Log.e("hutao", "mark" + mark + "modifyTime" + modifyTime);

            pRequest.AddField(reqBarcode);

        } catch (JSONException olt) {
            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;

    }
}
