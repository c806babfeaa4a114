/*
 * Lists the current month's figures, one row per day, from the "yeji" string list passed in the
 * intent, next to labels "1日" up to the last day of the month. The number of labels comes from
 * getDaysByYearMonth applied to today's date. Unless the configured node type is "30", tapping a
 * row opens SmallRankActivity for that single day, with the same date as start and end.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altaro.yejitong.adapter.CurrentMonthAdapter;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * 本月业绩
 */
public class MonthTableActivity extends BaseActivity {
	private ListView listview;
	private CurrentMonthAdapter adapter;
	private ArrayList<String> list=new ArrayList<String>();
	private Calendar calendar;
	private Properties prop;
	private SimpleDateFormat format1;
	private ActionBar actionBar;
	private String[]  time;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prop = PropertiesUtil.loadConfig(this);
		actionBar = this.getActionBar();
		actionBar.setTitle("业绩追踪");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_3));
		setContentView(R.layout.activity_month);
		listview=(ListView)findViewById(R.id.month_list);
		Date date=new Date(System.currentTimeMillis());
		format1=new SimpleDateFormat("yyyy-MM-dd");
		calendar=Calendar.getInstance();
		// format1 yields "yyyy-MM-dd", which is the layout getDaysByYearMonth slices; a 30-day
		// month gives 30 labels.
		time=new String[getDaysByYearMonth(format1.format(date))];
		for(int i=0;i<getDaysByYearMonth(format1.format(date));i++)
		{
			time[i]=(i+1)+"日";
		}
		list = getIntent().getStringArrayListExtra("yeji");//获取跳转传参的值
		adapter=new CurrentMonthAdapter(this, list,time);//设置adapter
		listview.setAdapter(adapter);
		//节点类型为30时不设置点击事件
		if(!prop.getProperty("USER_NODETYPE").equals("30")){
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//设置点击开始时间、结束时间
					calendar.set(Calendar.DAY_OF_MONTH,position+1);
					Intent intent = new Intent(MonthTableActivity.this,SmallRankActivity.class);
					intent.putExtra("biaoge", prop.getProperty("USER_NODETYPE"));
					intent.putExtra("date1",format1.format(calendar.getTime()));
					intent.putExtra("date2",format1.format(calendar.getTime()));//开始时间跟结束时间一样
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * Reads the year from characters 0–4 and the month from 5–7 of a "yyyy-MM-dd" string and
	 * returns the month's length, e.g. month "02" in a non-leap year gives 28.
	 */
	public static int getDaysByYearMonth(String date){  
		Calendar a = Calendar.getInstance();  
		a.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));  
		a.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7))-1);  
		a.set(Calendar.DATE, 1);//把日期设置为当月第一天  
		// roll changes the day without carrying into the month, so rolling day 1 back by one wraps
		// to the last day of the same month; add would step into the previous month.
		a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天  
		int maxDate = a.get(Calendar.DATE);  
		return maxDate;  
	}
}
