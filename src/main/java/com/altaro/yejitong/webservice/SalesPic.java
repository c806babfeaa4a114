/*
 * Builds an upload request: a VerifyField with the stored validation code, then a
 * ReqSubmitSalesPic field. That field holds the JSON values sales_id, pic_name and pic_type
 * together with every byte of the file named by pic_path. The whole file is read into memory
 * before the field is added. A single catch covers every step, and any exception makes sendReqData
 * return null rather than a package. Callers therefore have to check for null before sending.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSubmitSalesPic;
import com.ralrevo.Package2.VerifyField;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class SalesPic {

    private Context context;
    private String strJson;
    /**
     * reqType holds the transaction id that sendReqData passes to setTid.
     */
    private int reqType;


    public SalesPic(Context context, int Type, String JsonIn) {

        this.context = context;
        this.reqType = Type;
        this.strJson = JsonIn;
    }

    public Package sendReqData() {

        // 加载配置文件
        Properties properties = PropertiesUtil.loadConfig(context);
        // A null value from an absent key makes getBytes below throw. This class's catch handles
        // it, so the method returns null.
        String temp = properties.getProperty("USER_VALIDATIONCODE");

        Package pRequest = new Package();
        pRequest.setTid(this.reqType);

        try {

            // 增加字段，验证码
            VerifyField verifyField = new VerifyField((short) 4095);
            verifyField.validationCode = temp;
            verifyField.validationCodeLen = verifyField.validationCode.getBytes("utf-8").length;

            pRequest.AddField(verifyField);


            /* 协议要传递的字段 */
            ReqSubmitSalesPic reqSubmitSalesPic = new ReqSubmitSalesPic(
                    (short) 28);

            //  解析json
            JSONObject refreshManagerReport = new JSONObject(strJson);
            // Four keys are read here; a missing one throws JSONException, which the broad catch
            // turns into a null result.
            String sales_id = refreshManagerReport
                    .getString("sales_id");

            String pic_path = refreshManagerReport
                    .getString("pic_path");

            String pic_name = refreshManagerReport
                    .getString("pic_name");

            int pic_type = refreshManagerReport.getInt("pic_type");


            Log.d("LOGIN", "json解析后salesId:" + sales_id);
            Log.d("LOGIN", "json解析后picPath:" + pic_path);
            Log.d("LOGIN", "json解析后picName:" + pic_name);
            Log.d("LOGIN", "json解析后picType:" + pic_type);


            reqSubmitSalesPic.salesId = sales_id;
            reqSubmitSalesPic.salesIdLen = reqSubmitSalesPic.salesId.getBytes("utf-8").length;
            // fileName comes from pic_name, not from pic_path, so the name sent need not match the
            // file actually read.
            reqSubmitSalesPic.fileName = pic_name;
            reqSubmitSalesPic.fileNameLen = reqSubmitSalesPic.fileName.getBytes("utf-8").length;
            reqSubmitSalesPic.picType = pic_type;

            // The path is opened as given; a missing file throws, and null is returned instead of
            // the package.
            InputStream in = new FileInputStream(pic_path);

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // The file is copied in chunks of up to 1024 bytes until read returns -1. A 2500-byte
            // file takes reads of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len = 0;
            try {
            while ((len = in.read(buffer)) != -1) {

                bout.write(buffer, 0, len);

            }
            } finally {
                // The finally block closes the input even if a read throws; that exception still
                // reaches the outer catch.
                in.close();
            }

            // content holds the whole file, and picContentLen below is its byte length, which is 0
            // for an empty file.
            byte[] content = bout.toByteArray();

            bout.close();
            reqSubmitSalesPic.picContentBuf = content;
            reqSubmitSalesPic.picContentLen = reqSubmitSalesPic.picContentBuf.length;


            pRequest.AddField(reqSubmitSalesPic);

        } catch (Exception e) {

            e.printStackTrace();
            // Every failure inside the try, including JSON and encoding errors, discards the
            // package along with the VerifyField already added.
            return null;
        }

        return pRequest;

    }
}
