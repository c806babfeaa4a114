/*
 * Builds a checklist screen from a two-level process tree read from the local ProcessDao. Groups
 * are the children of id "4", and items are the children of each group. The list has a header with
 * period and assistant spinners and weather fields. On commit, every item is turned into one
 * delimited string, which is either sent to the server or saved for later offline upload.
 * onCreateView sizes childIds and childViews before initlist attaches the adapter. The adapter
 * caches each child row in childViews so commitprocess can read its check box and note.
 * handlePackage and handleErrorEvent close the progress dialog, and MyReceiver updates and saves
 * the weather fields.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.ProcessDao;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspMubiao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程界面
 * 
 */

public class Processfragment extends Fragment implements IHandlePackage {


	private View rootView;
	/**
	 * Header view inflated by initlist; it must exist before onCreateView looks up the spinners
	 * and weather fields in it.
	 */
	private View headview;
	ProcessDao processDao;
	private Button commitButton;
	private Spinner periodSpinner;
	private Spinner assistantSpinner;
	String[] periodLabels = { "1", "2", "3" };
	/**
	 * Position of the selected period spinner entry as a string, sent as "two"; "0" until the
	 * listener fires.
	 */
	String periodIndex = "0";
	private OfflineDao olDao;
	private TextView dateText;
	private TextView weatherText;
	private TextView temperatureText;
	private NotificationManager mNM;
	private ProgressDialog pdialog;
	private AssistantDao asDao;
	private String[][] groupChildIds;//组名ID
	/**
	 * childIds[i][j] is the id of the j-th child of the i-th group under "4", in DAO order.
	 */
	private String[][] childIds;//子项ID
	/**
	 * Same shape as childIds; an entry stays null until the adapter builds that child row, and
	 * commitprocess treats a null row as unchecked with the note "无".
	 */
	private View[][] childViews;//记录视图
	String ischeck = "";
	Properties prop;//加载配置文件
	/**
	 * Name chosen in the assistant spinner; while it is empty, commitprocess refuses to upload and
	 * shows a toast instead.
	 */
	private String assistant="";
	
	private MyReceiver receiver=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The null guard stops a second registration if the view is created again on the same
		// fragment; onDestroy unregisters it.
		if(receiver==null){
			receiver=new MyReceiver();
			IntentFilter filter =new IntentFilter();
			filter.addAction("com.ljq.activity.CountService");
			this.getActivity().registerReceiver(receiver, filter);
		}
		
		processDao = new ProcessDao(getActivity());
		olDao = new OfflineDao(getActivity());
		prop = PropertiesUtil.loadConfig(getActivity());
		processDao.findbyparent("4");
		// One row per group, each sized to that group's child count; for example, groups with 3
		// and 2 children give rows of length 3 and 2.
		childIds=new String[processDao.findbyparent("4").size()][];
		for(int i=0;i<childIds.length;i++){
			childIds[i]=new String[processDao.findbyparent(processDao.findbyparent("4").get(i).getId()).size()];
			
			for(int j=0;j<childIds[i].length;j++){
				childIds[i][j]=processDao.findbyparent(processDao.findbyparent("4").get(i).getId()).get(j).getId();
				
			}
		}
		// childViews gets the same shape as childIds, with all entries null, so the adapter and
		// commitprocess can index both arrays by the same positions.
		childViews=new View[processDao.findbyparent("4").size()][];
		for(int i=0;i<childIds.length;i++){
			childViews[i]=new View[processDao.findbyparent(processDao.findbyparent("4").get(i).getId()).size()];
		}
		// rootView must be inflated before initlist, which finds the list inside it and creates
		// headview.
		rootView = inflater.inflate(R.layout.fragment_process, container, false);
		initlist();
		commitButton = (Button) rootView.findViewById(R.id.b1);
		periodSpinner = (Spinner) headview.findViewById(R.id.spiner1);
		assistantSpinner = (Spinner) headview.findViewById(R.id.spiner2);
		dateText = (TextView) headview.findViewById(R.id.ht1);
		weatherText = (TextView) headview.findViewById(R.id.ht2);
		temperatureText = (TextView) headview.findViewById(R.id.ht3);

