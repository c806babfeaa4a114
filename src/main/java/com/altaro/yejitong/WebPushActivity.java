/*
 * Displays one pushed article in a WebView and offers a drop-down action menu for it. onCreate
 * reads the path, post id, root catalog id and title from the intent extras, styles the action bar
 * from the catalog id, binds the menu controls, configures and loads the page, then updates local
 * read flags and reports the read to the server. The report goes out through ServiceClient with
 * this activity as handler, and its reply or error comes back in handlePackage or
 * handleErrorEvent. menuState and the ll_menu_items visibility are kept in step by the options
 * menu, the refresh action and the close text.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import com.altaro.yejitong.dao.BrandDao;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.CollectionDao;
import com.altaro.yejitong.dao.ExhibitionDao;
import com.altaro.yejitong.dao.Fragsale;
import com.altaro.yejitong.dao.NoticeDao;
import com.altaro.yejitong.dao.PostProductDao;
import com.altaro.yejitong.entity.Brand;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Exhibition;
import com.altaro.yejitong.entity.Notice;
import com.altaro.yejitong.entity.PostCollection;
import com.altaro.yejitong.entity.PostProduct;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspPostRead;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class WebPushActivity extends Activity implements IHandlePackage {

	private WebView webView;
	private ImageView imgCollection, imgRefresh, imgCopyPath, imgWechat0, imgWechat1;
	private TextView tvCollection, tvCancer;
	/**
	 * Set from the intent extras in onCreate; targetUrl is the address that is loaded, reloaded,
	 * copied, shared and stored with a collection entry.
	 */
	private String targetUrl, title, postId;
	/**
	 * Chooses the action bar background, the branch taken in modifyIsRead and the form of the
	 * shared URL.
	 */
	private int rootCatalogId;
	private LinearLayout llMenes;
	private int menuState = 0;//菜单的状态：值为0未展开，值为1已展开

	private Properties prop;
	private NoticeDao ntDao;// 社报
	private CatalogDao clDao;
	private BrandDao brDao;// 品牌信息
	private Fragsale fragDao;//竞争信息
	private ExhibitionDao exDao;
	private PostProductDao ppDao;
	private CollectionDao colDao;
	private ActionBar actionBar;
	/**
	 * Created and registered in onCreate; wechatShare sends its share requests through it.
	 */
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_push);	
		//加载配置文件
		prop = PropertiesUtil.loadConfig(this);
		// 初始化DAO
		ntDao = new NoticeDao(this);
		clDao = new CatalogDao(this);
		brDao = new BrandDao(this);
		fragDao = new Fragsale(this);
		exDao = new ExhibitionDao(this);
		ppDao = new PostProductDao(this);
		colDao = new CollectionDao(this);
		//微信的api
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Extras are read before initActionBar and initUi, because those use rootCatalogId and
		// postId.
		Bundle bd = this.getIntent().getExtras();
		// 获取到我们想要访问的网址
		targetUrl = bd.getString("path");
		postId = bd.getString("post_id");
		rootCatalogId = bd.getInt("section_catalog");
		Log.d("TAG", "targerUrl:" + targetUrl);
		title = bd.getString("title");
		// An empty path or the literal text "null" is replaced by a string resource, and that text
		// is what loadUrl later receives.
		if(targetUrl.equals("") || targetUrl.equals("null")){
			targetUrl = getResources().getString(R.string.no_address);
		}
		initActionBar();
		initUi();
		webView = (WebView) findViewById(R.id.wv_content);
		// 支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载图片
		webView.getSettings().setLoadsImagesAutomatically(true);
		// 支持缩放  
		webView.getSettings().setSupportZoom(true);  
		webView.getSettings().setBuiltInZoomControls(true);         
		// 调整图片至适合webview的大小  
		webView.getSettings().setUseWideViewPort(true);  
		// 缩放至屏幕的大小  
		webView.getSettings().setLoadWithOverviewMode(true);
		// 辅助WebView支持插件  
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		//允许javascript自动打开窗口   
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
		// 设置可以访问文件  
		webView.getSettings().setAllowFileAccess(true);  
		// 设置编码格式  
		webView.getSettings().setDefaultTextEncodingName("UTF-8");  
		// 缩放至屏幕的大小  
		webView.getSettings().setLoadWithOverviewMode(true);  
		// 调整图片至适合webview的大小  
		webView.getSettings().setUseWideViewPort(true);
		// Serves a cached copy whenever one exists, even a stale one; the refresh action switches
		// this to LOAD_NO_CACHE.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setVisibility(View.VISIBLE);
		// 自己写一个WebViewClient监听类，而不用原生的WebViewClient  
		webView.setWebViewClient(new WebViewClient() {  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				// 使网页不在Android系统的浏览器中打开  
				view.loadUrl(url);  
				// Returning true tells the WebView the navigation is handled here, since
				// view.loadUrl has already started it in this same view.
				return true;  
			}  
			@Override  
			//本地加载网页   
			public void onReceivedError(WebView view, int errorCode,  
					String description, String failingUrl) {  
				// Any load error replaces the page with a bundled asset page instead of the
				// WebView's own error page.
				webView.loadUrl("file:///android_asset/next.html");  
			}  
		});  
		// 表示按返回键时的操作  
		webView.setOnKeyListener(new View.OnKeyListener() {  
			@Override  
			public boolean onKey(View v, int keyCode, KeyEvent event) {  
				// 表示按返回键  
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {  
					// 后退  
					if (webView.canGoBack()) {  
						webView.goBack();  
						return true;  
					} 
				}  
				return false;  
			}  
		});  
		webView.setWebChromeClient(new WebChromeClient() {  
			@Override
			public void onProgressChanged(WebView view, int newProgress) {  
				// Activity progress runs from 0 to 10000 while WebView reports 0 to 100, so 42
				// becomes 4200.
				setProgress(newProgress * 100);  
			}  
		});
		webView.loadUrl(targetUrl);
		// Both run right after loadUrl starts; modifyIsRead changes local flags synchronously,
		// while postRead only sends the server request and returns.
		modifyIsRead();
		postRead();
	}
	
	/**
	 * 通知服务器标记为已读
	 */
	private void postRead() {
		try {
			Log.d("PUSH", "发送阅读标记");
			// Builds the body {"post_id": postId} for request type 20; handlePackage reads the
			// reply with tid 21 as the read record.
			JSONObject json = new JSONObject();
			json.put("post_id", postId);			
			String strJson = json.toString();
			int reqType = 20;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	@SuppressLint("NewApi")
	private void initActionBar(){
		actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.link);
		actionBar.setTitle("返回");
		// Each listed root catalog id picks a section background; any other id keeps the default
		// action bar look.
		switch (rootCatalogId) {
		case 2560:
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_1));
			break;
		case 5724:
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_5));
			break;
		case 2550:
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_6));
			break;
		case 2540:
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_7));
			break;
		case 2530:
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_8));
			break;
		case 2570:
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_9));
			break;
		default:
			break;
		}
	}
	
	private void initUi(){
		llMenes = (LinearLayout)findViewById(R.id.ll_menu_items);
		imgWechat0 = (ImageView)findViewById(R.id.img_share_wechat0);
		imgWechat1 = (ImageView)findViewById(R.id.img_share_wechat1);
		imgCollection = (ImageView)findViewById(R.id.img_collection);
		imgRefresh = (ImageView)findViewById(R.id.img_refresh);
		imgCopyPath = (ImageView)findViewById(R.id.img_copy_path);
		tvCollection = (TextView)findViewById(R.id.tv_collection);
		tvCancer = (TextView)findViewById(R.id.tv_cancer);
		
		//数据库中查找postId,判断收藏的按钮文字
		PostCollection pc = colDao.find(postId);
		if(pc == null){
			tvCollection.setText("  收 藏    ");
		}else{
			tvCollection.setText("取消收藏");
		}
		// All six controls share one listener that switches on the view id.
		imgWechat0.setOnClickListener(onclicklistener);
		imgWechat1.setOnClickListener(onclicklistener);
		imgCollection.setOnClickListener(onclicklistener);
		imgRefresh.setOnClickListener(onclicklistener);
		imgCopyPath.setOnClickListener(onclicklistener);
		tvCancer.setOnClickListener(onclicklistener);
	}
	
	//控件响应事件
	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean state;
			switch (v.getId()) {
			case R.id.img_share_wechat0: //分享到朋友
				wechatShare(0);
				break;
			case R.id.img_share_wechat1: //分享到朋友圈
				wechatShare(1);
				break;
			case R.id.img_collection: //收藏
				// Toggles the entry: a missing row is saved with the current time formatted as
				// yyyy-MM-dd HH:mm:ss, an existing row is deleted, and the label is flipped to
				// match; the menu stays open.
				PostCollection pc = colDao.find(postId);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if(pc == null){
					colDao.save(new PostCollection(postId, title, targetUrl, rootCatalogId, sdf.format(new Date())));
					tvCollection.setText("取消收藏");
				}else{
					colDao.delete(postId);
					tvCollection.setText("  收 藏    ");
				}
				break;
			case R.id.img_refresh: //刷新
				 state = isNetWorkConnected(WebPushActivity.this);
				 if(state){
					 Toast.makeText(WebPushActivity.this, "正在刷新", Toast.LENGTH_SHORT).show();
					 // The no-cache mode stays on the settings, so every later load in this
					 // activity also bypasses the cache.
					 webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					 webView.loadUrl(targetUrl);
				 }else{
					 Toast.makeText(WebPushActivity.this, getResources().getString(R.string.server_link_error), Toast.LENGTH_SHORT).show();
				 }			 
				 // Refresh closes the menu whether or not the network check passed.
				 menuState = 0;
				 llMenes.setVisibility(View.GONE);
				break;
			case R.id.img_copy_path: //复制文章路径
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				 cmb.setText(targetUrl);
				 Toast.makeText(WebPushActivity.this, "文章路径已复制", Toast.LENGTH_SHORT).show();	
				break;
			case R.id.tv_cancer: //关闭右上角菜单
				menuState = 0;
				llMenes.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
		
	/**
	 * 判断应该修改哪些未读信息
	 */
	private void modifyIsRead(){
		List<PostProduct> ppds;
		List<PostProduct> fragDaoss;
		List<Catalog> cls;
		List<Brand> brs;
		String[] catalogIds;
		List<Exhibition> exs;
		List<Notice> nts;
		PostProduct post;
		PostProduct nt;
		Exhibition ex;
		Catalog cl;
		Notice mo;
		Brand br;
		int ppCatalog = 0;
		int exCatalog = 0;
		int fragCatalog = 0;
		int moCatalog = 0;
		int notReadNum = 0; //表示没有阅读标志的总数
		// Each branch marks postId read in its own DAO, finds the catalog the post belongs to,
		// counts entries there still unread, and marks that catalog read in clDao only when the
		// count is 0. For example, if a catalog holds three posts and two were already read,
		// reading the third leaves 0 unread and the catalog flag is set. Ids without a case change
		// nothing.
		switch (rootCatalogId) {
		case 2570: //社报
			ntDao.modifyIsRead(postId, 1);
			mo = ntDao.findById(postId);
			moCatalog = mo.getCatalogId();
			nts = ntDao.getNoticesByCatalogId(moCatalog);
			for(int i = 0; i < nts.size(); i++){
				mo = nts.get(i);
				if(mo.getIsRead() == 0){
					notReadNum++;
				}
			}
			if(notReadNum == 0){
				clDao.modifyIsRead(moCatalog, 1);
			}		
			break;
		case 5724:
			fragDao.modifyIsRead(postId, 1);
			fragCatalog = fragDao.findById(postId).getCatalogId();
			fragDaoss = fragDao.getPostProductsByCatalogId(fragCatalog);
			for(int i = 0; i < fragDaoss.size(); i++){
				nt = fragDaoss.get(i);
				if(nt.getIsRead() == 0){
					notReadNum++;
				}
			}
			if(notReadNum == 0){
				clDao.modifyIsRead(fragCatalog, 1);
			}
			break;
		case 2530: //厂家信息
			ppDao.modifyIsRead(postId, 1);
			post = ppDao.findById(postId);
			ppCatalog = post.getCatalogId();
			ppds = ppDao.getPostProductsByCatalogId(ppCatalog);
			for(int i = 0; i < ppds.size(); i++){
				nt = ppds.get(i);
				if(nt.getIsRead() == 0){
					notReadNum++;
				}
			}
			if(notReadNum == 0){
				clDao.modifyIsRead(ppCatalog, 1);
			}
			break;
		case 2560: //品牌信息
			brDao.modifyIsRead(postId, 1);
			br = brDao.findById(postId);
			String tmp = br.getCatalogList();
			// The brand's catalog list is a comma-separated id string; for "12,15" both ids are
			// checked in turn.
			catalogIds = tmp.split(",");
			for(int i = 0; i < catalogIds.length; i++){ //品牌目录id数组
				notReadNum = 0;
				// Unread child catalogs count against the id just like unread brands filed under
				// it.
				cls = clDao.getCatalogsByParentId(Integer.parseInt(catalogIds[i])); //下级目录集合
				for(int j = 0; j < cls.size(); j++){
					cl = cls.get(j); //下级目录
					if(cl.getIsRead() == 0){//下级目录是否未读
						notReadNum++;
					}
				}
				brs = brDao.getBrandsByCatalogId(Integer.parseInt(catalogIds[i])); //品牌目录下的品牌信息
				for(int j = 0; j < brs.size(); j++){ //品牌信息
					br = brs.get(j);
					if(br.getIsRead() == 0){
						notReadNum++; //有未读标志
					}
				}
				// notReadNum is reset per id, so each id is marked read on its own entries.
				if(notReadNum == 0){
					clDao.modifyIsRead(Integer.parseInt(catalogIds[i]), 1);
				}
			}
			break;
		case 2550: //会议培训
			exDao.modifyIsRead(postId, 1);
			ex = exDao.findById(postId);
			exCatalog = ex.getCatalogId();
			exs = exDao.getExhibitionsByCatalogId(exCatalog);
			for(int i = 0; i < exs.size(); i++){
				ex = exs.get(i);
				if(ex.getIsRead() == 0){
					notReadNum++;
				}
			}
			if(notReadNum == 0){
				clDao.modifyIsRead(exCatalog, 1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Forwarding pause and resume lets the WebView suspend and restart its own processing
		// together with the activity.
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	// 监听手机上的后退按钮，清空页面后直接退出Activity  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
		// The page is blanked before finish(), and returning true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {  
			//清空页面，防止退出后视频还会播放  
			webView.loadData("", "text/html; charset=UTF-8", null); 
			finish();  
			return true;  
		}  
		return super.onKeyDown(keyCode, event);  
	}  


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_push, menu);
		return true;
	}
	
	/**
	 * 分享到微信
	 * @param flag 0:朋友，1：朋友圈
	 */
	private void wechatShare(int flag){
		WXWebpageObject webpage = new WXWebpageObject();
		// Posts outside 5724 share their page URL directly. 5724 wraps it in a WeChat OAuth
		// authorize URL, with targetUrl percent-encoded as redirect_uri.
		if(rootCatalogId != 5724){
			webpage.webpageUrl = targetUrl;
		}else{//竞争信息
			webpage.webpageUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid="
					+ "YOUR_WECHAT_OAUTH_APP_ID" + "&redirect_uri=" + Uri.encode(targetUrl)
					+ "&response_type=code&scope=snsapi_userinfo&state=a#wechat_redirect";
		}
		Log.e("PUSH", "分享到微信的网页：" + webpage.webpageUrl);
		// The message carries the chosen URL, the post title, a fixed description and a bundled
		// drawable as its thumbnail.
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = "来自业绩通的分享";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.store);
		msg.setThumbImage(thumb);
					
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 sends to a chat session; any other value, such as 1, posts to the timeline.
		req.scene = (flag == 0)?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by its title text; each press flips menuState and the panel
		// visibility together, so the two stay in step.
		if(item.getTitle().equals("菜单列表")){
			if(menuState == 0){
				menuState = 1;
				llMenes.setVisibility(View.VISIBLE);
			}else{
				menuState = 0;
				llMenes.setVisibility(View.GONE);
			}
		}
		// Only the home button finishes and returns true; any other item, including the menu
		// toggle, returns the superclass result.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}else{
			return super.onOptionsItemSelected(item);
		}	
		return true;
	}
	
	public boolean isNetWorkConnected(Context ctx){       
        // Returns false for a null context or when there is no active network, otherwise the
        // availability of the active network.
        if(ctx!=null){
            ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo nwi = cm.getActiveNetworkInfo();
            if(nwi != null){
                return nwi.isAvailable();
            }
        }
        return false;    
    }

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Only packages addressed to this instance are handled.
		if(this == rcver){
			ArrayList<Field> fds = pkg.getData();
			Log.d("MEMBER", "***********************fds.zize():" + fds.size());
			// The first field is read as the overall result; any code other than 1 shows the
			// disabled-device toast and nothing else is processed.
			ResultField fd0 = (ResultField)fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("MEMBER", "*********************" + rlt);
			if(rlt != 1){
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			}else{	
				int tid = pkg.getTid();
				switch (tid) {
				case 21: //文章阅读记录
					// For tid 21 the second field holds the read-record reply; rltCode 0 is logged
					// as failure and any other value as success, with no change to the UI.
					RspPostRead prFd = (RspPostRead)fds.get(1);
					int rltCode = prFd.rltCode;
					Log.d("PUSH", "rltCode:" + rltCode);
					if(rltCode == 0){
						Log.d("PUSH", "阅读标记失败");
					}else{
						Log.d("PUSH", "阅读标记成功");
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
		// Only event id 5 is logged; all other error events are ignored.
		if(rcver == this){
			
			int id = event.eventID;
			switch (id) {
			case 5:
				Log.d("PUSH", "请求失败，请检查网络");
				break;
			default:
				break;
			}
		}
	}	
}
