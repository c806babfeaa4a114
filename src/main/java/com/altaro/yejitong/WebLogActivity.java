/*
 * Loads work-log entries for the "id" intent extra from a server page by page and lists them.
 * Refresh builds a package with tid 126, a validation field and an RspMubiao request carrying id
 * and the paging value mark. It then sends the package through ServiceClient, and the reply
 * arrives in handlePackage or handleErrorEvent. handlePackage splits the reply's
 * "normalSplit"-delimited strings into rows, appends them to date, rebuilds the list without
 * losing the scroll position and stores the returned mark. Every time scrolling stops, another
 * page is requested, and tapping a row opens CaseSharingNextActivity with that row's fields.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.AltColorAdapter;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class WebLogActivity extends BaseActivity implements IHandlePackage,
AbsListView.OnScrollListener {
	private ProgressDialog pdialog;
	private String id;
	private ListView list;
	/**
	 * Rows keyed name, time, onphoneid, content1 and content; the list is never cleared, so each
	 * reply adds to it.
	 */
	private List<HashMap<String, String>> date;
	private View moreView;
	private Properties prop;
	/**
	 * Paging value sent as rltCode. It starts at 0 and is replaced by the rltCode of each
	 * successful reply.
	 */
	private int mark = 0;
	private AltColorAdapter sa;
	private ActionBar actionBar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_log);
		actionBar = getActionBar();
		actionBar.setTitle("日志列表");
		actionBar.setIcon(R.drawable.shop_manage_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_2));
		// A single footer view is inflated once, then removed and re-added around each rebuild.
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		prop = PropertiesUtil.loadConfig(this);
		date = new ArrayList<HashMap<String, String>>();
		list = (ListView) findViewById(R.id.lst_working_log);
		id = getIntent().getStringExtra("id");
		Refresh(mark);
	}

	/**
	 * Any earlier dialog is dismissed so only one non-cancelable spinner shows; the reply handlers
	 * dismiss it.
	 */
	private void Refresh(int mark) {
		if (pdialog != null) {
			pdialog.dismiss();
		}
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("正在刷新");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		Package pkg = new Package();
		pkg.setTid(126);
		VerifyField vField = new VerifyField((short) 4095);
		vField.validationCode = prop.getProperty("USER_VALIDATIONCODE");
		try {
			// Lengths are UTF-8 byte counts, so a two-character Chinese code counts as 6.
			vField.validationCodeLen = vField.validationCode.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		pkg.AddField(vField);
		// This reload happens after the validation code is read, so it only affects the next call.
		prop = PropertiesUtil.loadConfig(this.getApplicationContext());
		// 发送需要的数据，获取服务状态
		RspMubiao req = new RspMubiao((short) 122);
		// Only id carries data; the other strings are empty and their lengths are 0.
		req.frist = id;
		req.two = "";
		req.three = "";
		req.four = "";
		req.fav = "";
		req.rank = "";
		req.rltCode = mark;
		try {
			req.fristLen = req.frist.getBytes("utf-8").length;
			req.twoLen = req.two.getBytes("utf-8").length;
			req.threeLen = req.three.getBytes("utf-8").length;
			req.fourLen = req.four.getBytes("utf-8").length;
			req.favLen = req.fav.getBytes("utf-8").length;
			req.rankLen = req.rank.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pkg.AddField(req);
		ServiceClient.getInstance(getApplicationContext()).sendWebPackage(this,
				pkg);
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		if (pdialog != null) {
			;
		}
		pdialog.dismiss();
		// The footer is taken off before rows are added and put back after, so it stays the last
		// list position.
		list.removeFooterView(moreView);
		// Only a reply with exactly two fields is parsed; any other reply just closes the dialog
		// and drops the footer.
		if (pkg.getData().size() == 2) {
			RspMubiao rsp = (RspMubiao) pkg.getData().get(1);
			Log.d("WebLogActivity", rsp.frist);
			// frist is split without a limit, which drops trailing empties, while the other fields
			// use -1 so their indexes stay aligned. Entries with an empty name are skipped but
			// keep their index. For example, "a", "" and "b" read the other fields at indexes 0
			// and 2.
			for (int i = 0; i < rsp.frist.split("normalSplit").length; i++) {
				if (rsp.frist.split("normalSplit")[i].length() != 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", rsp.frist.split("normalSplit")[i]);
					map.put("time", rsp.two.split("normalSplit", -1)[i]);
					map.put("onphoneid", rsp.four.split("normalSplit", -1)[i]);
					map.put("content1", rsp.three.split("normalSplit", -1)[i]);
					// Logs of 18 or more characters are cut to the first 18 plus "...", so even
					// exactly 18 gets the suffix.
					if (rsp.three.split("normalSplit", -1)[i].length() >= 18) {
						map.put("content", rsp.three.split("normalSplit", -1)[i]
								.substring(0, 18) + "...");
					} else {
						map.put("content", rsp.three.split("normalSplit", -1)[i]);
					}

					date.add(map);

				}
			}
			sa = new AltColorAdapter(this, date,
					R.layout.manegeritemlog, new String[] { "time", "name",
					"content" }, new int[] {
							R.id.tv_training_score, R.id.tv_worker_name,
							R.id.tv_content });
			list.setOnScrollListener(this);
			list.addFooterView(moreView);
			list.setDivider(null);
			// The scroll position is captured before setAdapter and restored after it, so the
			// appended page does not jump the list back to the top.
			int firstPos = list.getFirstVisiblePosition();
			View firstChild = list.getChildAt(0);
			int firstTop = firstChild == null ? 0 : firstChild.getTop();
			list.setAdapter(sa);
			list.setSelectionFromTop(firstPos, firstTop);
			mark = rsp.rltCode;

			if (moreView.getVisibility() == View.VISIBLE) {
				moreView.setVisibility(View.INVISIBLE);
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 点击底部“加载更多”视图时不跳转
					if (position >= date.size()) {
						return;
					}
					Intent it = new Intent();
					Bundle bd = new Bundle();
					bd.putString(
							"name",
							date.get(position).get("name")
							.toString());
					bd.putString(
							"date",
							date.get(position).get("time")
							.toString());
					bd.putString(
							"log",
							date.get(position).get("content1")
							.toString());
					bd.putString(
							"onphoneid",
							date.get(position).get("onphoneid")
							.toString());
					bd.putString("updatestate", "1");
					it.putExtras(bd);
					it.setClass(WebLogActivity.this,
							CaseSharingNextActivity.class);
					startActivity(it);

				}
			});
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// mark is left unchanged, so the next time scrolling stops the same page is requested
		// again.
		if (pdialog != null) {
			pdialog.dismiss();
			if (moreView.getVisibility() == View.VISIBLE) {
				moreView.setVisibility(View.INVISIBLE);
			}
			Toast.makeText(this, "网络欠佳", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("WebLogActivity", "scrollState==" + scrollState);
		// State 0 is idle, so any stop in scrolling, not only reaching the bottom, requests the
		// next page.
		if (scrollState == 0) {
			moreView.setVisibility(View.VISIBLE);
			Log.d("WebLogActivity", "date.size==" + date.size());
			Refresh(mark);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("WebLogActivity", "onScroll==" + totalItemCount);
	}

}