		// The three labels map to positions 0 to 2, which become periodIndex.
		ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1 ,new String[]{"早","中","晚"});
		periodSpinner.setAdapter(periodAdapter);
		
			asDao = new AssistantDao(getActivity());
			List<String> lstAs = asDao.findAll();

		ArrayAdapter<String> assistantAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1,lstAs);
		assistantSpinner.setAdapter(assistantAdapter);
		
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				periodIndex = position + "";

			}
		});
		assistantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Queries the DAO again and indexes it by spinner position, so the DAO must return
				// the names in the same order the adapter was built with.
				assistant=asDao.findAll().get(position);
			}
		});
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				commitprocess();
			}
		});
		// Restores the weather last saved by MyReceiver, stamped with today's date as MM/dd.
		if(prop.getProperty("WEATHER").toString().length()!=0){
			//获取当前时间  
	        SimpleDateFormat sdf= new SimpleDateFormat("MM/dd");  
			dateText.setText(sdf.format(new Date()));
			weatherText.setText(prop.getProperty("WEATHER"));
			temperatureText.setText(prop.getProperty("WEATHER1"));
		}
		return rootView;
	}

	/**
	 * Requires a chosen assistant, then collects one record per item across all groups and uploads
	 * them together as request type 74.
	 */
	private void commitprocess() {
		
		
		if(!assistant.equals("")){
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("正在上传");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setIndeterminate(true);// 设置为不显示明确的进度
			pdialog.setCancelable(false);// 设置进度条是否可以按退回键取消
			pdialog.show();
			// Each item record is appended here followed by "normalSplit", so the string ends with
			// the separator.
			String three="";
			
			
			String s="";
			for(int i=0;i<childIds.length;i++){
				String[] s1=childIds[i];
				View[] vv=childViews[i];
				for(int j=0;j<s1.length;j++){
					View v=vv[j];
					// 每项格式：子项ID coco 是否执行 coco 备注 coco 父ID
					if(v==null){
						// For child id 12 with parent 5, this gives "12cocofalsecoco无coco5".
						s=s1[j]+"coco"+false+"coco"+"无"+"coco"+processDao.findparentid(s1[j]);
					}else{
						TextView view = (TextView) v.findViewById(R.id.t1);
						EditText edit = (EditText) v.findViewById(R.id.item2);
						CheckBox check = (CheckBox) v.findViewById(R.id.check);
						// Reads the state of the cached row: checked flag, the note text, and then
						// the item's parent id.
						s=s1[j]+"coco"+check.isChecked()+"coco"+edit.getText().toString()+"coco"+processDao.findparentid(s1[j]);
					}
					Log.d("EKU", "xxxxxxxxxxxxxxxxxxx===="+s);
									
					three=three+s+"normalSplit";
								
				}
			}
			
			
			
			
			int reqType = 74;
			// Only "frist", "two" and "three" carry data; the other keys are sent empty, and
			// "result" is sent as 0.
			JSONObject json = new JSONObject();
			try {
				json.put("frist", assistant);
				json.put("two", periodIndex);
				json.put("three", three);
				json.put("four", "");
				json.put("fav", "");
				json.put("rank", "");
				json.put("result",0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strJson = json.toString();
			int isOfflineMode = Integer.parseInt(prop
					.getProperty("IS_OFFLINE_MODE"));
			// A value of 0 sends the package now, with this fragment as handler, so the reply
			// arrives in handlePackage. Any other value stores the request in the offline table
			// and reports success right away.
			if (isOfflineMode == 0) {
				com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(getActivity(),
						reqType, strJson);
				ServiceClient.getInstance(getActivity()).sendWebPackage(this,
						pkg);
			} else {
				// The offline record keeps the same request type and JSON that online mode would
				// send.
				Offline ol = new Offline(0, reqType, strJson);
				olDao.save(ol);
				pdialog.dismiss();
				AlertDialog dlg = new AlertDialog.Builder(getActivity())
										.setTitle("提示")
										.setMessage("上传成功")
										.setPositiveButton(getResources().getString(
												R.string.back),
												new DialogInterface.OnClickListener() {
									
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														Log.d("SALES", "&(((((((((((((((n");					
													}
												}).create();
										dlg.show();
			}
		}else{
			// Shown when no assistant has been chosen; nothing is uploaded.
			Toast.makeText(getActivity(), "请输入责任人", Toast.LENGTH_SHORT).show();
		}
}
	
	
	
	
	
	

	@SuppressLint("NewApi")
	private void initlist() {
		headview= getActivity().getLayoutInflater().inflate(R.layout.processhead, null);
		
		ExpandableListView list = (ExpandableListView) rootView
				.findViewById(R.id.list1);
		list.setGroupIndicator(null);
		// The header is added before the adapter is set, which older Android versions require for
		// list headers.
		list.addHeaderView(headview);
		list.setFocusable(false);
		
		ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
			private View currentView;

			// Creates the title TextView for a group row. The computed width, for example 720 * 48
			// / 320 = 108 px, is only logged.
			TextView getTextView() {
				int exLst_scrnWIDTH = getActivity().getWindowManager()
						.getDefaultDisplay().getWidth() * 48 / 320;
				Log.d("TRAINING", "exLst高度1：" + exLst_scrnWIDTH);
				DisplayMetrics metric = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(metric);
				float density = metric.density;
				int densityDpi = metric.densityDpi;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView textView = new TextView(getActivity());
				textView.setLayoutParams(lp);
				// 垂直居中
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(7, 10, 0, 10);
				textView.setTextSize(20);
				return textView;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			@Override
			public View getGroupView(final int groupPosition,
					boolean isExpanded, View convertView, ViewGroup parent) {
				LinearLayout ll = new LinearLayout(getActivity());
				// 0 is LinearLayout.HORIZONTAL, so the bullet and the title sit side by side.
				ll.setOrientation(0);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				TextView textView = getTextView();
				ll.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_white));
				TextView tv= new TextView(getActivity());
				tv.setText(" ● ");
				tv.setTextColor(0xff41ac69);
				ll.addView(tv);
				textView.setText(((com.altaro.yejitong.entity.Process) getGroup(groupPosition))
						.getTitile());// 设置标题
				Drawable drawable1 = getResources().getDrawable(R.drawable.training_not_expanded);// 未展开
				Drawable drawable2 = getResources().getDrawable(R.drawable.training_is_expanded);// 已展开
				// setCompoundDrawables draws with the drawable's bounds, so the bounds must be set
				// first or the arrow would not appear.
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				if (!isExpanded) {
					textView.setCompoundDrawables(null, null, drawable1, null);
				} else {
					textView.setCompoundDrawables(null, null, drawable2, null);
				}

				ll.addView(textView);

				return ll;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public int getGroupCount() {

				// childViews has one row per group, so its length equals the group count taken in
				// onCreateView.
				return childViews.length;
			}

			@Override
			public Object getGroup(int groupPosition) {

				return processDao.findbyparent("4")
						.get(groupPosition);
			}

			@Override
			public int getChildrenCount(int groupPosition) {

				return processDao.findbyparent(
						processDao.findbyparent("4")
								.get(groupPosition).getId()).size();
			}

			@Override
			public View getChildView(final int groupPosition,
					final int childPosition, boolean isLastChild,
					View convertView, ViewGroup parent) {
				
				LayoutInflater inflater = getActivity().getLayoutInflater();
				
				// The cached view for this position is used instead of convertView, so each item
				// keeps its own check box and note while the list is scrolled.
				if(childViews[groupPosition][childPosition]==null){
					currentView=inflater.inflate(R.layout.item_process, null);
				}else{
					currentView=childViews[groupPosition][childPosition];
					Log.d("eku", "VIew 不为空=============");
				}
				
				TextView t1 = (TextView) currentView.findViewById(R.id.t1);
				// Items are numbered from 1 within their group, as in "1.title".
				t1.setText((childPosition+1)+"."+processDao.findbyid(childIds[groupPosition][childPosition]).getTitile());
				final EditText edit = (EditText) currentView.findViewById(R.id.item2);
				final CheckBox check = (CheckBox) currentView.findViewById(R.id.check);
				// The listener is set again on every bind; commitprocess reads the check box
				// directly rather than ischeck.
				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.d("eku", "+++++++++++++++++++++++");
						if(isChecked){
							ischeck="执行";
						} else{
							ischeck="没执行";
						}
					}
				});
				edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus clears the note, so earlier text is lost when the field is
						// tapped again.
						if(hasFocus){
							edit.setText("");
						}
					}
				});
				
				Log.d("EKU", "=============="+childIds);
				
				
				// The row is stored so later binds and commitprocess get this same view.
				childViews[groupPosition][childPosition]=currentView;
				return currentView;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// Ids are plain positions, which stay stable because the item sets are fixed when
				// the view is created.
				return childPosition;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return processDao.findbyparent(
						processDao.findbyparent("4")
								.get(groupPosition).getId()).get(
						childPosition);
			}
	};
		
		
		list.setAdapter(adapter);

	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Acts only on replies addressed to this fragment. The first field is the overall result;
		// any code other than 1 closes the dialog and shows an error.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MAIN", "***********************fds.zize():" + fds.size());
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("MAIN", "***********************" + rlt);
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(getActivity(),
						getResources().getString(R.string.load_data_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// 获取TID
				int tid = pkg.getTid();
				switch (tid) {
				// Fields after the first are per-record results. A nonzero code closes the dialog
				// and shows success, and a zero code is only logged. If every code is 0, the
				// dialog stays open.
				case 75:
					// 处理返回结果,这里没有其他返回结果，只要判断是否插入成功就行
					// 从1开始，第一个是返回结果
					for (int i = 1; i < fds.size(); i++) {
						RspMubiao fd = (RspMubiao) fds.get(i);
						int rltCode = fd.rltCode;
						if (rltCode == 0) {
							Log.d("MAIN", "广告：" + rltCode);
						} else {
							Log.d("MAIN", "插入成功");
							pdialog.dismiss();
							Toast.makeText(getActivity(), "上传成功",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			// Event 5 closes the upload dialog and shows a network-failure alert, but only if the
			// dialog is still showing.
			case 5:
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(getActivity())
							.setTitle(
									getResources().getString(R.string.warning))
							.setMessage("刷新数据失败，请检查网络")
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.d("SALES", "&(((((((((((((((n");
										}
									}).create();
					dlg.show();
				} else {
					Log.d("MEMBER", "dialog已经消失");
				}
				break;
			default:
				break;
			}
		}
	}
	


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}
    /**
     * Handles the weather broadcast. It shows the "weather" and "Temperature" extras with today's
     * date and saves them as WEATHER and WEATHER1, so the next onCreateView restores them.
     */
    public class MyReceiver extends BroadcastReceiver{  
    	  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            Bundle bundle=intent.getExtras();  
            String weather =bundle.getString("weather");
            String Temperature =bundle.getString("Temperature");
            Log.e("eku", "xxyyyyyyyyyyyyyyyyyy================="+weather);
            SimpleDateFormat sdf= new SimpleDateFormat("MM/dd");  
			dateText.setText(sdf.format(new Date()));
			weatherText.setText(weather);
			temperatureText.setText(Temperature);
			//把天气状态保存起来
			if(prop==null){
				prop = PropertiesUtil.loadConfig(getActivity());
			}
	        prop.put("WEATHER", weather);
	        prop.put("WEATHER1", Temperature);
	        PropertiesUtil.saveConfig(getActivity(), prop);
        }  
    }
}
