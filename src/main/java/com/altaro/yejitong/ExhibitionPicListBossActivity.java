/*
 * Shows a paged, scrolling list of pictures for one node, fetched from a server. onCreate reads
 * node_id from the intent, shows a non-cancelable spinner and calls refreshData, which sends
 * request type 118 carrying node_id and the page counter mark. Replies reach handlePackage, which
 * decodes tid 119 records into PicBoss items, advances mark and rebuilds the list through
 * initList. onScroll and onScrollStateChanged request the next page when the footer row comes into
 * view. loadingMore blocks overlapping page requests and is cleared by a reply or by disconnect
 * event 5.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ExhibitionPicBossAdapter;
import com.altaro.yejitong.entity.PicBoss;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshExhibitionPics;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class ExhibitionPicListBossActivity extends BaseActivity implements
		IHandlePackage, AbsListView.OnScrollListener {

	private ListView lstPic;
	private List<PicBoss> epbs = new ArrayList<PicBoss>();
	private ActionBar actionBar;
	private View moreView;// 底部的“加载更多”转圈view
	private int lastItem;// 最后可见项的位置
	private ProgressDialog pdialog;
	/**
	 * First visible row saved before a page load, so initList can put the list back at that row
	 * after replacing the adapter.
	 */
	private int currentPosition;
	/**
	 * Page counter sent with every request. It grows only after a reply that holds at least one
	 * picture, so an empty reply makes the next scroll ask for the same page again.
	 */
	private int mark = 1;// 从服务器刷新符号
	private boolean loadingMore = false;
	private String nodeId = "";
	private Properties prop;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_pic_list_boss);
		actionBar = this.getActionBar();
		actionBar.setTitle("图片列表");
		actionBar.setIcon(R.drawable.exhibition_head);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.actionbar_bg_section_6));
		prop = PropertiesUtil.loadConfig(this);
		lstPic = (ListView) this.findView(R.id.lst_pic);
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		// The intent must carry extras; this node_id goes into every request.
		nodeId = this.getIntent().getExtras().getString("node_id");

		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新图片中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		// Not cancelable, so it stays up until handlePackage or disconnect event 5 dismisses it.
		pdialog.show();
		refreshData();
	}

	/**
	 * Builds JSON with node_id and mark and sends it as type 118 without waiting; the answer comes
	 * back later through handlePackage or handleErrorEvent. Any exception is only printed.
	 */
	private void refreshData() {
		try {
			JSONObject json = new JSONObject();
			json.put("node_id", nodeId);
			json.put("mark", mark);
			String strJson = json.toString();
			int reqType = 118;
			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exhibition_pic_list_boss, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// Runs for every package, even ones meant for another receiver; initList adds the footer
		// back after a page is appended.
		lstPic.removeFooterView(moreView);
		if (this == rcver) {
			loadingMore = false;
			if (pdialog != null) {
				pdialog.dismiss();
			}
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION", "***********************fds.zize():"
					+ fds.size());
			// The first field is read as the result record; a code of 1 means success, and
			// anything else only shows a toast.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("EXHIBITION", "*********************" + rlt);
			if (rlt != 1)// 失败
			{
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				case 119:
					// A reply holding only the result field has no pictures: on page 1 the shop
					// has none, on later pages the list is complete.
					if (fds.size() == 1) {
						if (mark == 1) {
							Toast.makeText(this, "该店铺暂未提交图片",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, "没有更多图片", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// Fields from index 1 on are picture records, each decoded into a Bitmap
						// and appended to epbs.
						for (int i = 1; i < fds.size(); i++) {
							RspRefreshExhibitionPics fd = (RspRefreshExhibitionPics) fds
									.get(i);
							int id = fd.id;
							int picType = fd.picType;
							String time = fd.time;
							byte[] buf = fd.picContentBuf;
							int score = fd.score;
							String comment = fd.comment;
							// 把图片转化成Bitmap
							Bitmap bitmap = BitmapFactory.decodeByteArray(buf,
									0, buf.length);
							PicBoss epb = new PicBoss(id, picType, time, bitmap,
									"", score, comment);
							epbs.add(epb);
						}
						// After the first page mark goes from 1 to 2, so the next scroll asks for
						// page 2.
						mark++;
						initList();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Builds a new adapter over the whole accumulated list each time and re-adds the hidden
	 * footer.
	 */
	private void initList() {
		ExhibitionPicBossAdapter epba = new ExhibitionPicBossAdapter(this, epbs);
		lstPic.setAdapter(epba);
		lstPic.addFooterView(moreView); // 设置列表底部视图
		moreView.setVisibility(View.INVISIBLE);
		lstPic.setOnScrollListener(this);
		lstPic.setSelection(currentPosition); // 设置当前显示的位置为刷新之前的第一个位置
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("SHOPS", "firstVisibleItem=" + firstVisibleItem
				+ "\nvisibleItemCount=" + visibleItemCount + "\ntotalItemCount"
				+ totalItemCount);
		// Index of the last visible row, footer included; for example, first 5 and count 4 give 8.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("SHOPS", "scrollState=" + scrollState);
		// The footer sits at index epbs.size(), so with 10 pictures it is at 10; a load starts
		// only once scrolling stops with the footer visible and no load is pending.
		if (lastItem == epbs.size() && scrollState == SCROLL_STATE_IDLE
				&& !loadingMore) {
			Log.d("LOG", "拉到最底部");
			loadingMore = true;
			moreView.setVisibility(View.VISIBLE);
			currentPosition = lstPic.getFirstVisiblePosition(); // 获取ListView可显示的第一个Item的位置
			refreshData();
		}
	}

	/**
	 * Returns null for null bytes and decodes with opts only when they are given.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			// Clears loadingMore so a later scroll can retry; the alert appears only while the
			// spinner is still showing.
			case 5:
				// 断开服务器
				loadingMore = false;
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.warning))
							.setMessage("刷新数据失败，请检查网络后重试")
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
					Log.d("SALES", "dialog已经消失");
				}
				break;
			default:
				break;
			}
		}
	}

}
