/*
 * Builds a request Package carrying the stored validation code followed by a ReqStoreRankRefresh
 * field. That field holds two integers read from the JSON keys type and mark. sendReqData loads
 * the config, sets the transaction id from the constructor argument and adds both fields in that
 * order. It returns the package to the caller.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqStoreRankRefresh;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店业绩排名card
 */
public class ReqShopRank {

    private Context context;
    private String strJson;
    private int type;

    public ReqShopRank(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        String temp = properties.getProperty("USER_VALIDATIONCODE");

        Package pRequest = new Package();
        // The field this.type is used here, before the JSON is parsed, so the JSON key type never
        // affects the transaction id.
        pRequest.setTid(this.type);

        try {

            // 增加字段，验证码
            VerifyField verifyField = new VerifyField((short) 4095);
            verifyField.validationCode = temp;
            verifyField.validationCodeLen = verifyField.validationCode.getBytes("utf-8").length;

            pRequest.AddField(verifyField);
            /* 协议要传递的字段 */
            ReqStoreRankRefresh reqserverrank = new ReqStoreRankRefresh(
                    (short) 84);

            //  解析json
            JSONObject refreshManagerReport = new JSONObject(strJson);
            // This local type shadows the field of the same name; from here on, type means the
            // JSON value, which only goes into reqserverrank.type.
            int  type= refreshManagerReport
                    .getInt("type");

            // A missing type or mark throws JSONException before either value is set, leaving only
            // the VerifyField in the package.
            int mark = refreshManagerReport.getInt("mark");
            reqserverrank.type = type;
            reqserverrank.mark = mark;
            Log.e("hutao", "field.type>>>>>>" + reqserverrank.type+"field.mark>>>"+ reqserverrank.mark);

            pRequest.AddField(reqserverrank);

        } catch (JSONException olt) {

            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            // The only source of this exception is the getBytes call on the validation code.
            oe.printStackTrace();
        }

        return pRequest;
    }
}
