package com.altaro.yejitong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.AdDao;
import com.altaro.yejitong.dao.BrandDao;
import com.altaro.yejitong.dao.ExhibitionDao;
import com.altaro.yejitong.dao.Fragsale;
import com.altaro.yejitong.dao.NoticeDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.PostProductDao;
import com.altaro.yejitong.entity.Ad;
import com.altaro.yejitong.helper.ImageUtil;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.NetworkActivity;
import com.altaro.yejitong.service.NetworkService;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 主界面：广告栏、九个模块入口、设置、软件更新
 */
public class MainActivity extends NetworkActivity implements IHandlePackage {
	private static final String NORMALSPLIT = "normalSplit";
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	// 模块入口，顺序即模块号1~9
	private static final int[] SECTION_IMGS = { R.id.imgv_section1, R.id.imgv_section2, R.id.imgv_section3,
			R.id.imgv_section4, R.id.imgv_section5, R.id.imgv_section6, R.id.imgv_section7, R.id.imgv_section8,
			R.id.imgv_section9 };
	private static final int[] SECTION_TVS = { R.id.tv_section1, R.id.tv_section2, R.id.tv_section3,
			R.id.tv_section4, R.id.tv_section5, R.id.tv_section6, R.id.tv_section7, R.id.tv_section8,
			R.id.tv_section9 };
	private static final Class<?>[] SECTION_ACTIVITIES = { BrandActivity.class, ShareActivity.class,
			TargetManagerActivity.class, TrainingActivity.class, MemberActivity.class, ExhibitionActivity.class,
			SalesActivity.class, ProductActivity.class, NoticeListActivity.class };

	private TextView[] tvBadges = new TextView[9];
	private Gallery vpAds;
	private List<Ad> ads = new ArrayList<Ad>();
	private Bitmap[] adBitmaps = new Bitmap[0];
	private AdAdapter adAdapter;

	private AlertDialog updateDialog;
	private ProgressBar progressBar;
	private int progress;
	private boolean cancelUpdate = false;
	private File apkFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 长连接服务只在这里启动
		startService(new Intent(this, NetworkService.class));

