/*
 * Shows performance figures against targets, using the yeji and target string lists passed in the
 * intent. For users whose node type is not 30, tapping a row opens SmallRankActivity with the
 * first and last dates of the month that row stands for. The shared calendar starts at the current
 * date, and each tap sets its month from the row position.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altaro.yejitong.adapter.CurrentYearAdapter;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/**
 * 历史业绩
 */
public class CurrentYearActivity extends BaseActivity {

	private ActionBar actionBar;
	private List<String> listofyeji;
	private List<String> listoftarget;
	private ListView listview;
	private CurrentYearAdapter adapter;
	private Properties prop;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Shared across taps, so the year stays the one that was current when the activity was
	 * created.
	 */
	Calendar calendar = Calendar.getInstance();
	
	
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currentyear);
		prop=PropertiesUtil.loadConfig(CurrentYearActivity.this);
		actionBar = getActionBar();
		actionBar.setTitle("业绩追踪");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_3));
		
		listview=(ListView) findViewById(R.id.year_list);
		listofyeji=getIntent().getStringArrayListExtra("yeji");
		listoftarget=getIntent().getStringArrayListExtra("target");
		initList();
	}
	
	private void initList() {
		adapter=new CurrentYearAdapter(this, listofyeji, listoftarget);
		listview.setAdapter(adapter);
		// Node type "30" gets no click handler, so its rows do nothing when tapped.
		if(!prop.getProperty("USER_NODETYPE").equals("30")){ 
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row position is used as a zero-based Calendar month, so row 0 is
					// January.
					calendar.set(Calendar.MONTH, position);
					
					Intent it = new Intent(CurrentYearActivity.this,SmallRankActivity.class);
					// Passes the user's node type on as biaoge.
					it.putExtra("biaoge", prop.getProperty("USER_NODETYPE"));
					// For row 0 this yields date1 yyyy-01-01 and, after the maximum day is set,
					// date2 yyyy-01-31 in the calendar's year.
					int zz1 = calendar.getActualMinimum(Calendar.DATE);
					calendar.set(Calendar.DATE, zz1);
					it.putExtra("date1",dateFormat.format(calendar.getTime()));
					int zz = calendar.getActualMaximum(Calendar.DATE);
					calendar.set(Calendar.DATE, zz);
					it.putExtra("date2",dateFormat.format(calendar.getTime()));
					
					
					startActivity(it);
				}
			});
		}
	}

}
