/*
 * Fetches the display pictures for one node page by page, saves each picture as a JPEG and shows
 * them all in a grid. onCreate reads node_id, shows a progress dialog and calls refreshData, which
 * sends request type 118 with node_id and the page counter mark. Pulling the footer requests the
 * next page, while pulling the header only shows a hint. handlePackage appends every picture from
 * a tid 119 reply to epbs, advances mark and rebuilds the grid. onDestroy deletes the files whose
 * paths are listed in epbs.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ExhibitionPicBossGridAdapter;
import com.altaro.yejitong.entity.PicBoss;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.helper.PullToRefreshView;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshExhibitionPics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class ExhibitionPicGridBossActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		IHandlePackage {
	private ActionBar actionBar;
	 PullToRefreshView mPullToRefreshView;
	 /**
	  * Collects the pictures from every page loaded so far and is never cleared. The grid adapter,
	  * the viewer arrays and onDestroy's deletion all read from it.
	  */
	 private List<PicBoss> epbs = new ArrayList<PicBoss>();
	 GridView mGridView;
	 // 进度对话框
	private ProgressDialog pdialog;
	// 配置文件
	private Properties prop;
	/**
	 * Holds the page number that refreshData sends, starting at 1. It advances only after a reply
	 * that contains pictures, so after an empty reply the next footer pull asks for the same page
	 * again.
	 */
	private int mark = 1;
	private String nodeId = "";

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_pic_grid_boss);
		actionBar = getActionBar();
		actionBar.setTitle("图片列表");
		actionBar.setIcon(R.drawable.exhibition_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.actionbar_bg_section_6));
		// 加载配置文件
		prop = PropertiesUtil.loadConfig(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mGridView = (GridView)findViewById(R.id.gridview);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// The starting intent must carry extras, because getExtras() is dereferenced without a
		// check.
		nodeId = getIntent().getExtras().getString("node_id");
		
		// 弹出进度对话框提示同步数据中
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新图片中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		
		refreshData();
	}
	
	/**
	 * 刷新网络数据
	 */
	private void refreshData() {
		try {
			JSONObject json = new JSONObject();
			// For example, the second page sends {"node_id":"<id>","mark":2}.
			json.put("node_id", nodeId);
			json.put("mark", mark);
			String strJson = json.toString();
			int reqType = 118;
			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			// The returned request id is not kept, and replies are recognised only by the receiver
			// passed to handlePackage.
			ServiceClient.getInstance(ExhibitionPicGridBossActivity.this)
			.sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initList(){
		// These parallel arrays copy epbs in order, so array index i matches grid position i,
		// since the adapter is given the same list.
		final String [] picPaths = new String[epbs.size()];
		final int [] scores = new int[epbs.size()];
		final String [] comments = new String [epbs.size()];
		for(int i = 0; i < picPaths.length; i++){
			picPaths[i] = epbs.get(i).getPicPath();
			scores[i] = epbs.get(i).getScore();
			comments[i] = epbs.get(i).getComment();
		}
		ExhibitionPicBossGridAdapter adapter = new ExhibitionPicBossGridAdapter(this,epbs);
		mGridView.setAdapter(adapter);
		// Tapping position 3, for example, passes position 3 together with the full path, score
		// and comment arrays, so the viewer receives every picture loaded so far.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent();
				it.setClass(ExhibitionPicGridBossActivity.this, ShowPhotosNewActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("position", position);
				bd.putStringArray("pic_paths", picPaths);
				bd.putIntArray("scores", scores);
				bd.putStringArray("comments", comments);
				it.putExtras(bd);
				startActivity(it);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// 退出程序删除所有下载下来的图片
		String[] picPaths = new String[epbs.size()];
		for (int i = 0; i < picPaths.length; i++) {
			picPaths[i] = epbs.get(i).getPicPath();
			File file = new File(picPaths[i]);
			Log.d("FIELD", "删除的图片路径：" + picPaths[i]);
			if (file.exists()) {
				Boolean flag = file.delete();
				Log.d("FIELD", "删除是否成功：" + flag);
			}
		}
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exhibition_pic_grid_boss, menu);
		return true;
	}

	/**
	 * A footer pull loads the page that mark currently points to.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		refreshData();
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull never sends a request: after 1000 ms it stops the header indicator and
		// suggests pulling up instead.
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				// 停止刷新
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(ExhibitionPicGridBossActivity.this, "没有更多数据，请尝试上拉加载更多图片",
						Toast.LENGTH_SHORT).show();
			}
		}, 1000);
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// 只要收到数据包就停止刷新
		mPullToRefreshView.onFooterRefreshComplete();
		if (this == rcver) {
			if (pdialog != null) {
				// 隐藏取消dialog
				pdialog.dismiss();
			}
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION", "***********************fds.zize():" + fds.size());
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("EXHIBITION", "*********************" + rlt);
			// Any result code other than 1 shows the phone-disabled toast, and nothing in the
			// package is processed.
			if (rlt != 1) {
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				// tid("trancition id")包的类型
				int tid = pkg.getTid();
				switch (tid) {
				case 119:
					// A reply holding only the result field has no pictures; on page 1 that means
					// the store has submitted none, and on a later page it means there are no
					// more.
					if(fds.size() == 1){
						if(mark == 1)
							Toast.makeText(this, "该店铺暂未提交图片", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(this, "没有更多图片", Toast.LENGTH_SHORT).show();
					}else{
						// Every field after index 0 describes one picture.
						for (int i = 1; i < fds.size(); i++) {
							RspRefreshExhibitionPics fd = (RspRefreshExhibitionPics) fds
									.get(i);
							int id = fd.id;
							int picType = fd.picType;
							String time = fd.time;
							byte[] buf = fd.picContentBuf;
							// decodeByteArray returns null for bytes it cannot decode; such a
							// picture is not saved, but it is still added to epbs with a null
							// bitmap.
							Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
							int score = fd.score;
							String comment = fd.comment;
			
							// 获取存储图片的路径
							String filePath;
							String picPath;
							// 判断SDCARD是否存在
							String state = Environment.getExternalStorageState();
							// When external storage is mounted, the app's external pictures
							// directory is used; otherwise the base path is PIC_SAVE_PATH from the
							// config.
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								// 存在
								filePath = getExternalFilesDir(
										Environment.DIRECTORY_PICTURES).toString();
								Log.d("EXHIBITION",
										"有内存卡:"
												+ getExternalFilesDir(Environment.DIRECTORY_PICTURES));
							} else {
								// 不存在则存在系统内存中
								filePath = prop.getProperty("PIC_SAVE_PATH");
								Log.d("EXHIBITION", "无内存卡:" + getFilesDir());
							}
							filePath += "/yjt/exhibition/";
							// For example, with base directory D and id 42, filePath is
							// "D/yjt/exhibition/" and picPath is
							// "D/yjt/exhibition//exhibition42.jpg".
							picPath = filePath + "/exhibition" + id + ".jpg";
							if(bitmap == null)
								Log.d("EXHIBITION", "bitmap为空");
							else {
								Log.d("EXHIBITION", "bitmap不为空");
								saveMyBitmap(bitmap, filePath, picPath);
							}
							PicBoss epb = new PicBoss(id, picType, time,bitmap,picPath,score,comment);
							epbs.add(epb);
						}
						// mark advances only here, after a page that contained pictures.
						mark ++;
						// The adapter is rebuilt over the whole of epbs, so the grid shows every
						// page loaded so far and not only the newest one.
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
	 * 保存图片
	 */
	 public void saveMyBitmap(Bitmap mBitmap, String filePath, String picPath) {
		 // 查看路径是否存在，不存在，创建
		 File dirFile = new File(filePath);
		 // mkdirs also creates any missing parent directories, and its result is not checked.
		 if (!dirFile.exists()) { 
			 dirFile.mkdirs();
		 }
	      
	      File f = new File(picPath);
	      try {
	         if(!f.exists()) {
				f.createNewFile();
			}
		  } catch (IOException e) {
			e.printStackTrace();
		  }
	     FileOutputStream fOut = null;
	     try {
	    	 // If the file cannot be opened for writing, the method returns without writing
	    	 // anything.
	    	 fOut = new FileOutputStream(f);
	     } catch (FileNotFoundException e) {
	    	 e.printStackTrace();
	    	 return;
	     }
	     // The bitmap is written as JPEG at quality 100, and the stream is then flushed and
	     // closed, each step with its own catch.
	     mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	     try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
		    fOut.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * 错误包处理
	 */
	@Override
	public void handleErrorEvent(final IHandlePackage rcver, Event event) {
		// The footer indicator is stopped for every error event, whichever receiver it is for.
		mPullToRefreshView.onFooterRefreshComplete();
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			case 5:
				// The progress dialog is shown only in onCreate, so the alert appears only when
				// the first load fails; errors during later page loads are only logged.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.warning))
							.setMessage("刷新数据失败，请检查网络后重试")
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {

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
