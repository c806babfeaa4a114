/*
 * Draws the current year's monthly figures against targets in a CounterView chart. onCreate calls
 * refreshData, which shows a spinner and sends a type 103 request with today's date as JSON,
 * whatever the orientation. onResume separately requests landscape. handlePackage takes the tid
 * 104 reply and splits its allTarget and allYeJi strings on the normalSplit separator into twelve
 * values each. Those go to the chart with the screen density, and the raw strings are appended to
 * listofyeji and listoftarget. Tapping the table text opens CurrentYearActivity with both lists;
 * tapping the title finishes the activity.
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

import com.altaro.yejitong.helper.CounterView;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspNowYear;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class NowYearActivity extends Activity implements IHandlePackage {
	CounterView v;
	private TextView title;
	private float density;
	private static final String NORMALSPLIT = "normalSplit";
	private String tag;
	private Properties prop; 
	private TextView table;
	private ProgressDialog progressdialog;
	/**
	 * Raw monthly figure strings, appended on each tid 104 reply and passed to CurrentYearActivity
	 * under the yeji key.
	 */
	private ArrayList<String>listofyeji=new ArrayList<String>();
	/**
	 * Raw monthly target strings, filled in the same order as listofyeji and passed under the
	 * target key.
	 */
	private ArrayList<String>listoftarget=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nowyear);
		// Must exist before refreshData runs on the next lines, since that call configures and
		// shows it at once.
		progressdialog = new ProgressDialog(this);
		prop = PropertiesUtil.loadConfig(this);
		v=(CounterView) findViewById(R.id.mycountview);	
		refreshData();
		table=(TextView) findViewById(R.id.table);
		table.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NowYearActivity.this, CurrentYearActivity.class);
				intent.putStringArrayListExtra("yeji", listofyeji);
				intent.putStringArrayListExtra("target", listoftarget);
	            startActivity(intent);
			}
		});
		
		title=(TextView) findViewById(R.id.title);
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// Density is kept for the chart call in handlePackage.
		density = metric.density;
		int densityDpi = metric.densityDpi;
		System.out.println(density+"密度系数");
		Log.d("demsitu", density+"");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void refreshData() {
		
		progressdialog.setTitle("请稍后");
		progressdialog.setMessage("刷新数据中···");
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(false);
		progressdialog.show();

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = format1.format(date);

		
		JSONObject json = new JSONObject();
		// The config is loaded again before IS_OFFLINE_MODE is read; that value must parse as an
		// integer or parseInt throws.
		prop = PropertiesUtil.loadConfig(this);
		try {
			json.put("requesttime", nowTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String strJson = json.toString();

		int reqType = 103;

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
		
		// Landscape is requested on every resume. The data request does not depend on it and has
		// already been sent from onCreate.
		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
        
        super.onResume();
	
}
	
	/**
	 * Returns twelve two-digit month strings, from the current month going back. The day is set to
	 * 1 before each step back, so with a current month of 01 the list runs 01, 12, 11 and onward.
	 */
	public static List<String> getallmonth() {
		List<String> array = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		array.add(sf.format(calendar.getTime()).substring(5, 7));
			for(int i = 0;i < 11;i ++){
			calendar.set(Calendar.DAY_OF_MONTH,1);
			calendar.add(Calendar.MONTH, -1);
			array.add(sf.format(calendar.getTime()).substring(5, 7));
			System.out.println("其他月" + sf.format(calendar.getTime()));
		}
		return array;
	}


	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		Log.e("hutao","handlePackage》111");
		if (this != rcver) 
			return;
		
		ArrayList<Field> fds = pkg.getData();
		Log.d("MANAGER_LOG", "***********************fds.zize():" + fds.size());
		// Field 0 must be a ResultField. Code 1 goes on to the tid switch; any other code closes
		// the spinner and shows a toast.
		ResultField fd0 = (ResultField) fds.get(0);
		int rlt = fd0.optRltCode;

		if (rlt != 1) {
			progressdialog.dismiss();
			Toast.makeText(this, "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
		} else {

			Log.e("hutao","handlePackage》122");
			int tid = pkg.getTid();
			switch (tid) {
			case 104:
				Log.e("hutao","handlePackage》123");
				// Field 1 holds both separated strings; field 0 is the result checked above.
				RspNowYear fd = (RspNowYear) fds.get(1);
				progressdialog.dismiss();

				// Twelve slots, one per month. Each reply string must hold at least twelve
				// separated numbers, and any tokens past the twelfth are ignored.
				double[]target=new double[12];
				double[] yeji = new double[12];

				for (int i = 0; i < 12; i++) {
					// Index i of allTarget pairs with index i of allYeJi, so the two arrays line
					// up month by month for the chart.
					target[i]=Double.parseDouble(fd.allTarget.split(NORMALSPLIT)[i]);
				}
				for (int i = 0; i < 12; i++) {
					yeji[i] = Double.parseDouble(fd.allYeJi.split(NORMALSPLIT)[i]);
				}
				for (int i = 0; i < 12; i++) {
					// The unparsed strings are kept for the table screen, figures and targets in
					// matching order.
					listofyeji.add(fd.allYeJi.split(NORMALSPLIT)[i]);
				}
				for (int i = 0; i < 12; i++) {
					listoftarget.add(fd.allTarget.split(NORMALSPLIT)[i]);
				}

			

			// Targets go first, then the figures, then the density saved in onCreate.
			v.getdate(target,yeji,density);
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
