/*
 * Draws the current month's daily figures in a CounterViewMonth chart and fetches them only while
 * the screen is landscape. onResume requests landscape. refreshData then runs from
 * onConfigurationChanged, or from onCreate if the activity already starts in landscape. It shows a
 * spinner and sends a type 107 request with today's date as JSON. handlePackage takes the tid 108
 * reply and splits its allMonthYeji string on the normalSplit separator, one value per day of the
 * month. It passes the parsed values and the screen density to the chart and stores the raw
 * strings in list, which the table text hands to MonthTableActivity.
 */
package com.altaro.yejitong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.helper.CounterViewMonth;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspNowMonth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class NowMonthActivity extends Activity implements IHandlePackage {
	CounterViewMonth v;
	private TextView title;
	private float density;
	private int densityDpi;
	private int OFFSET_LEFT;
	private float RATIO;
	private static final String NORMALSPLIT = "normalSplit";
	private String tag;
	private Properties prop;
	private TextView table;
	private ProgressDialog progressdialog;
	/**
	 * Raw per-day value strings from the last reply. They go to MonthTableActivity when the table
	 * text is tapped, so the list is empty until a reply has arrived.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before anything else so that refreshData, which may run at the end of onCreate,
		// can configure and show it.
		progressdialog = new ProgressDialog(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_now_month);
		prop = PropertiesUtil.loadConfig(this);
		v=(CounterViewMonth) findViewById(R.id.mycountviewmonth);	
		table=(TextView) findViewById(R.id.table);
		title=(TextView) findViewById(R.id.title);
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		table.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(NowMonthActivity.this,MonthTableActivity.class);
				intent.putStringArrayListExtra("yeji", list);
				startActivity(intent);
				
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// Density is kept for the chart call in handlePackage.
		density = metric.density;
		densityDpi = metric.densityDpi;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			refreshData();
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The request is sent here, or from onCreate when it already starts in landscape. The check
		// reads the current resource configuration rather than newConfig.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			refreshData();
		}
	}

	private void refreshData() {
		progressdialog.setTitle("请稍后");
		progressdialog.setMessage("刷新数据中···");
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(false);
		progressdialog.show();

		Date date = new Date(System.currentTimeMillis());
		// Today in yyyy-MM-dd form, sent as the requesttime value.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = format1.format(date);

		
		JSONObject json = new JSONObject();
		
		try {
			json.put("requesttime", nowTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String strJson = json.toString();

		int reqType = 107;

		// IS_OFFLINE_MODE must be present in the loaded config and parse as an integer, otherwise
		// parseInt throws before any request is sent.
		int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
		if(isOfflineMode == 0){
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);	
		}else{
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);	
		}
	}

	@Override
	protected void onResume() {
		// Landscape is requested on every resume. The data request itself waits until the
		// configuration reports landscape.
		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		

        
        super.onResume();
	
}
	
	
	/**
	 * Returns twelve two-digit month strings, starting with the current month and going back one
	 * month at a time. If the current month is 03, the list is 03, 02, 01, 12, 11 and so on.
	 */
	public static List<String> getallmonth() {
		List<String> array = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		array.add(sf.format(calendar.getTime()).substring(5, 7));
			for(int i = 0;i < 11;i ++){
			// The day is reset to 1 before each step back, so every step lands on the first of the
			// previous month.
			calendar.set(Calendar.DAY_OF_MONTH,1);
			calendar.add(Calendar.MONTH, -1);
			array.add(sf.format(calendar.getTime()).substring(5, 7));
			System.out.println("其他月" + sf.format(calendar.getTime()));
		}
		return array;
	}
	
	/**
	 * Returns the day count of the month in a yyyy-MM-dd string. Characters 0-3 give the year and
	 * 5-6 the month, made zero-based. The date is set to 1 and rolled back one day, which wraps to
	 * the month's last day without changing the month. A month of 02 in a leap year gives 29.
	 */
	public static int getDaysByYearMonth(String date) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, Integer.parseInt(date.substring(0,4)));
        a.set(Calendar.MONTH, Integer.parseInt(date.substring(5,7)) - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		Log.e("hutao","来到了获取本月每天的业绩方法》》》》》》》》》》》》》》》》》》》》");
		Log.e("hutao","handlePackage》111");
		if (this != rcver) 
			return;
		
		ArrayList<Field> fds = pkg.getData();
		Log.d("MANAGER_LOG", "***********************fds.zize():" + fds.size());
		ResultField fd0 = (ResultField) fds.get(0);
		int rlt = fd0.optRltCode;

		if (rlt != 1) {
			progressdialog.dismiss();
			Toast.makeText(this, "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
		} else {

			Log.e("hutao","handlePackage》122");
			int tid = pkg.getTid();
			switch (tid) {
			case 108:
				Log.e("hutao","handlePackage》123");
				// Field 1 carries the figures; field 0 is the result code already checked above.
				RspNowMonth fd = (RspNowMonth) fds.get(1);
				progressdialog.dismiss();
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		        // One slot per day of the current month, for example 31 in a 31-day month. The
		        // reply string must hold at least that many separated tokens; any beyond that are
		        // ignored.
		        double[] yeji = new double[getDaysByYearMonth(format1.format(date))];
				for (int i = 0; i < yeji.length; i++) {
					yeji[i] = Double.parseDouble(fd.allMonthYeji.split(NORMALSPLIT)[i]);
					Log.e("hutao","allMonthYeji....................................."+yeji[i]);
				}
				
				list.clear();
				for (int i = 0; i < getDaysByYearMonth(format1.format(date)); i++) {
					// list is cleared first, so each landscape refresh replaces the month of
					// values that MonthTableActivity receives.
					list.add(fd.allMonthYeji.split(NORMALSPLIT)[i]);
				}
		        // The chart receives the parsed daily values together with the density saved in
		        // onCreate.
		        v.getdate(yeji, density);
		        break;

			}
		}

	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (this != rcver) 
			return;
		
		int id = event.eventID;
		switch (id) {
		case 5:
			// The spinner is dismissed whether or not it is showing. A warning dialog follows, and
			// its back button only writes a log line.
			progressdialog.dismiss();
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			Log.d("MANAGER_LOG","************event.eventDesp"+event.eventDesp);

			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage("数据返回错误")
					.setPositiveButton(getResources().getString(R.string.back),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.d("MANAGER_LOG", "&(((((((((((((((n");
								}
							}).create();

			dlg.show();
			break;
			
		default:
			break;
		
		}
		
	}

}
