/*
 * Activity that lists work logs read from LogDao. initData loads all logs for the current tab, and
 * initArrays copies them into three parallel arrays: dates, shortened contents and a status icon.
 * initLogsDetails binds those arrays to the ListView newest-first. A date picker can replace mLogs
 * with the logs of one day. Tapping a row opens either the edit or the read screen, chosen by the
 * log's state.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.AltColorAdapter;
import com.altaro.yejitong.dao.LogDao;
import com.altaro.yejitong.entity.ManagerLog;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FragmentWorkingLog extends BaseActivity {
	private TextView tvAdd;
	private TextView tvSearch;
	private ListView lstLog;
	private ActionBar actionBar;
	/**
	 * Source rows for the arrays below; each index in dates, contents and isSubs refers to the
	 * same position here.
	 */
	private List<ManagerLog> mLogs;
	private LogDao logDao;
	private String[] dates;
	private String[] contents;
	private int[] isSubs;
	/**
	 * Log category passed to every LogDao query and to the next screen; it starts at 1 and is only
	 * read in this class.
	 */
	private  int tabs=1;
	private Properties prop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_working_log1);
		
		logDao=new LogDao(FragmentWorkingLog.this);

		
		
		tvAdd=(TextView)findViewById(R.id.new_menu1);		
		tvSearch=(TextView)findViewById(R.id.new_menu2);
		
		
		
		
		
		// Opens the screen for writing a new log; the list picks it up on return because onResume
		// reloads it.
		tvAdd.setOnClickListener(new TextView.OnClickListener(){
			public void onClick(View v) {
				
				Intent it = new Intent();
				it.setClass(FragmentWorkingLog.this,AddManagerLogActivity.class);
				startActivity(it);
			}  			
		});
		
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date from the device calendar.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(FragmentWorkingLog.this,new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String strMonth;
						String strDay;
						Log.d("caocao", "monthOfYear="+monthOfYear);
						Log.d("eku", "zzzzz="+(monthOfYear+1));
						
						// The picker's month is zero-based, so it gets 1 added, and both month and
						// day are zero-padded; month index 2 and day 5 become "03" and "05".
						if(monthOfYear+1<10){
							strMonth="0"+(monthOfYear+1);
				        }else{
				        	strMonth=""+(monthOfYear+1);
				        }
						
						
						if(dayOfMonth<10){
				        	strDay="0"+dayOfMonth;
			        	}else{
			        		strDay=""+dayOfMonth;
			        	}
						// Builds a yyyy-MM-dd key for searchLog together with the current tab.
						String searchDate=year+"-"+strMonth+"-"+strDay;
						Log.d("MANAGER_LOG", searchDate);
						mLogs=logDao.searchLog(searchDate,tabs);
						if(mLogs.size()==0){
							Toast.makeText(FragmentWorkingLog.this, "没有日志", Toast.LENGTH_SHORT).show();
						    // On an empty result the arrays are still rebuilt, so the list is
						    // cleared instead of keeping the earlier rows.
						    initArrays();
						}else {
							initArrays();
						}			
					}				
				}, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE)).show();			
			}		
		});
		initData();
	}
	
    @Override  
    public void onResume() {
    	// Runs after onCreate's own initData as well, so the first start queries the logs twice;
    	// on every later return it shows an unfiltered list again.
    	initData();
        super.onResume();  
    }  

    @SuppressLint({ "SimpleDateFormat", "NewApi" })
	private void initData(){
    	
		actionBar = getActionBar();
		actionBar.setTitle("我的日志");
    	actionBar.setIcon(R.drawable.shop_manage_head);
    	actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_2));
        
        prop = PropertiesUtil.loadConfig(FragmentWorkingLog.this);       

        Log.d("tab", tabs+"");
        mLogs=logDao.getLog(tabs);
        Log.d("MANAGER_LOG", "查询出的结果数量："+mLogs.size());
        SimpleDateFormat simpleDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        Log.d("MANAGER_LOG", "查询出的日志数量："+mLogs.size());
       
        initArrays();
	} 
    
    /**
     * Rebuilds the arrays from whatever mLogs holds now, either the full list or a search result,
     * then rebinds the list.
     */
    public void initArrays(){
    	Log.d("eku", "size多少="+mLogs.size());
    	dates=new String[mLogs.size()];
    	contents=new String[mLogs.size()];
    	isSubs=new int[mLogs.size()];
    	for(int i=0;i<dates.length;i++){
    		dates[i]=mLogs.get(i).getDate();
    		contents[i]=mLogs.get(i).getContent();
    		// Content of 22 or more characters keeps its first 21 and gets "..."; a 30-character
    		// entry becomes 24 characters.
    		if(contents[i].length()>=22){
    			contents[i]=contents[i].substring(0, 21)+"...";
    		}
    		if(tabs==1){
    			if(mLogs.get(i).getState()==0){
    				// State 0 gets one icon and any other state gets the uploaded icon; this same
    				// state picks the target screen on click.
    				isSubs[i]=R.drawable.member_head1;
    			}else{
    				isSubs[i]=R.drawable.manager_log_has_upload;
    			}
    		}else{
    			Toast.makeText(FragmentWorkingLog.this, "tab怎么错了", Toast.LENGTH_SHORT).show();
    		}
    	}
    	Log.d("MANAGER_LOG", "日志类型tabs："+tabs);
    	initLogsDetails(dates, contents);
	}

	private void initLogsDetails(final String[] dates, String[] contents) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Row i takes array index length-1-i, so the last log in mLogs is shown first.
		for (int i = 0; i < dates.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("date", dates[dates.length - 1 - i]);
			// The pattern removes all whitespace, including line breaks, from the preview text.
			listItem.put("content", contents[contents.length - 1 - i].replaceAll("\\s*", ""));// 获取日志内容
			listItem.put("is_submit", isSubs[contents.length - 1 - i]);
			listItems.add(listItem);
		}
		AltColorAdapter sa = new AltColorAdapter(
				this,
				listItems,
				R.layout.simpleitem_manager_log,
				new String[] { "date", "is_submit", "content" },
				new int[] { R.id.log_time, R.id.tv_log_name, R.id.tv_log_content });
		lstLog = (ListView) findViewById(R.id.lst_working_log1);
		lstLog.setAdapter(sa);

		// 动态添加的一些跳转
		lstLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 改变背景颜色
				view.setBackgroundResource(R.color.bg_light_gray);
				Log.d("eku", "看看"+dates.length);
				// Maps the tapped row back to its array index; with 5 logs, position 0 is index 4.
				int logId=logDao.getId(dates[dates.length - 1 - position]);
				
                Intent it = new Intent();
                Bundle bd=new Bundle();
                bd.putInt("tabs", tabs);
                bd.putString("date", dates[dates.length - 1 - position]);
                bd.putInt("log_id", logId);
                it.putExtras(bd);
                Log.d("MANAGER_LOG", "是否提交："+mLogs.get(dates.length - 1 - position).getState());
				// State 0 opens SearchManagerLogActivity, and any other state opens
				// ReadManagerLogActivity.
				if(mLogs.get(dates.length - 1 - position).getState() == 0){		
					it.setClass(FragmentWorkingLog.this, SearchManagerLogActivity.class);
				}else{
					it.setClass(FragmentWorkingLog.this, ReadManagerLogActivity.class);
				}
				startActivity(it);
			}
		});
	}
}
