/*
 * Builds the log-sharing screen: it inflates the working-log layout, fills its list from
 * WebLogDao, and wires two bottom buttons that open the log search screen and the level
 * single-person screen. onCreateView loads the config properties first because the node-type check
 * needs them. initlist then reads two result lists from the DAO. The rows shown come from the
 * second list, while the item click handler reads name and time from the first list and content
 * from a fresh getLog() call, all at the tapped position. onResume invalidates the adapter so the
 * list redraws when the user returns, and the package, error and scroll callbacks have empty
 * bodies.
 */
package com.altaro.yejitong;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.adapter.AltColorAdapter;
import com.altaro.yejitong.dao.WebLogDao;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 日志交流
 */
public class CaseSharing extends Fragment implements IHandlePackage,AbsListView.OnScrollListener{

	private WebLogDao logd;                     //数据库数据
	/**
	 * Result of getLog(); the click handler looks up name and time here by the tapped list
	 * position.
	 */
	private List<HashMap<String,String>> list;  //大的集合
	/**
	 * Result of getLog1(); this is the list the adapter actually displays.
	 */
	private List<HashMap<String,String>> list1; //小的集合
	private AltColorAdapter logAdapter;         //日志列表适配器
	private TextView tvLevel;                   //层级单人交流
	private TextView tvSearch;                  //日志查询
	private Properties prop;
	private ListView Listv;                     //list

	/**
	 * 加载事件
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_working_log, container, false);
		prop=PropertiesUtil.loadConfig(getActivity());                        //获取参数
		tvLevel=(TextView) rootView.findViewById(R.id.managerlogbottom1);     //单人交流
		tvSearch=(TextView) rootView.findViewById(R.id.managerlogbottom2);	  //日志查询
        Listv=(ListView)rootView.findViewById(R.id.lst_working_log);          //list  
        initlist();    

        // Only node type "30" hides the level button; every other value keeps it visible. The
        // equals call here needs USER_NODETYPE to be present in the loaded config.
        if(prop.getProperty("USER_NODETYPE").equals("30"))       //如果是基层员工  不显示层级单人交流
        {
        	tvLevel.setVisibility(View.GONE);
        }
        
        
        /**
         * 查询日志
         */
        tvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(),FragmentWorkingLog.class);
				startActivity(it);
			}
		});
        
        /**
         * 层级单人交流
         */
        tvLevel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), LevelTerminalViewActivity.class);
				startActivity(it);
			}
		});
        
        
        
		return rootView;
	}

	
	/**
	 * 插入数据库中读取出来的数据
	 */
	private void initlist(){
		logd=new WebLogDao(this.getActivity());               //实例化数据库表
        list=logd.getLog();                                   //获取有内容的信息
        list1 = logd.getLog1();
        // Keys time, name and content map in order onto the three row TextViews, so the key array
        // and the id array must keep the same length and order.
        logAdapter = new AltColorAdapter(this.getActivity(), 
												list1,
									        	R.layout.manegeritemlog, 
									        	new String[]{"time","name","content"}, 
									        	new int[]{R.id.tv_training_score,R.id.tv_worker_name,R.id.tv_content});
        Listv.setAdapter(logAdapter);
		//监听事件
        Listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Greys the tapped row's background before the detail screen opens.
				v.setBackgroundResource(R.color.bg_gray);
				Intent it = new Intent();
				Bundle bd = new Bundle();
				// The position indexes list, not the displayed list1, and the content comes from a
				// new getLog() query at the same position.
				bd.putString("name", list.get(position).get("name").toString());
				bd.putString("date", list.get(position).get("time").toString());
				bd.putString("log", logd.getLog().get(position).get("content").toString());
				// updatestate "0" tells the detail screen not to add the comment menu.
				bd.putString("updatestate", "0");
				it.putExtras(bd);
				it.setClass(getActivity(), CaseSharingNextActivity.class);
				startActivity(it);
			}
		});    
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Null until onCreateView has run initlist, so a resume before that point is skipped.
		if (logAdapter != null) {
			logAdapter.notifyDataSetInvalidated();
		}

	}
	
	
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {

	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
