/*
 * Drives the app's culture, notice and notice-readers screens under Robolectric, against a backend
 * whose Store rows the tests both seed and inspect. Each test logs in, syncs content, clicks a
 * home tile and walks the chain of activities that openNext hands back, reading list rows through
 * the row and rowText helpers. Read tracking is checked in two places: the local DAO flag right
 * after a page opens, and the backend's postReads rows, which read polls until the app's upload
 * arrives. The supervisor test depends on order: three users read first, a second notice is added
 * next, and only then does admin sync.
 */
package com.altaro.yejitong.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.BrandActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.NoticeListActivity;
import com.altaro.yejitong.NoticeReadListActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.WebPushActivity;
import com.altaro.yejitong.dao.BrandDao;
import com.altaro.yejitong.dao.NoticeDao;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import yejitong.server.Store;

/** Company culture, notices, who read a notice. */
public class CultureNoticeJobsTest extends AppTestCase {

	/** Culture catalog → sub-catalog → article; the page the server serves, marked read. */
	@Test
	public void browseCultureAndReadArticle() throws Exception {
		MainActivity home = login("store1", "123456");
		// 集团历史 holds only the sub-catalog 创业故事 and its article
		backend.store().catalogs.add(new Store.Row().set("id", 2562).set("parent", 2560).set("name", "集团历史").set("menu", 46).set("sort", 2));
		// Its parent, 2562, is the id of the row added just above, so the nesting depends on these
		// two ids matching.
		backend.store().catalogs.add(new Store.Row().set("id", 2563).set("parent", 2562).set("name", "创业故事").set("menu", 46).set("sort", 1));
		// The article is filed under catalog 2563, the sub-catalog just added.
		backend.addContent(46, 2563, "第一家店");
		// Seeding comes before the sync so that the synced content includes both new catalogs and
		// the article.
		syncContent();
		click(home, R.id.imgv_section1);
		BrandActivity root = openNext(BrandActivity.class);
		ListView list = (ListView) root.findViewById(R.id.list_brand);
		// Two rows: the seeded 集团历史 and the backend's existing 品牌故事, which is checked below at
		// index 0.
		assertEquals(2, list.getCount());
		assertEquals("集团历史", rowText(list, 1, R.id.tv_name));
		shadowOf(list).performItemClick(1);
		ListView history = (ListView) openNext(BrandActivity.class).findViewById(R.id.list_brand);
		assertEquals("创业故事", rowText(history, 0, R.id.tv_name));
		shadowOf(history).performItemClick(0);
		ListView story = (ListView) openNext(BrandActivity.class).findViewById(R.id.list_brand);
		assertEquals("第一家店", rowText(story, 0, R.id.tv_name));

		// The first list is still held and its rows are still laid out, so the test goes back to
		// it without navigating back.
		assertEquals("品牌故事", rowText(list, 0, R.id.tv_name));

		shadowOf(list).performItemClick(0);
		BrandActivity sub = openNext(BrandActivity.class);
		list = (ListView) sub.findViewById(R.id.list_brand);
		assertEquals("我们的品牌故事", rowText(list, 0, R.id.tv_name));
		// The " ● " marker shows the article as unread before it is opened.
		assertEquals(" ● ", rowText(list, 0, R.id.tv_is_read));

		shadowOf(list).performItemClick(0);
		WebPushActivity push = openNext(WebPushActivity.class);
		// The shadowed WebView only records the URL it was asked to load; here that is the
		// backend's HTTP file path on the port it reports.
		String url = shadowOf((WebView) push.findViewById(R.id.wv_content)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + backend.httpPort() + "/files/b1.html", url);
		// Fetches that same URL to prove that the served page really carries the article title.
		assertTrue(fetch(url).contains("<h1>我们的品牌故事</h1>"));
		// The local read flag is already set once the page opens, while the server's copy arrives
		// later, hence the polling on the next line.
		assertEquals(1, new BrandDao(app).findById("b1").getIsRead());
		waitUntil("read sent", () -> read("b1", "store1") != null);
	}

