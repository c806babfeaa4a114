/*
 * Shows a ranked list of stores with their results and targets for the rank type passed in the
 * intent's "tab" extra, and loads more rows when the user scrolls to the footer. refreshRank sends
 * the type and paging mark, guarded by isRefresh so one request is in flight at a time.
 * handlePackage splits the reply into numbered rows, appends them to array, advances mark and
 * rebuilds the list at the saved scroll position. onScroll and onScrollStateChanged together
 * decide when to ask for the next page.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.PreRankAdapter;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspStoreRankRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业绩考核排名当天
 */
public class ActivityPrePkDay extends BaseActivity implements
		IHandlePackage, AbsListView.OnScrollListener {

	private ListView lstPk;
	private ProgressDialog pdialog;
	private ActionBar actionBar;
	private Properties prop;
	/**
	 * Sent to the server as "type".
	 */
	private int tabs;//排行类型
	private String split = "bossSplit";//与服务器端一致的分隔符
	/**
	 * Server paging mark, updated from each reply that returns a larger one.
	 */
	private int mark = 0;
	private int isRefresh = 0; //表示当前是否正在刷新
	private View moreView;
	private int lastItem;
	private int currentPosition;
	/**
	 * Rows from every page, keyed "bianhao", "name", "yeji" and "mubiao". Each rebuild hands the
	 * whole list to a new adapter.
	 */
	ArrayList<HashMap<String, Object>> array = new ArrayList<HashMap<String, Object>>(); 

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pre_pk);
		// Reads the extras bundle directly, so the starting intent must carry extras.
		tabs = getIntent().getExtras().getInt("tab");
		pdialog = new ProgressDialog(this);
		prop =PropertiesUtil.loadConfig(this);
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		lstPk = (ListView) this.findViewById(R.id.lst_pk);
		lstPk.setDividerHeight(0);
		// 设置ActionBar
		actionBar = getActionBar();
		actionBar.setTitle("业绩排名");
		actionBar.setIcon(R.drawable.preformance_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_3));
		if(isNetWorkConnected(this)){
		 refreshRank();}
		else{
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 刷新排行
	private void refreshRank() {
		// A second call while a request is pending does nothing. The flag is cleared by a reply,
		// an error event, or offline mode.
		if (isRefresh == 0) {
			isRefresh = 1;
			pdialog.setMessage("刷新数据中。。。");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.show();
			JSONObject json = new JSONObject();// 客户端传到服务器端的数据
			try {
				json.put("type", tabs);
				json.put("mark", mark);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String strJson = json.toString();// 将JSONObject类型的参数转成String
			int reqType = 82;
			// Any non-zero IS_OFFLINE_MODE skips the network call. The dialog is closed and the
			// flag reset so a later scroll can try again.
			int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
			if(isOfflineMode == 0){				
				com.ralrevo.Package2.Package pkg = WebServiceCenter
						.CallWebServiceReq(this, reqType, strJson);// 把所需数据封装成包
				ServiceClient.getInstance(this).sendWebPackage(this, pkg);//把封装得到的包发送出去
			} else {
				pdialog.dismiss();
				isRefresh = 0;
			}
		}
	}

	// 加载listview数据
	private void initList() {
		for(int i=0;i<array.size();i++){
		Log.d("array", "mubiao=" +array. get(i).get("mubiao"));
		Log.d("array", "lv=" + array.get(i).get("lv"));
		}
		PreRankAdapter pa = new PreRankAdapter(this, array, prop.getProperty("STORE_NAME"));
		// The footer is added before setAdapter; handlePackage removes it first, so each rebuild
		// has one footer.
		lstPk.addFooterView(moreView);
		lstPk.setAdapter(pa);
		lstPk.setOnScrollListener(this);
		// A new adapter resets scrolling, so the first visible position saved when loading began
		// is restored.
		lstPk.setSelection(currentPosition);
	}
	//判断网络是否可用
		public boolean isNetWorkConnected(Context ctx) {
			// Returns false for a null context or when there is no active network; otherwise it
			// returns the active network's isAvailable.
			if (ctx != null) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				}
			}
			return false;
		}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount,
			int totalItemCount) {
		Log.d("MEMBER", "firstVisibleItem="+firstVisibleItem+"\nvisibleItemCount="+visibleCount+"\ntotalItemCount"+totalItemCount);
		// Position of the last visible list item, including the footer.
		lastItem = firstVisibleItem + visibleCount -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("eku", "lastItem="+lastItem);
		Log.d("eku", "mark="+mark);
		// When mark equals the row count, position mark is the footer. For example, with 20 rows
		// the footer is at 20, and first visible 12 with 9 visible gives lastItem 20, so the next
		// page loads once scrolling stops.
		if(lastItem == mark && scrollState == SCROLL_STATE_IDLE ){
			Log.d("LOG", "拉到最底部");
			moreView.setVisibility(View.VISIBLE);
			currentPosition = lstPk.getFirstVisiblePosition();
			refreshRank();
		}
	}

	@Override
	public void handlePackage(IHandlePackage rcver,
			com.ralrevo.Package2.Package pkg) {
		moreView.setVisibility(View.GONE);
		// The footer is detached for every reply, before the receiver check.
		lstPk.removeFooterView(moreView);
		if (this == rcver) {
			if(pdialog != null){
				
			pdialog.dismiss();}
			isRefresh = 0;
			ArrayList<Field> fds = pkg.getData();
			Log.d("PK", "***********************fds.zize():"
					+ fds.size());
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("PK", "*********************" + rlt);
			if (rlt != 1) {
				Toast.makeText(this, getResources().getString(R.string.load_data_error), Toast.LENGTH_SHORT)
						.show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				case 83:
					// The ranking data is read from the last field, not a fixed index.
					RspStoreRankRefresh fd1 = (RspStoreRankRefresh) fds.get(fds.size()-1);
					if(fd1.rltCode == 0){
						Toast.makeText(this, "没有更多排行数据", Toast.LENGTH_SHORT).show();
						break;
					}
					String store = fd1.store;
					String yeji = fd1.yeji;
					String mubiao = fd1.mubiao;
					int newmark =fd1.mark;
					String []stores = store.split(split);
					String []yejis = yeji.split(split);
					String []mubiaos = mubiao.split(split);
					int length = stores.length;
					Log.d("eku", "mubiao="+ mubiao);
					// Rows are added only if the server advanced the mark. With mark 20 and three
					// stores, they are numbered 21, 22 and 23.
					for(int i=0;newmark > mark && i<stores.length;i++){
						HashMap<String, Object> map = new HashMap<String, Object>();
						int bianhao = mark + i + 1;
						map.put("bianhao", bianhao);
						map.put("name", stores[i]);
						map.put("yeji", yejis[i]);
						map.put("mubiao", mubiaos[i]);
						Log.d("eku", "mark+i+1="+bianhao);
						Log.d("eku", "mubiao="+ mubiaos[i]);
						array.add(map);
					}
					if(newmark > mark){
						mark = newmark;
						initList();
					}else{
						// Nothing new arrived, so only the footer is put back and the list is not
						// rebuilt.
						lstPk.addFooterView(moreView);						
					}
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
			case 5:
				if(pdialog != null){					
				pdialog.dismiss();
				// Clearing the flag lets a later scroll retry the request.
				isRefresh = 0;
				Log.d("PK", "************event.eventDesp" + event.eventDesp);
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle(
								getResources().getString(R.string.warning))
						.setMessage( getResources().getString(R.string.data_interaction_error))
						.setPositiveButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Log.d("PK", "&((((((((((((((("
												+ "n");
									}
								}).create();
				dlg.show();
				}
				break;
			}
		}

	}

}
