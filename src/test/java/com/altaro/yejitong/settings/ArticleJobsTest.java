/*
 * Opens synced articles in WebPushActivity the way list screens do. It checks what reading,
 * collecting, sharing, copying and refreshing do locally and on the test backend. The article
 * helper builds the same four extras the list screens pass, menu shows the row of action buttons
 * before any of them is clicked, and read polls the backend's read records. Shared links are taken
 * from WXAPIFactory.lastReq, the last request handed to the WeChat SDK.
 */
package com.altaro.yejitong.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.CollectionListActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.SettingActivity;
import com.altaro.yejitong.WebLinkActivity;
import com.altaro.yejitong.WebPushActivity;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.CollectionDao;
import com.altaro.yejitong.dao.ExhibitionDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.PostCollection;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/** An article from the sync in WebPushActivity, the collection list, sharing. */
public class ArticleJobsTest extends AppTestCase {

	private String url(String postId) {
		// The backend serves each post as its id plus .html; this same URL is what the app stores
		// as the web and net path and what it shares or copies.
		return "http://127.0.0.1:" + backend.httpPort() + "/files/" + postId + ".html";
	}

	/** Opens a post as its list screen does (path, post_id, section_catalog, title). */
	private WebPushActivity article(String postId, int section, String title) {
		return open(WebPushActivity.class, new Intent(app, WebPushActivity.class).putExtra("path", url(postId))
				.putExtra("post_id", postId).putExtra("section_catalog", section).putExtra("title", title));
	}

