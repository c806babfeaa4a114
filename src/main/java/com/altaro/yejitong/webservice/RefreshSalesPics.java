/*
 * Builds a request Package from the stored validation code and three JSON values: node_id and
 * sales_id as strings and mark as an int. The constructor only stores inputs. sendReqData loads
 * the config, adds the VerifyField, then fills and adds one ReqRefreshSalePics field, and returns
 * the package unsent.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqRefreshSalePics;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshSalesPics {

    private Context context;
    private String strJson;
    private int type;

    public RefreshSalesPics(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {

        String temp;
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // If USER_VALIDATIONCODE is absent, temp is null and getBytes below throws a
        // NullPointerException that escapes the method.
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
            ReqRefreshSalePics reqRefreshSalePics = new ReqRefreshSalePics((short) 120);

            JSONObject object = new JSONObject(strJson);

            // All three keys are read before any field is set, so a JSONException on any of them
            // leaves the package with only the VerifyField.
            String updateTime = object.getString("node_id");
            int mark = object.getInt("mark");
            String salesId = object.getString("sales_id");
            Log.d("LOGIN", "json解析后updateTime:" + updateTime);
            Log.d("LOGIN", "json解析后mark:" + mark);
            Log.d("LOGIN", "json解析后salesId:" + salesId);

            reqRefreshSalePics.nodeId = updateTime;
            // Each string field is paired with its UTF-8 byte length: node "N1" gives 2, and a
            // Chinese character counts as 3.
            reqRefreshSalePics.nodeIdLen = reqRefreshSalePics.nodeId.getBytes("utf-8").length;
            reqRefreshSalePics.mark = mark;
            reqRefreshSalePics.salesId = salesId;
            // salesIdLen follows the same rule, counting the bytes of salesId rather than its
            // characters.
            reqRefreshSalePics.salesIdLen = reqRefreshSalePics.salesId.getBytes("utf-8").length;

            pRequest.AddField(reqRefreshSalePics);

        } catch (JSONException olt) {
            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;
    }

}
