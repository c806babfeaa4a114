/*
 * Builds a request Package of sales records from a string of JSON objects. sendReqData adds the
 * stored validation code as the first field. It then appends one ReqSalesRecordSubmit field per
 * record, in input order. Each text value is paired with its UTF-8 byte length. JSON and encoding
 * errors are logged, and the package built so far is still returned.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqSalesRecordSubmit;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SalesRecordSubmit {

	private Context context;
	private int type;
	private String strJson;
	public SalesRecordSubmit(Context context, int type, String strJson) {
		this.context = context;
		this.type = type;
		this.strJson = strJson;
	}

	/**
	 * The result holds 1 plus the number of records read; three objects give 4 fields, matching
	 * the count logged at the end. USER_VALIDATIONCODE must exist, because a null value makes
	 * getBytes throw a NullPointerException that neither catch handles.
	 */
	public Package sendReqData() {
		Properties prop = PropertiesUtil.loadConfig(context);
		String validationCode = prop
				.getProperty("USER_VALIDATIONCODE");
		Package pkg = new Package();
		pkg.setTid(type);
		
		try {
			VerifyField vField = new VerifyField((short) 4095);
			vField.validationCode = validationCode;
			vField.validationCodeLen = validationCode.getBytes("utf-8").length;
			pkg.AddField(vField);
			
			// Records come as JSON objects joined by the literal text "split"; each object is read
			// whole, so "split" inside a value stays part of it. An empty strJson gives no records.
			JSONTokener tokener = new JSONTokener(strJson);
			
			// skipTo returns 0 once no opening brace remains, which ends the loop. Separator text
			// between objects is passed over.
			while (tokener.skipTo('{') != 0) {

			// nextValue consumes one whole object, nested braces included, so the next skipTo
			// starts after it.
			JSONObject jo = (JSONObject) tokener.nextValue();
				Log.e("devtag", "split后的json" + jo);
			ReqSalesRecordSubmit field = new ReqSalesRecordSubmit(
					(short) 72);

			field.time = jo.getString("time");
			// Lengths count UTF-8 bytes, not characters: "12:30" gives 5, while one Chinese
			// character gives 3.
			field.timeLen = jo.getString("time").getBytes("utf-8").length;

			field.productCode = jo.getString("productCode");
			field.productCodeLen = jo.getString("productCode").getBytes("utf-8").length;

			field.productNumber = jo.getInt("productNumber");

			field.realPrice = jo.getString("realPrice");
			field.realPriceLen = jo.getString("realPrice").getBytes("utf-8").length;

			field.memberNumber = jo.getString("memberNumber");
			field.memberNumberLen = jo.getString("memberNumber").getBytes("utf-8").length;

			field.salesOrderNumber = jo.getString("salesOrderNumber");
			field.salesOrderNumberLen = jo.getString("salesOrderNumber").getBytes("utf-8").length;

			field.productCategory = jo.getString("productCategory");
			field.productCategoryLen = jo.getString("productCategory").getBytes("utf-8").length;

			field.productSeries = jo.getString("productSeries");
			field.productSeriesLen = jo.getString("productSeries").getBytes("utf-8").length;
			Log.e("devtag", ""+"jo.getString(productSeries)"+jo.getString("productSeries"));

			field.productStyles = jo.getString("productStyles");
			field.productStylesLen = jo.getString("productStyles").getBytes("utf-8").length;

			field.RetailPrice = jo.getString("RetailPrice");
			field.retailPriceLen = jo.getString("RetailPrice").getBytes("utf-8").length;

			field.Discount = jo.getString("Discount");
			field.discountLen = jo.getString("Discount").getBytes("utf-8").length;

			field.clubId = jo.getString("clubId");
			field.clubIdLen = jo.getString("clubId").getBytes("utf-8").length;

			// Keys are matched exactly, so the sender must write "exchangepoint" in lower case and
			// "RetailPrice" and "Discount" with capitals.
			field.exchangePoint = jo.getString("exchangepoint");
			field.exchangePointLen = jo.getString("exchangepoint").getBytes("utf-8").length;

			field.salesAssistant = jo.getString("salesAssistant");
			field.salesAssistantLen = jo.getString("salesAssistant").getBytes("utf-8").length;

			field.moneyway = jo.getString("moneyway");
			field.moneywayLen = jo.getString("moneyway").getBytes("utf-8").length;

			pkg.AddField(field);
			}
		} catch (JSONException e) {
			Log.e("devtag", "JSONException");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Log.e("devtag", "UnsupportedEncodingException");
			e.printStackTrace();
		}
		Log.e("devtag", "field个数" + pkg.getData().size());
		return pkg;
	}
}