		for (int i = 0; i < 9; i++) {
			final int section = i;
			tvBadges[i] = (TextView) findViewById(SECTION_TVS[i]);
			findViewById(SECTION_IMGS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSection(section);
				}
			});
		}

		findViewById(R.id.img_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		vpAds = (Gallery) findViewById(R.id.vp_ads);
		adAdapter = new AdAdapter();
		vpAds.setAdapter(adAdapter);
		vpAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(MainActivity.this, WebLinkActivity.class);
				it.putExtra("link_path", ads.get(position).getLinkPath());
				startActivity(it);
			}
		});

		// 请求广告
		try {
			JSONObject json = new JSONObject();
			json.put("update_time", "");
			Package pkg = WebServiceCenter.CallWebServiceReq(this, 5, json.toString());
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
			showAds(new AdDao(this).getAll());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBadges();
		checkUpdate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 打开模块，手机编号被停用时只提示
	 */
	private void openSection(int section) {
		Properties prop = PropertiesUtil.loadConfig(this);
		if ("1".equals(prop.getProperty("IS_DISABLED"))) {
			Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(this, SECTION_ACTIVITIES[section]));
	}

	/**
	 * 按各模块的未读数刷新角标：企业文化、微营销、陈列、产品标准、通知
	 */
	private void refreshBadges() {
		int[] unreads = new int[9];
		unreads[0] = new BrandDao(this).getBrandsNotRead();
		unreads[4] = new Fragsale(this).getPostProductsNotRead();
		unreads[5] = new ExhibitionDao(this).getExhibitionsNotRead();
		unreads[7] = new PostProductDao(this).getPostProductsNotRead();
		unreads[8] = new NoticeDao(this).getNoticesNotRead();
		for (int i = 0; i < 9; i++) {
			if (unreads[i] > 0) {
				tvBadges[i].setText(String.valueOf(unreads[i]));
				tvBadges[i].setVisibility(View.VISIBLE);
			} else {
				tvBadges[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		int num = new OfflineDao(this).getOfflines().size();
		String msg = "确定退出？";
		if (num > 0) {
			msg = "还有" + num + "条记录未上传，确定退出？";
		}
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			ResultField fd0 = (ResultField) fds.get(0);
			if (fd0.optRltCode != 1) {
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
				showAds(new AdDao(this).getAll());
				return;
			}
			switch (pkg.getTid()) {
			case 6:
				RspAd fd = (RspAd) fds.get(1);
				Log.d("AD", "rltCode:" + fd.rltCode + " adNum:" + fd.adNum);
				if (fd.rltCode == 1) {
					saveAds(fd.picPath.split(NORMALSPLIT), fd.adName.split(NORMALSPLIT),
							fd.link.split(NORMALSPLIT));
				}
				showAds(new AdDao(this).getAll());
				break;
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (this == rcver) {
			switch (event.eventID) {
			case 5:
				// 网络失败，显示保存的广告
				Log.d("AD", "event.eventDesp:" + event.eventDesp);
				showAds(new AdDao(this).getAll());
				break;
			}
		}
	}

	/**
	 * 用服务器返回的广告替换本地广告，编号按顺序1~n
	 */
	private void saveAds(String[] picPaths, String[] adNames, String[] links) {
		AdDao adDao = new AdDao(this);
		List<Ad> olds = adDao.getAll();
		Integer[] ids = new Integer[olds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = olds.get(i).getId();
		}
		adDao.delete(ids);
		for (int i = 0; i < picPaths.length; i++) {
			adDao.save(new Ad(i + 1, picPaths[i], adNames[i], links[i]));
		}
	}

	/**
	 * 显示广告，并在后台下载广告图片
	 */
	private void showAds(List<Ad> list) {
		ads = list;
		adBitmaps = new Bitmap[list.size()];
		adAdapter.notifyDataSetChanged();
		new AdPicTask(list, adBitmaps).execute();
	}

	private class AdPicTask extends AsyncTask<Void, Void, Void> {
		private List<Ad> list;
		private Bitmap[] bitmaps;

		public AdPicTask(List<Ad> list, Bitmap[] bitmaps) {
			this.list = list;
			this.bitmaps = bitmaps;
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < list.size(); i++) {
				try {
					bitmaps[i] = ImageUtil.getImageBitmap(list.get(i).getPicPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			adAdapter.notifyDataSetChanged();
		}
	}

	private class AdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public Object getItem(int position) {
			return ads.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(MainActivity.this);
			tv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			tv.setPadding(8, 8, 8, 8);
			tv.setTextColor(Color.WHITE);
			tv.setShadowLayer(2, 1, 1, Color.BLACK);
			tv.setText(ads.get(position).getAdTitle());
			Bitmap bmp = position < adBitmaps.length ? adBitmaps[position] : null;
			if (bmp != null) {
				tv.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
			} else {
				tv.setBackgroundColor(Color.DKGRAY);
			}
			return tv;
		}
	}

	/**
	 * 有新版本时提示更新
	 */
	private void checkUpdate() {
		if (updateDialog != null && updateDialog.isShowing()) {
			return;
		}
		Properties prop = PropertiesUtil.loadConfig(this);
		if (!"1".equals(prop.getProperty("APK_UPDATE"))) {
			return;
		}
		updateDialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage("检测到新版本，立即更新吗？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).create();
		updateDialog.show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		cancelUpdate = false;
		updateDialog = new AlertDialog.Builder(this).setTitle("正在更新").setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				}).create();
		updateDialog.setCancelable(false);
		updateDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	/**
	 * 下载APK_PATH到应用的文件目录
	 */
	private void downloadApk() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String apkPath = PropertiesUtil.loadConfig(this).getProperty("APK_PATH");
			File dir = getExternalFilesDir(null);
			if (dir == null) {
				dir = getFilesDir();
			}
			apkFile = new File(dir, "update.apk");
			conn = (HttpURLConnection) new URL(apkPath).openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			int count = 0;
			boolean finished = false;
			byte[] buf = new byte[1024];
			while (!cancelUpdate) {
				int numread = is.read(buf);
				if (numread <= 0) {
					finished = true;
					break;
				}
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					progress = (int) (count * 100L / length);
				}
				mHandler.sendEmptyMessage(DOWNLOAD);
			}
			fos.close();
			is.close();
			conn.disconnect();
			if (finished) {
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				progressBar.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				updateDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				updateDialog.dismiss();
				Toast.makeText(MainActivity.this, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 交给系统安装程序，并清除更新标志
	 */
	private void installApk() {
		Properties prop = PropertiesUtil.loadConfig(this);
		prop.put("APK_UPDATE", "0");
		PropertiesUtil.saveConfig(this, prop);
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(it);
	}
}
