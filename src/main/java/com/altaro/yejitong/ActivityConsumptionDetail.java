/*
 * Shows one member's consumption records, fetched from the server a page at a time. onCreate reads
 * the member id while setting up the action bar, wires the pull-to-refresh view, then calls
 * refreshData, which sends the paging mark and member id and shows a blocking progress dialog. The
 * reply arrives asynchronously in handlePackage, which turns parallel delimited strings into row
 * maps, appends them to list and rebuilds the adapter. mark is shared between request and reply,
 * so each footer pull asks for the page after the last one received.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ComsumptionDetailAdapter;
import com.altaro.yejitong.helper.PullToRefreshView;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspComsumptionDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 会员消费明细页面
 */
public class ActivityConsumptionDetail extends BaseActivity implements
		IHandlePackage, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private TextView nodata;
	private ActionBar actionBar;
	private ProgressDialog pdialog;
	private ListView detail_lv;
	private ComsumptionDetailAdapter adapter;
	/**
	 * Passed to String.split as a regex; it has no metacharacters, so it matches literally.
	 */
	public static final String NORMALSPLIT = "normalSplit";// 用来分隔字符串的标识
	private int mark=0;//分页标记，随请求发送并由返回数据更新
	private String memberid = "";//会员ID
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Request id from sendWebPackage, handed to the progress dialog's button listener.
	 */
	private int refreshId = 0;
	private PullToRefreshView pulltorefreshview;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumptiondetail);
		initActionBar();
		initUi();
		refreshData();
	}
	
	@Override 
	protected void onResume() { 
		super.onResume(); 
		// On the first resume the request is still pending and list is empty, so the placeholder
		// shows until initList runs.
		if(list.size() == 0){
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化列表项
	 */
	private void initList() {
		if(list.size() == 0){
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
		}
		// A new adapter is built over the whole accumulated list, so rows from earlier pages stay
		// visible.
		adapter = new ComsumptionDetailAdapter(this, list);
		detail_lv.setAdapter(adapter);
	}

	/**
	 * 初始化UI
	 */
	private void initUi() {
		detail_lv = (ListView) this.findViewById(R.id.detail_lv);
		nodata = (TextView) this.findViewById(R.id.nodata);
		pulltorefreshview = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		pulltorefreshview.setOnFooterRefreshListener(this);
		pulltorefreshview.setOnHeaderRefreshListener(this);
	}

	// 刷新数据
	private void refreshData() {
		try {
			JSONObject json = new JSONObject();
			json.put("mark", mark);
			json.put("memberid", memberid);
			String strJson = json.toString();
			int reqType = 133;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(
					this, reqType, strJson);
			// Requests go through ServiceClient. The answer comes back through handlePackage or
			// handleErrorEvent with this activity as the receiver.
			refreshId = ServiceClient.getInstance(this).sendWebPackage(this,
					pkg);
			// Called after sending so that refreshId already holds this request's id when the
			// dialog button is created.
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示dialog
	 */
	private void showDialog() {
		pdialog = new ProgressDialog(this);
		pdialog.setTitle(getResources().getString(R.string.wait));
		pdialog.setMessage("正在加载会员消费明细...");
		pdialog.setProgressStyle(-3);
		pdialog.setCancelable(false);
		pdialog.setButton("返回", new SureButtonListener(pdialog, this,
				refreshId));
		pdialog.setIndeterminate(true);
		pdialog.show();
	}

	@SuppressLint("NewApi")
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_5));
		actionBar.setTitle("消费明细");
		actionBar.setIcon(R.drawable.member_head);
		// Must run before refreshData in onCreate, because the request carries memberid.
		memberid = getIntent().getStringExtra("memberid");
	}

	@Override
	public void handlePackage(IHandlePackage rcver,
			com.ralrevo.Package2.Package pkg) {
		// Ends the footer animation for any incoming package, before the receiver check.
		pulltorefreshview.onFooterRefreshComplete();
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MEMBER", "***********************fds.zize():"
					+ fds.size());
			// The first field is the result header. Only optRltCode 1 counts as success.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("MEMBER", "*********************" + rlt);
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				// Only reply type 134 is handled; other types leave the dialog open.
				case 134:
					RspComsumptionDetail rsp = (RspComsumptionDetail) fds.get(1);// 返回消费数据记录                
					String storeName = rsp.storeName;
					String productName = rsp.productName;
					String number = rsp.number;
					String odd = rsp.orderNumber;
					String saleman = rsp.assistant;
					String time = rsp.time;
					// Taken from the reply before any parsing, so the next footer pull continues
					// from here even when this page is empty.
					mark = rsp.mark;
					// An empty store name string means the page has no records.
					if (!storeName.equals("")) {
						String[] storeNames = storeName.split(NORMALSPLIT);
						String[] productNames = productName.split(NORMALSPLIT);
						String[] numbers = number.split(NORMALSPLIT);
						String[] salemans = saleman.split(NORMALSPLIT);
						String[] odds = odd.split(NORMALSPLIT);
						String[] times = time.split(NORMALSPLIT);
						// Index i across the split arrays forms one row. For example, storeName
						// "A" + NORMALSPLIT + "B" yields two rows, whose product, number and other
						// values come from position 0 and position 1 of each array.
						for (int i = 0; i < storeNames.length; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("storename", storeNames[i]);
							map.put("productname", productNames[i]);
							map.put("number", numbers[i]);
							map.put("saleman", salemans[i]);
							map.put("odd", odds[i]);
							map.put("time", times[i]);
							list.add(map);	
							pdialog.dismiss();
							initList();
						}
					} else {
						// The toast tells "no data at all" (nothing loaded yet) apart from "no
						// more data" (earlier pages exist).
						if(list.size() == 0){
							Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(this, "暂无更多数据！", Toast.LENGTH_LONG).show();
						}
						pdialog.dismiss();
						initList();						
					}
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// Only event id 5 is handled; other ids are ignored.
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			case 5:
				// The alert replaces the progress dialog only if it is still up; otherwise the
				// event is just logged.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(
									getResources().getString(R.string.warning))
							.setMessage("提交失败，请检查网络后重试")
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.d("SALES", "&((((((((((((((("
													+ "n");
										}
									}).create();
					dlg.show();
				} else {
					Log.d("EXHIBITION", "dialog已经消失");
				}
				break;
			}
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull sends no request. After 1000 ms it closes the header indicator and only
		// shows a hint.
		pulltorefreshview.postDelayed(new Runnable() {
			@Override
			public void run() {
				pulltorefreshview.onHeaderRefreshComplete();
				Toast.makeText(ActivityConsumptionDetail.this,
						"没有更多数据，请尝试上拉加载更多图片", Toast.LENGTH_SHORT).show();
			}
		}, 1000);

	}
}
