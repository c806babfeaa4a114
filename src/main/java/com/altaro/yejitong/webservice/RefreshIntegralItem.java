/*
 * Assembles a request Package for the transaction id given at construction, carrying the stored
 * validation code and one integer read from the JSON key req_id. Each sendReqData call reloads the
 * config and adds the VerifyField before the ReqRefreshIntegralItem field. It returns the package
 * rather than sending it.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqRefreshIntegralItem;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshIntegralItem {

    private Context context;
    private String strJson;
    private int type;


    public RefreshIntegralItem(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }


    public Package sendReqData() {
        String temp;
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        temp = properties.getProperty("USER_VALIDATIONCODE");

        Package pRequest = new Package();
        pRequest.setTid(this.type);

        try {

            // 增加字段，验证码
            VerifyField verifyField = new VerifyField((short) 4095);
            verifyField.validationCode = temp;
            // The length is counted in UTF-8 bytes, so "abc" gives 3 while one Chinese character
            // alone also gives 3.
            verifyField.validationCodeLen = temp.getBytes("utf-8").length;
            pRequest.AddField(verifyField);


            // 获取模块业务数据
            ReqRefreshIntegralItem reqRefreshIntegralItem = new ReqRefreshIntegralItem((short) 150);

            JSONObject object = new JSONObject(strJson);

            // getInt throws JSONException when req_id is missing or cannot be read as an int. The
            // catch below then prints the trace and the package is returned with only the
            // verification field.
            int req_id = object.getInt("req_id");
            Log.d("LOGIN", "json解析后reqId:" + req_id);

            reqRefreshIntegralItem.reqId = req_id;

            pRequest.AddField(reqRefreshIntegralItem);

        } catch (JSONException olt) {
            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;
    }
}