	/** The title-matched action-bar item that opens the row of actions. */
	private static void menu(android.app.Activity page) {
		// The item carries only the title; the visibility check makes each caller stop right here
		// if the action row did not open.
		RoboMenuItem item = new RoboMenuItem(0);
		item.setTitle("菜单列表");
		page.onOptionsItemSelected(item);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_menu_items).getVisibility());
	}

	private static String collectLabel(WebPushActivity page) {
		// The label shows the state: the spaced-out collect text while uncollected, "取消收藏" once
		// collected.
		return ((TextView) page.findViewById(R.id.tv_collection)).getText().toString();
	}

	private Store.Row read(String post, String login) {
		// Scans the backend's read records under its lock for one made by this login on this post;
		// it returns null until one arrives, which is why callers poll it.
		synchronized (backend.store()) {
			for (Store.Row r : backend.store().postReads) {
				if (r.s("post").equals(post) && r.s("login").equals(login)) {
					return r;
				}
			}
		}
		return null;
	}

	/** A display rule opened: its page loads, it and its catalog are read here and on the server. */
	@Test
	public void readPushedArticle() {
		login("store1", "123456");
		syncContent();
		ExhibitionDao exDao = new ExhibitionDao(app);
		// Synced but not yet opened, the display rule is unread and its web path is the backend
		// file.
		assertEquals(0, exDao.findById("e1").getIsRead());
		assertEquals(url("e1"), exDao.findById("e1").getWebPath());

		WebPushActivity page = article("e1", 2550, "橱窗陈列规范");
		assertEquals(url("e1"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
		// Opening the page marks it read locally at once.
		assertEquals(1, exDao.findById("e1").getIsRead());
		// Of menu 56's catalogs only 2551 becomes read, and every other one stays at 0.
		for (Catalog c : new CatalogDao(app).getCatalogsByMenuId(56)) {
			assertEquals(c.getCatalogId() == 2551 ? 1 : 0, c.getIsRead());
		}
		// The read is reported to the server asynchronously, hence the wait.
		waitUntil("read sent", () -> read("e1", "store1") != null);
	}

	/** Collect an article, see it stays collected when opened again, then uncollect it. */
	@Test
	public void collectAndUncollect() {
		login("store1", "123456");
		syncContent();
		WebPushActivity page = article("p1", 2530, "商品陈列与保管规范");
		// Collecting stores the post's title, its URL and section catalog 2530 as its type.
		assertEquals("  收 藏    ", collectLabel(page));
		menu(page);
		click(page, R.id.img_collection);
		assertEquals("取消收藏", collectLabel(page));
		PostCollection pc = new CollectionDao(app).find("p1");
		assertEquals("商品陈列与保管规范", pc.getTitle());
		assertEquals(url("p1"), pc.getNetPath());
		assertEquals(2530, pc.getType());

		// A fresh page takes its collected state from CollectionDao, not from the earlier page.
		page = article("p1", 2530, "商品陈列与保管规范");
		assertEquals("取消收藏", collectLabel(page));
		menu(page);
		click(page, R.id.img_collection);
		assertEquals("  收 藏    ", collectLabel(page));
		assertNull(new CollectionDao(app).find("p1"));
	}

	/** Settings count my collections and list them by section; a row opens the article. */
	@Test
	public void browseCollections() {
		MainActivity home = login("store1", "123456");
		syncContent();
		click(home, R.id.img_setting);
		SettingActivity set = openNext(SettingActivity.class);
		// With no collections the count is empty and the row starts nothing; after one collection
		// it reads " (1)".
		assertEquals("", ((TextView) set.findViewById(R.id.tv_collection_num)).getText().toString());
		click(set, R.id.rl_col);
		assertNull("nothing collected: the list does not open", nextStarted());

		WebPushActivity page = article("b1", 2560, "我们的品牌故事");
		menu(page);
		click(page, R.id.img_collection);
		// Discards the start left in the queue, if any, so the next openNext reads the settings
		// screen.
		nextStarted();

		click(home, R.id.img_setting);
		set = openNext(SettingActivity.class);
		assertEquals(" (1)", ((TextView) set.findViewById(R.id.tv_collection_num)).getText().toString());
		click(set, R.id.rl_col);
		CollectionListActivity cols = openNext(CollectionListActivity.class);
		ListView list = (ListView) cols.findViewById(R.id.lst_col);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("我们的品牌故事", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// The row shows section 2560 by its name.
		assertEquals("企业文化", ((TextView) row.findViewById(R.id.tv_section)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent it = nextStarted();
		assertEquals(WebPushActivity.class.getName(), it.getComponent().getClassName());
		// The row rebuilds the same four extras the article was opened with, and the reopened page
		// shows it as collected.
		assertEquals(url("b1"), it.getStringExtra("path"));
		assertEquals("b1", it.getStringExtra("post_id"));
		assertEquals(2560, it.getIntExtra("section_catalog", 0));
		assertEquals("我们的品牌故事", it.getStringExtra("title"));
		WebPushActivity again = open(WebPushActivity.class, it);
		assertEquals("取消收藏", collectLabel(again));
	}

	/** Share to a WeChat friend and the timeline, copy the link, refresh (not without a network). */
	@Test
	public void shareCopyRefresh() {
		login("store1", "123456");
		syncContent();
		WebPushActivity page = article("p1", 2530, "商品陈列与保管规范");
		menu(page);
		click(page, R.id.img_share_wechat0);
		SendMessageToWX.Req req = WXAPIFactory.lastReq;
		// The friend button sends a web-page message to a chat session, carrying the article's
		// URL, its title and a fixed description.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(url("p1"), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("商品陈列与保管规范", req.message.title);
		assertEquals("来自业绩通的分享", req.message.description);

		click(page, R.id.img_copy_path);
		assertEquals("文章路径已复制", ShadowToast.getTextOfLatestToast());
		ClipboardManager cmb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url("p1"), cmb.getText().toString());

		WebView web = (WebView) page.findViewById(R.id.wv_content);
		click(page, R.id.img_refresh);
		assertEquals("正在刷新", ShadowToast.getTextOfLatestToast());
		// Refresh reloads the same URL with the cache bypassed and closes the action row, which is
		// why menu is called again below.
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		assertEquals(url("p1"), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.ll_menu_items).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh is refused with the server-link error instead of
		// reloading.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu(page);
		click(page, R.id.img_refresh);
		assertEquals(app.getString(R.string.server_link_error), ShadowToast.getTextOfLatestToast());

		// 微营销文章分享到朋友圈时包在公众号授权地址里
		WebPushActivity micro = article("f1", 5724, "秋季新品推文");
		menu(micro);
		click(micro, R.id.img_share_wechat1);
		req = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		String shared = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		// Articles in section 5724 go to the timeline wrapped in an authorisation URL whose
		// redirect_uri is the encoded article URL, checked as a whole parameter between '&' signs.
		assertTrue(shared, shared.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?appid="));
		assertTrue(shared, shared.contains("&redirect_uri=" + Uri.encode(url("f1")) + "&"));

		// 广告链接页面同样可以分享
		String link = url("ad1");
		WebLinkActivity ad = open(WebLinkActivity.class, new Intent(app, WebLinkActivity.class).putExtra("link_path", link));
		menu(ad);
		click(ad, R.id.img_share_wechat0);
		assertNotNull(WXAPIFactory.lastReq);
		// WebLinkActivity shares its link_path as the web-page URL.
		assertEquals(link, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
	}
}
