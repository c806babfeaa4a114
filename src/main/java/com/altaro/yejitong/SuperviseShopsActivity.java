/*
 * Shows a paged list of shops for the kind passed in the launching intent, and opens a picture
 * grid for the tapped shop. Each page is requested through ServiceClient with request type 116 and
 * a page counter. The reply arrives later in handlePackage, which splits the returned id and name
 * strings, appends them to listData and mIds, advances the counter and rebuilds the list.
 * Scrolling to the footer row while idle and not loading asks for the next page. isLoading keeps
 * requests from overlapping and is cleared by both the success and the error callback.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSuperviseShops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 监管店铺列表
 */
public class SuperviseShopsActivity extends BaseActivity implements IHandlePackage,
		AbsListView.OnScrollListener {

	private ActionBar actionBar;
	private ProgressDialog pdialog;
	private ListView lstShops;
	/**
	 * Rows shown by the adapter, one map per shop with keys node_id and node_name; it only grows,
	 * each page being appended to the rows already loaded.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private View moreView;
	/**
	 * Index of the last visible row, footer included, updated on every scroll.
	 */
	private int lastItem;
	/**
	 * Page counter sent as mark in each request; it starts at 1 and is incremented only after a
	 * page with data arrives, so a failed or empty reply leaves it unchanged.
	 */
	private int mark = 1;
	/**
	 * First visible row saved before a page load and restored after the adapter is replaced, so
	 * the list does not jump back to the top.
	 */
	private int currentPosition;
	private boolean isLoading;

	private String kind;
	private String salesId;

	private String[] nodeIds;
	private String[] nodeNames;
	private String[] parentIds;
	/**
	 * Shop ids in the same order as listData, used to map a tapped position to a shop; positions
	 * at or beyond its size belong to the footer.
	 */
	private List<String> mIds = new ArrayList<String>();
	/**
	 * Separator between values in the reply strings, e.g. an id string 12normalSplit34 splits into
	 * 12 and 34.
	 */
	private String split = "normalSplit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervise_shops);

		Bundle bd = this.getIntent().getExtras();
		// kind must be read before initData, which styles the action bar from it, and it must be
		// present since both initData and the click handler call equals on it directly.
		kind = bd.getString("kind");
		salesId = bd.getString("sales_id");

		initData();
		lstShops = (ListView) findView(R.id.lst_shops);
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);

		// Without a network no request is sent, so the list stays empty and isLoading stays false.
		if (isNetWorkConnected(SuperviseShopsActivity.this)) {
			pdialog = new ProgressDialog(SuperviseShopsActivity.this);
			pdialog.setMessage("刷新列表中...");
			pdialog.setProgressStyle(-3);
			pdialog.setCancelable(false);
			pdialog.setIndeterminate(true);
			pdialog.show();
			refreshData();
		} else {
			Toast.makeText(SuperviseShopsActivity.this, "请检查网络后重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void refreshData() {
		try {
			JSONObject json = new JSONObject();
			// The server pages by this counter; the reply to this request comes back through
			// handlePackage.
			json.put("mark", mark);
			String strJson = json.toString();
			int reqType = 116;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(
					SuperviseShopsActivity.this, reqType, strJson);
			ServiceClient.getInstance(SuperviseShopsActivity.this)
					.sendWebPackage(SuperviseShopsActivity.this, pkg);
			// Set only after the send returns; if building or sending throws, the flag stays false
			// so a later scroll can retry.
			isLoading = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initList() {
		// nodeNames must have at least as many entries as nodeIds, since both are indexed by i.
		for (int i = 0; i < nodeIds.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("node_id", nodeIds[i]);
			map.put("node_name", nodeNames[i]);
			listData.add(map);
			mIds.add(nodeIds[i]);
		}
		// A new adapter over all of listData is set on each page, which is why the scroll position
		// is restored with setSelection afterwards.
		SimpleAdapter adapter = new SimpleAdapter(SuperviseShopsActivity.this,
				listData, R.layout.item_supervise_shop, new String[] {
						"node_name", }, new int[] { R.id.tv_shop_name });
		// handlePackage removed the footer before calling here, so re-adding it keeps exactly one
		// footer; it stays invisible until a load starts.
		lstShops.addFooterView(moreView);
		moreView.setVisibility(View.INVISIBLE);
		lstShops.setOnScrollListener(this);
		lstShops.setAdapter(adapter);
		lstShops.setSelection(currentPosition);
		lstShops.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= mIds.size()) {
					return;
				}
				if (kind.equals("展陈")) {
					Intent it = new Intent();
					it.setClass(SuperviseShopsActivity.this,
							ExhibitionPicGridBossActivity.class);
					it.putExtra("node_id", mIds.get(position));
					startActivity(it);
				}
				if (kind.equals("促销")) {
					Intent it = new Intent();
					it.setClass(SuperviseShopsActivity.this, SalesPicGridBossActivity.class);
					it.putExtra("node_id", mIds.get(position));
					it.putExtra("sales_id", salesId);
					startActivity(it);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setTitle("店铺列表");
		if (kind.equals("展陈")) {
			actionBar.setIcon(R.drawable.exhibition_head);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_bg_section_6));
		}
		if (kind.equals("促销")) {
			actionBar.setIcon(R.drawable.sales_head);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_bg_section_7));
		}
		if (kind.equals("日志")) {
			actionBar.setIcon(R.drawable.shop_manage_head);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_bg_section_2));
		}
	}

	public boolean isNetWorkConnected(Context ctx) {
		if (ctx != null) {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nwi = cm.getActiveNetworkInfo();
			if (nwi != null) {
				return nwi.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("SHOPS", "firstVisibleItem=" + firstVisibleItem
				+ "\nvisibleItemCount=" + visibleItemCount + "\ntotalItemCount"
				+ totalItemCount);
		// E.g. firstVisibleItem 12 and visibleItemCount 9 give lastItem 20, which with 20 loaded
		// rows is the footer's position.
		lastItem = (firstVisibleItem + visibleItemCount) - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("SHOPS", "scrollState=" + scrollState);

		// Fires only when the footer row is on screen, so once a reply brings no new page and the
		// footer is not re-added, lastItem can no longer reach listData.size() and paging stops.
		if (lastItem == listData.size() && !isLoading
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// list自动到底部时才自动加载
			Log.d("LOG", "拉到最底部");
			moreView.setVisibility(View.VISIBLE);
			currentPosition = lstShops.getFirstVisiblePosition();
			refreshData();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.supervise_shops, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Removed before the receiver check, on every reply; initList re-adds it only when a page
		// with data arrives.
		lstShops.removeFooterView(moreView);
		if (this == rcver) {
			isLoading = false;
			if (pdialog != null) {
				pdialog.dismiss();
			}
			ArrayList<Field> fds = pkg.getData();
			Log.d("SHOPS", "***********************fds.zize():" + fds.size());
			// The first field is a status; any optRltCode other than 1 shows the disabled-phone
			// message and loads nothing.
			ResultField fd0 = (ResultField) fds.get(0);
			if (fd0.optRltCode != 1) {
				Toast.makeText(SuperviseShopsActivity.this, "该手机编号已被停用",
						Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {

				// Replies to the shop-list request carry tid 117; other tids are ignored.
				case 117: {
					// 处理结果字段
					RspSuperviseShops fd = (RspSuperviseShops) fds.get(1);
					int rltCode = fd.rltCode;
					if (rltCode == 0) {
						Toast.makeText(SuperviseShopsActivity.this, "没有更多数据",
								Toast.LENGTH_SHORT).show();
					} else {
						String nodeId = fd.nodeId;
						String nodeName = fd.nodeName;
						String parentId = fd.parentId;
						Log.d("LOG", "nodeId:" + nodeId);
						Log.d("LOG", "nodeName:" + nodeName);
						Log.d("LOG", "parentId:" + parentId);

						nodeIds = nodeId.split(split);
						// The limit -1 keeps trailing empty names, e.g. AnormalSplit gives A and
						// an empty string, so an empty shop name still lines up with its id; the
						// id and parent splits drop trailing empties.
						nodeNames = nodeName.split(split, -1);
						parentIds = parentId.split(split);
						// The counter advances before initList so the next scroll requests the
						// following page.
						mark++;
						initList();
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			isLoading = false;
			int id = event.eventID;
			switch (id) {
			case 5: {
				// The alert appears only while the progress dialog is still up, i.e. for a failure
				// of the first load; failures while paging just clear isLoading.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					// 构建一个AlertDialog.Builder 对象
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(
									this.getResources().getString(
											R.string.warning))
							.setMessage("刷新数据失败，请检查网络")
							.setPositiveButton(
									this.getResources().getString(
											R.string.back),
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
					Log.d("EXHIBITION", "dialog已经消失");
				}
				break;
			}
			default:
				break;
			}
		}

	}

}
