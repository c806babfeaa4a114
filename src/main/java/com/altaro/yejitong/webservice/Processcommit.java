/*
 * Packs a series of records from a JSON string into a request Package, after a first field with
 * the configured validation code. Each '{' found in the text starts one object, which is read
 * whole and copied into its own field of six strings and one integer.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Processcommit {
	private Context context;
	private int type;
	private String strJson;
	
	public Processcommit(Context context,int type,String strJson){
		
		this.context=context;
		this.type=type;
		this.strJson=strJson;
		
	}
	public Package sendReqData(){
		
		String validationCode = PropertiesUtil.loadConfig(context).getProperty(
				"USER_VALIDATIONCODE");
		Package pack = new Package(); //协议CODE
		pack.setTid(type);
		try {
			//验证域
			VerifyField filed = new VerifyField((short) 4095);
			filed.validationCode = validationCode;
			filed.validationCodeLen = (validationCode.getBytes("utf-8")).length;
			pack.AddField(filed);
				
			JSONTokener tokener = new JSONTokener(strJson);
			// skipTo returns 0 once no '{' remains, which ends the loop. nextValue consumes the
			// whole object, so its nested braces are not revisited.
			while(tokener.skipTo('{') != 0){	
				JSONObject js = (JSONObject) tokener.nextValue();  
				RspMubiao field=new RspMubiao((short) 74);
		
				 
				// All seven keys (frist, two, three, four, fav, rank and result) are required. The
				// first missing one throws JSONException and stops the loop, keeping the records
				// already added.
				String fristexpect=js.getString("frist");

				String twogoal=js.getString("two");
				String threerelive=js.getString("three");
				String onrelive=js.getString("four");
				String legend=js.getString("fav");
				String ranking=js.getString("rank");
				int  result=js.getInt("result");
				field.frist = fristexpect;
				// Each length is the UTF-8 byte count of its string, e.g. 6 for two Chinese
				// characters.
				field.fristLen = (fristexpect.getBytes("utf-8"))
						.length;
			     
				field.two= twogoal;
				field.twoLen = (twogoal.getBytes("utf-8"))
						.length;
				field.three= threerelive;
				field.threeLen = (threerelive.getBytes("utf-8"))
						.length;
				 field.four= onrelive;
				field.fourLen = (onrelive.getBytes("utf-8"))
						.length;
				field.fav= legend;
				field.favLen = (legend.getBytes("utf-8"))
						.length;
				 field.rank= ranking;
				field.rankLen = (ranking.getBytes("utf-8"))
						.length;
				 field.rltCode= result;
				 
				 pack.AddField(field); 
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pack;
		
	}
}
