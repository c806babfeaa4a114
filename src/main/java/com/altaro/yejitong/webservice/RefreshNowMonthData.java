/*
 * Builds a request Package whose single business value is a string joining the JSON key
 * requesttime, a fixed separator and the USER_NODETYPE config value. Both config values come from
 * one Properties load per call. The VerifyField is added first and the ReqNowMonth field second,
 * and the package is returned unsent.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqNowMonth;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本月业绩刷新
 */
public class RefreshNowMonthData {

    private Context context;
    private String strJson;
    private int type;

    public RefreshNowMonthData(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }


    public Package sendReqData() {

        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        String temp = properties.getProperty("USER_VALIDATIONCODE");

        Package pRequest = new Package();
        pRequest.setTid(this.type);

        try {

            // 增加字段，验证码
            VerifyField verifyField = new VerifyField((short) 4095);
            verifyField.validationCode = temp;
            // The byte length is taken from validationCode after it is assigned, which is the same
            // string as temp.
            verifyField.validationCodeLen = verifyField.validationCode.getBytes("utf-8").length;

            pRequest.AddField(verifyField);

            /* 协议要传递的字段 */
            ReqNowMonth reqNowMonth = new ReqNowMonth(
                    (short) 107);

            //解析json
            JSONObject refreshManagerReport = new JSONObject(strJson);
            String modifyTime = refreshManagerReport
                    .getString("requesttime");

            // Example: requesttime "t1" and USER_NODETYPE "3" give nowTime "t1cocobo3" and
            // nowTimeLen 9. If USER_NODETYPE is absent, string concatenation inserts the text
            // "null" rather than failing.
            String conn = "cocobo";
            String nodeType = properties.getProperty("USER_NODETYPE");
            reqNowMonth.nowTime = modifyTime + conn + nodeType;
            reqNowMonth.nowTimeLen = reqNowMonth.nowTime.getBytes("utf-8").length;

            // Only the raw requesttime is logged, not the joined string that is sent.
            Log.e("hutao", "modifyTime" + modifyTime);

            pRequest.AddField(reqNowMonth);

        } catch (JSONException olt) {

            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;

    }
}