	/** The notices, one opened (marked read here and on the server), then deleted. */
	@Test
	public void readAndDeleteNotice() {
		MainActivity home = login("store1", "123456");
		syncContent();
		click(home, R.id.imgv_section9);
		NoticeListActivity notices = openNext(NoticeListActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lst_notice);
		// One notice is expected, coming from the backend's default data through syncContent.
		assertEquals(1, list.getCount());
		assertEquals("国庆放假通知", rowText(list, 0, R.id.tv_title));
		assertEquals("公司通知", rowText(list, 0, R.id.tv_kind));
		// 店长看不到阅读数
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_read_num).getVisibility());

		shadowOf(list).performItemClick(0);
		openNext(WebPushActivity.class);
		assertEquals(1, new NoticeDao(app).findById("n1").getIsRead());
		waitUntil("read sent", () -> read("n1", "store1") != null);

		// Calls the long-click listener directly; true means it consumed the long click and will
		// show the delete prompt.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0));
		// Lets the dialog show before the test fetches it as the latest one.
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该通知？", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The row leaves the list but stays in the DAO with isDeleted set to 1, so findById still
		// finds it.
		assertEquals(0, list.getCount());
		assertEquals(1, new NoticeDao(app).findById("n1").getIsDeleted());
	}

	/** Two store managers and a clerk read a notice; the supervisor sees the managers, and nobody on a new one. */
	@Test
	public void supervisorSeesReaders() {
		// The three users read in turn on the same device; the clerk's read is made too, so the
		// test can show it is left out of the count.
		for (String user : new String[] { "store1", "clerk1", "store2" }) {
			MainActivity home = login(user, "123456");
			// Only the first login syncs; the later users open the notice from the content already
			// stored locally.
			if (user.equals("store1")) {
				syncContent();
			}
			click(home, R.id.imgv_section9);
			ListView list = (ListView) openNext(NoticeListActivity.class).findViewById(R.id.lst_notice);
			shadowOf(list).performItemClick(0);
			openNext(WebPushActivity.class);
			// Waiting for each user's read to reach the server keeps it from being lost to the
			// next login.
			waitUntil("read sent", () -> read("n1", user) != null);
		}
		// Added after all the reads, so nobody has read this notice.
		backend.addContent(26, 2571, "盘点安排");

		MainActivity home = login("admin", "123456");
		syncContent();
		// The count is 2, not 3: only the two store managers are counted, not the clerk.
		waitUntil("read counts", () -> new NoticeDao(app).findById("n1").getReadNum() == 2);
		click(home, R.id.imgv_section9);
		NoticeListActivity notices = openNext(NoticeListActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lst_notice);
		assertEquals(2, list.getCount());
		// The test does not fix the row order, so it finds n1's row and takes the other as 1 - n1;
		// if row 0 has the title, n1 is 0 and the new notice is row 1.
		int n1 = "国庆放假通知".equals(rowText(list, 0, R.id.tv_title)) ? 0 : 1;
		assertEquals("已读 2", rowText(list, n1, R.id.tv_read_num));
		assertEquals("已读 0", rowText(list, 1 - n1, R.id.tv_read_num));

		// Clicking the read-count view opens the readers screen for that notice.
		row(list, n1).findViewById(R.id.tv_read_num).performClick();
		NoticeReadListActivity readers = openNext(NoticeReadListActivity.class);
		ListView names = (ListView) readers.findViewById(R.id.lst_notice);
		// The adapter is set only once the readers reply arrives, so a null adapter means still
		// loading.
		waitUntil("readers", () -> names.getAdapter() != null);
		assertEquals(2, names.getCount());
		assertEquals("store1", rowText(names, 0, R.id.tv_name));
		assertEquals("store2", rowText(names, 1, R.id.tv_name));
		// The time shown matches the time field the backend stored for store1's read.
		assertEquals(read("n1", "store1").s("time"), rowText(names, 0, R.id.tv_time));

		row(list, 1 - n1).findViewById(R.id.tv_read_num).performClick();
		NoticeReadListActivity none = openNext(NoticeReadListActivity.class);
		ListView empty = (ListView) none.findViewById(R.id.lst_notice);
		waitUntil("no readers", () -> empty.getAdapter() != null);
		assertEquals(0, empty.getCount());
	}

	/**
	 * Scans postReads while holding the store's lock, since callers poll this while reads are
	 * still arriving; returns the first row matching both post and login, or null.
	 */
	private Store.Row read(String post, String login) {
		synchronized (backend.store()) {
			for (Store.Row r : backend.store().postReads) {
				if (r.s("post").equals(post) && r.s("login").equals(login)) {
					return r;
				}
			}
		}
		return null;
	}

	private static View row(ListView list, int pos) {
		// getChildAt counts only visible children, so the first visible position is subtracted;
		// pos 3 with first visible 2 gives child 1, and a row scrolled out of view fails the
		// assert.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		assertNotNull("no row " + pos, row);
		return row;
	}

	private static String rowText(ListView list, int pos, int id) {
		TextView tv = (TextView) row(list, pos).findViewById(id);
		assertNotNull(tv);
		return tv.getText().toString();
	}

	/**
	 * Reads the whole body as UTF-8; try-with-resources closes the stream even when the read
	 * fails.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
