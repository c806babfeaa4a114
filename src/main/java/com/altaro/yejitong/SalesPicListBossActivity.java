/*
 * Shows a node's sales pictures page by page in a list and fetches the next page when the user
 * scrolls to the end. refreshData sends request type 120 with node_id, sales_id and the page
 * counter mark. The reply comes back to handlePackage as tid 121; its picture fields are decoded
 * into PicBoss rows, appended to epbs, and initList then rebuilds the adapter.
 * onScrollStateChanged asks for another page only when loading is false and the footer row is
 * visible, and handleErrorEvent clears loading so a failed page can be requested again.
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
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshSalePics;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class SalesPicListBossActivity extends BaseActivity implements
		IHandlePackage, AbsListView.OnScrollListener {

	private ListView lstPic;
	private ActionBar actionBar;
	private ProgressDialog pdialog;
	private Properties prop;
	/**
	 * Pictures gathered from every page received so far; each adapter rebuild shows the whole
	 * list.
	 */
	private List<PicBoss> epbs = new ArrayList<PicBoss>();
	/**
	 * Page number sent with each request, starting at 1. It goes up only after a reply that
	 * carried at least one picture, so an empty page is asked for again on the next scroll.
	 */
	private int mark = 1;
	private String nodeId = "";
	private String salesId = "";
	private View moreView;
	/**
	 * Index of the last visible row, set by onScroll; it equals epbs.size() exactly when the
	 * footer row is on screen.
	 */
	private int lastItem;
	/**
	 * First visible position, saved before a page request and restored by initList after the new
	 * adapter is set.
	 */
	private int currentPosition;
	/**
	 * True while a page request is waiting for its reply.
	 */
	private boolean loading = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_pic_list_boss);
		actionBar = getActionBar();
		actionBar.setTitle("图片列表");
		actionBar.setIcon(R.drawable.sales_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_7));
		prop = PropertiesUtil.loadConfig(this);
		lstPic = (ListView) this.findView(R.id.lst_pic);
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		Bundle bd = this.getIntent().getExtras();
		this.nodeId = bd.getString("node_id");
		this.salesId = bd.getString("sales_id");
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新图片中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		// This non-cancelable spinner is shown only here, so it stays up until the first reply or
		// an error event dismisses it.
		pdialog.setCancelable(false);
		pdialog.show();
		refreshData();
	}

	private void refreshData() {
		try {
			// Set before sending so that scroll events cannot start a second request for the same
			// page. The catch block clears it because no reply will come if building or sending
			// throws. For example, with mark 2 the body is {"node_id":…, "mark":2, "sales_id":…}.
			loading = true;
			JSONObject json = new JSONObject();
			json.put("node_id", nodeId);
			json.put("mark", mark);
			json.put("sales_id", salesId);
			String strJson = json.toString();
			int reqType = 120;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			loading = false;
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exhibition_pic_list_boss, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// The footer is removed first because initList adds it again after each rebuild, which
		// would otherwise stack footers.
		lstPic.removeFooterView(moreView);
		if (this == rcver) {
			loading = false;
			if (pdialog != null) {
				pdialog.dismiss();
			}
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION",
					"***********************fds.zize():" + fds.size());
			// Field 0 is read as the result field; any code other than 1 shows a deactivated-phone
			// message and drops the reply.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("EXHIBITION", "*********************" + rlt);
			if (rlt != 1) {
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				case 121:
					// A reply holding only the result field has no pictures. On page 1 this means
					// the shop has submitted none; on later pages it means the list is exhausted.
					if (fds.size() == 1) {
						if(mark == 1){
							Toast.makeText(this, "该店铺暂未提交图片",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this, "没有更多图片",
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
					// Picture fields start at index 1, after the result field; a reply of 4 fields
					// yields 3 decoded pictures.
					for (int i = 1; i < fds.size(); i++) {
						RspRefreshSalePics fd = (RspRefreshSalePics) fds.get(i);
						int id = fd.id;
						int picType = fd.picType;
						String time = fd.time;
						byte[] buf = fd.picContentBuf;
						Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0,
								buf.length);
						PicBoss epb = new PicBoss(id, picType, time, bitmap, "",
								0, "");
						epbs.add(epb);
					}
					mark++;
					initList();
					break;
				default:
					;
				}
			}

		}
	}

	private void initList() {
		ExhibitionPicBossAdapter epba = new ExhibitionPicBossAdapter(this, epbs);
		lstPic.setAdapter(epba);
		lstPic.addFooterView(moreView);
		moreView.setVisibility(View.INVISIBLE);
		lstPic.setOnScrollListener(this);
		// Restores the position saved in onScrollStateChanged; it stays 0 for the first page.
		lstPic.setSelection(currentPosition);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("SHOPS",
				"firstVisibleItem=" + firstVisibleItem + "\nvisibleItemCount="
						+ visibleItemCount + "\ntotalItemCount"
						+ totalItemCount);
		// Example: with rows 5 to 14 visible, firstVisibleItem is 5 and visibleItemCount is 10, so
		// lastItem is 14.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("SHOPS", "scrollState=" + scrollState);
		// With 15 pictures the footer sits at index 15, so the next page is requested once the
		// list is idle (scroll state 0) with lastItem at 15.
		if (!loading && lastItem == epbs.size() && scrollState == 0) {
			Log.d("LOG", "拉到最底部");
			moreView.setVisibility(View.VISIBLE);
			currentPosition = lstPic.getFirstVisiblePosition();
			refreshData();
		}
	}

	/**
	 * Decodes image bytes, applying the decoding options when they are given; null bytes return
	 * null.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			loading = false;
			int id = event.eventID;
			switch (id) {
			case 5:
				// The spinner is up only during the first load. A failed first page therefore gets
				// a warning dialog, while a failed later page is only logged.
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
			default:
			}
		}

	}

}
