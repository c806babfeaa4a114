/*
 * Builds a request Package from the stored validation code and a JSON string passed in by the
 * caller; it does not send anything. The constructor only keeps the context, transaction id and
 * JSON. sendReqData loads the config and sets the transaction id. It then adds a VerifyField,
 * followed by a ReqRefreshExhibitionPics field filled from the JSON keys node_id and mark, in that
 * order, and returns the package.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqRefreshExhibitionPics;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshExhibitionPics {

    private Context context;
    private String strJson;
    private int type;

    public RefreshExhibitionPics(Context context, int Type, String JsonIn) {

        this.context = context;
        this.type = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {

        String temp;
        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // getProperty returns null when the key is absent; the getBytes call below then throws a
        // NullPointerException, which neither catch clause handles.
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
            ReqRefreshExhibitionPics reqRefreshExhibitionPics = new ReqRefreshExhibitionPics((short) 118);

            JSONObject object = new JSONObject(strJson);

            // A missing node_id or mark throws JSONException before AddField below runs, so the
            // package comes back holding only the VerifyField.
            String updateTime = object.getString("node_id");
            int mark = object.getInt("mark");
            Log.d("LOGIN", "json解析后updateTime:" + updateTime);
            Log.d("LOGIN", "json解析后mark:" + mark);

            reqRefreshExhibitionPics.nodeId = updateTime;
            // The length is the UTF-8 byte count, not the char count: "A1" gives 2, but a single
            // Chinese character gives 3.
            reqRefreshExhibitionPics.nodeIdLen = reqRefreshExhibitionPics.nodeId.getBytes("utf-8").length;
            reqRefreshExhibitionPics.mark = mark;


            pRequest.AddField(reqRefreshExhibitionPics);

        } catch (JSONException olt) {
            olt.printStackTrace();
        } catch (UnsupportedEncodingException oe) {
            oe.printStackTrace();
        }

        return pRequest;
    }

}
