/*
 * Shows the web page named by the intent's "link_path" extra in a WebView and adds a toggleable
 * menu panel that can share that link to WeChat, reload it or copy it. onCreate reads targetUrl
 * and wires the menu through initUi before the first load. The share, refresh and copy actions all
 * use that same targetUrl. menuState and the llMenes panel are changed together by the action-bar
 * toggle and by the panel's own buttons. Pages load from cache first, and a refresh switches the
 * WebView to network-only loading for all later loads.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

/**
 * title:广告链接页
 */
public class WebLinkActivity extends BaseActivity {
	private WebView webView;
	private TextView tvCollection;//收藏
	private TextView tvCancer;//取消
	private ImageView imgWechat0, imgWechat1, imgCollection, imgRefresh,
			imgCopyPath;// 分享微信，收藏，刷新，复制地址
	private LinearLayout llMenes;
	private String targetUrl;// 链接地址
	/**
	 * 0 means the menu panel is hidden and 1 means it is shown; every change to it also sets
	 * llMenes visibility to match.
	 */
	private int menuState = 0;// 菜单显示状态

	private IWXAPI api;
	ProgressDialog pdialog;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_link);
		ActionBar actionBar = getActionBar();
		actionBar
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.actionbar_bg_ad));
		actionBar.setIcon(R.drawable.link);
		// The same app id is passed to createWXAPI and registerApp, and wechatShare later sends
		// its requests through this api.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The launching intent must carry extras holding a "link_path" string, because getExtras()
		// is dereferenced directly.
		targetUrl = getIntent().getExtras().getString("link_path");
		Log.e("AD", "ad path:" + targetUrl);
		// initUi runs before the first load so the menu listeners are already attached while the
		// page is loading.
		initUi();
		webView = (WebView) this.findView(R.id.link_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 优先使用缓存:
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 缓存模式如下：
		// LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		// LOAD_NO_CACHE:不使用缓存，只从网络获取数据.
		// LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		// LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each clicked link is loaded in this same WebView, and returning true keeps the
				// system from handing it to another app.
				view.loadUrl(url);
				return true;// true表明此事件在此被处理，不需要再广播
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error replaces the page with a bundled asset page.
				webView.loadUrl("file:///android_asset/next.html");
			}
		});
		// 响应返回键事件
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back is consumed only while the WebView has history; otherwise false is
					// returned and the activity handles back itself.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& webView.canGoBack()) {
						webView.goBack();// 返回到上一层
						return true;
					}
				}
				return false;
			}
		});
		// 加载进度条
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress runs 0–100 while the window progress bar runs 0–10000, so 45
				// becomes 4500.
				WebLinkActivity.this.setProgress(newProgress * 100);
			}
		});
		webView.loadUrl(targetUrl);

	}

	/**
	 * 为界面赋值,添加事件等
	 */
	private void initUi() {
		llMenes = (LinearLayout) findViewById(R.id.ll_menu_items);
		imgWechat0 = (ImageView) findViewById(R.id.img_share_wechat0);
		imgWechat1 = (ImageView) findViewById(R.id.img_share_wechat1);
		imgCollection = (ImageView) findViewById(R.id.img_collection);
		// The collection controls are hidden, and the click switch has no case for img_collection,
		// so those listeners never act.
		imgCollection.setVisibility(View.GONE);
		imgRefresh = (ImageView) findViewById(R.id.img_refresh);
		imgCopyPath = (ImageView) findViewById(R.id.img_copy_path);
		tvCollection = (TextView) findViewById(R.id.tv_collection);
		tvCollection.setVisibility(View.GONE);
		tvCancer = (TextView) findViewById(R.id.tv_cancer);
		imgWechat0.setOnClickListener(onclicklistener);
		imgWechat1.setOnClickListener(onclicklistener);
		imgCollection.setOnClickListener(onclicklistener);
		imgRefresh.setOnClickListener(onclicklistener);
		imgCopyPath.setOnClickListener(onclicklistener);
		tvCancer.setOnClickListener(onclicklistener);
	}

	/** 微信分享 flag==0 分享到 微信好友 | 其他值 分享到微信朋友圈 **/
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		// 分享网页链接
		webpage.webpageUrl = targetUrl;
		Log.e("PUSH", "分享到微信的网页：" + webpage.webpageUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "网页内容";
		msg.description = "来自业绩通的分享";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.store);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {// 点击事件
			case R.id.img_share_wechat0:
				wechatShare(0);// 转发到微信好友
				break;
			case R.id.img_share_wechat1:
				wechatShare(1);// 转发到微信朋友圈
				break;
			case R.id.img_refresh:
				boolean state = isNetWorkConnected(WebLinkActivity.this);
				if (state) {// 有网络的情况下刷新
					Toast.makeText(WebLinkActivity.this, "正在刷新", 0).show();
					// This cache mode persists, so every later load in this WebView, including
					// followed links, skips the cache.
					webView.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
					webView.loadUrl(targetUrl);
				} 
				else {
					Toast.makeText(WebLinkActivity.this,
							getResources().getString(R.string.server_link_error), 0)
							.show();
				}
				// The panel closes whether or not a network was found, while copying the path
				// leaves the panel open.
				menuState = 0;
				llMenes.setVisibility(View.GONE);
				break;
			case R.id.img_copy_path:
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies targetUrl, which is the starting link and not the page currently shown
				// after navigating.
				cmb.setText(targetUrl);
				Toast.makeText(WebLinkActivity.this, "文章路径已复制", 0).show();
				break;
			case R.id.tv_cancer:
				menuState = 0;
				llMenes.setVisibility(View.GONE);
				break;
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_link, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu item is matched by its title text, so the panel toggles only when the title
		// equals this exact string.
		if (item.getTitle().equals("菜单列表")) {
			if (menuState == 0) {
				menuState = 1;
				llMenes.setVisibility(View.VISIBLE);
			} else {
				menuState = 0;
				llMenes.setVisibility(View.GONE);
			}

		}
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Recursively deletes files whose lastModified is below numDays, which acts as a millisecond
	 * timestamp cutoff and not a day count, and returns how many were deleted. Subfolders are
	 * cleared first, so a folder that ends up empty can be deleted in the same pass. An exception
	 * stops the loop, and the count reached so far is returned.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
	/**
	 * 判断网络状况
	 */
	public boolean isNetWorkConnected(Context ctx) {
	    if (ctx != null) {
	        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        if (networkInfo != null) {
	            return networkInfo.isAvailable();
	        }
	    }
	    return false;
	}
	 
}
