/*
 * Drives the promotion screens under Robolectric: log in, sync, open home cell 7, pick a promotion
 * from the list, then shoot, upload or share from its detail screen. The fake backend holds three
 * promotions: "满千减百" (s1), which is running, "会员日", which has not started, and "夏季清仓", which has
 * ended. post() returns the live server row, so a test can change times the server later serves.
 * Camera, row and swipe steps reuse the static helpers of ExhibitionJobsTest, and results are
 * checked against the local SalesPicDao and the server's pictures and postReads.
 */
package com.altaro.yejitong.display;

import static com.altaro.yejitong.display.ExhibitionJobsTest.bitmapOf;
import static com.altaro.yejitong.display.ExhibitionJobsTest.jpeg;
import static com.altaro.yejitong.display.ExhibitionJobsTest.message;
import static com.altaro.yejitong.display.ExhibitionJobsTest.nextSecond;
import static com.altaro.yejitong.display.ExhibitionJobsTest.row;
import static com.altaro.yejitong.display.ExhibitionJobsTest.shoot;
import static com.altaro.yejitong.display.ExhibitionJobsTest.swipeDelete;
import static com.altaro.yejitong.display.ExhibitionJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.LevelViewActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.SalesActivity;
import com.altaro.yejitong.SalesInfoActivity;
import com.altaro.yejitong.SalesPicGridBossActivity;
import com.altaro.yejitong.SalesPicListActivity;
import com.altaro.yejitong.ShowPhotosNewActivity;
import com.altaro.yejitong.WebPushActivity;
import com.altaro.yejitong.dao.SalesPicDao;
import com.altaro.yejitong.entity.SalesPic;
import com.altaro.yejitong.swipemenulistview.SwipeMenuListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/** 促销执行：首页第 7 格进入，促销活动经后台同步到达。 */
public class PromotionJobsTest extends AppTestCase {

	/** 促销列表：缩略图、起止日期、状态（未开始、进行中、已结束） */
	@Test
	public void listsPromotionsWithTheirState() {
		// times may come without the trailing ".0"
		Store.Row s1 = post("s1");
		// Cuts both times down to their first 19 characters; the list must still show the
		// 10-character day part of the start time.
		s1.set("startTime", s1.s("startTime").substring(0, 19)).set("endTime", s1.s("endTime").substring(0, 19));
		SalesActivity sales = openSales(login("store1", "123456"));
		ListView lst = (ListView) sales.findViewById(R.id.lst_sales);
		assertEquals(3, lst.getCount());
		View running = promotion(lst, "满千减百");
		assertEquals(post("s1").s("startTime").substring(0, 10), text(running, R.id.sales_time_start));
		// Each state is shown by the drawable resource the row's img_state background was created
		// from.
		assertEquals(R.drawable.sales_this, state(running));
		assertEquals(R.drawable.sales_start, state(promotion(lst, "会员日")));
		assertEquals(R.drawable.sales_over, state(promotion(lst, "夏季清仓")));
		// The thumbnail loads asynchronously, so its bitmap is polled for.
		waitUntil("thumbnail", () -> bitmapOf(promotion(lst, "满千减百").findViewById(R.id.img_sales_kind)) != null);
	}

	/** 看一个促销的详情，打开活动页面并告诉服务器已读；分享短信话术和邀约话术 */
	@Test
	public void readsPromotionAndSharesItsScripts() {
		SalesInfoActivity info = openInfo(openSales(login("store1", "123456")), "满千减百");
		// The time line is "活动时间" plus four spaces, then start and end cut to 19 characters and
		// joined by " ~ ".
		assertEquals("全场满1000元减100元", ((TextView) info.findViewById(R.id.tv_primary)).getText().toString());
		Store.Row s1 = post("s1");
		assertEquals("活动时间    " + s1.s("startTime").substring(0, 19) + " ~ " + s1.s("endTime").substring(0, 19),
				((TextView) info.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(R.drawable.sales_this, shadowOf(info.findViewById(R.id.img_state).getBackground()).getCreatedFromResId());

		// Clicking the title opens the promotion page with section catalog 2540 and a path ending
		// in the post's html file.
		click(info, R.id.tv_title);
		WebPushActivity web = openNext(WebPushActivity.class);
		assertEquals(2540, web.getIntent().getIntExtra("section_catalog", 0));
		assertTrue(web.getIntent().getStringExtra("path").endsWith("/files/s1.html"));
		// The read mark reaches the server asynchronously, recording both the post id and the
		// login.
		waitUntil("read mark", () -> !backend.store().postReads.isEmpty());
		assertEquals("s1", backend.store().postReads.get(0).s("post"));
		assertEquals("store1", backend.store().postReads.get(0).s("login"));

		// Sharing the first script sends it as the WXAPIFactory request description and also puts
		// the same text on the clipboard.
		share(info, R.id.tv_sms_word, "短信话术");
		assertEquals("尊敬的会员，满千减百活动进行中！", WXAPIFactory.lastReq.message.description);
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("尊敬的会员，满千减百活动进行中！", cm.getText().toString());
		share(info, R.id.tv_invite_word, "邀约话术");
		assertEquals("诚邀您到店选购", WXAPIFactory.lastReq.message.description);
		assertEquals("诚邀您到店选购", cm.getText().toString());
	}

	/** 给促销的四个位置拍照；在照片列表里再拍、删除、看大图 */
	@Test
	public void takesPhotosForTheFourSlots() {
		SalesInfoActivity info = openInfo(openSales(login("store1", "123456")), "满千减百");
		// For a store login the organisation-tree link stays hidden.
		assertEquals(View.GONE, info.findViewById(R.id.tv_pic_lst).getVisibility());
		int[] slots = { R.id.img_pic_1, R.id.img_pic_2, R.id.img_pic_3, R.id.img_pic_4 };
		SalesPicDao dao = new SalesPicDao(app);
		// Slot i stores its photos under type i + 1. A new second is awaited before every shot
		// after the first so that file names differ.
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				nextSecond();
			}
			File f = shootInSlot(info, slots[i]);
			assertEquals(f.getPath(), dao.findPics("s1", i + 1).get(0).getPicPath());
			assertNotNull(bitmapOf(info.findViewById(slots[i])));
		}

		click(info, R.id.img_pic_3);
		SalesPicListActivity list = openNext(SalesPicListActivity.class);
		// Slot 3 opens the photo list labelled "岛柜".
		assertEquals("岛柜", ((TextView) list.findViewById(R.id.tv_pic_type)).getText().toString());
		nextSecond();
		click(list, R.id.menu2);
		File second = shoot(list);
		ListView lst = (ListView) list.findViewById(R.id.lst_pic);
		assertEquals(2, lst.getCount());
		// Row 0 opens the viewer at "1/2".
		shadowOf(lst).performItemClick(0);
		ShowPhotosNewActivity big = openNext(ShowPhotosNewActivity.class);
		assertEquals("1/2", ((TextView) big.findViewById(R.id.tv_display_photos)).getText().toString());

		// Removing row 1 leaves only the second photo of type 3.
		swipeDelete((SwipeMenuListView) lst, 1);
		assertEquals(1, dao.findPics("s1", 3).size());
		assertEquals(second.getPath(), dao.findPics("s1", 3).get(0).getPicPath());
	}

	/**
	 * 活动进行中上传照片；未开始、已结束不能上传；没选照片、已全部上传；
	 * 服务器的时钟不在活动期内时拒收（rltCode 2）。
	 */
	@Test
	public void uploadsPhotosOnlyWhileThePromotionRuns() throws Exception {
		SalesActivity sales = openSales(login("store1", "123456"));
		SalesPicListActivity list = photoList(openInfo(sales, "满千减百"));
		click(list, R.id.menu1);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// The first item the upload dialog offers is "门店整体1".
		assertEquals("门店整体1", shadowOf(choose).getItems()[0].toString());
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("请选择照片后再上传", ShadowToast.getTextOfLatestToast());
		upload(list);
		waitUntil("upload", () -> "图片上传成功".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		SalesPic mine = new SalesPicDao(app).findPics("s1", 1).get(0);
		assertEquals(1, mine.getIsUpload());
		// Index 0 because no pictures are seeded in this test; a promotion picture carries kind
		// "sales" and the salesId.
		Store.Row up = backend.store().pictures.get(0);
		assertEquals("sales", up.s("kind"));
		assertEquals("s1", up.s("salesId"));
		assertEquals("100", up.s("node"));
		assertEquals(1, up.i("type"));
		assertArrayEquals(Files.readAllBytes(new File(mine.getPicPath()).toPath()), (byte[]) up.get("pic"));
		click(list, R.id.menu1);
		assertEquals("图片已全部上传", ShadowToast.getTextOfLatestToast());

		// 服务器上活动已结束（手机还以为在进行中）
		post("s1").set("endTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(System.currentTimeMillis() - 3600000)));
		// The server's end time is now an hour in the past while the phone still treats the
		// promotion as running. The next upload is refused with rltCode 2, the server stays at one
		// picture, and a row for type 1 is still returned by findPics with 0 as its third
		// argument.
		nextSecond();
		click(list, R.id.menu2);
		shoot(list);
		upload(list);
		waitForToast("不在促销活动时间范围内，请校准手机时间");
		assertEquals(1, backend.store().pictures.size());
		assertEquals(1, new SalesPicDao(app).findPics("s1", 1, 0).size());

		// 未开始、已结束的活动
		nextSecond();
		// A promotion that has not started or has ended is refused by a toast as soon as upload is
		// pressed. The server count stays at 1.
		click(photoList(openInfo(sales, "会员日")), R.id.menu1);
		assertEquals("活动尚未开始，还不能提交照片", ShadowToast.getTextOfLatestToast());
		nextSecond();
		click(photoList(openInfo(sales, "夏季清仓")), R.id.menu1);
		assertEquals("活动已经结束，已不能提交照片", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.store().pictures.size());
	}

	/** 主管在促销详情里沿组织树找到门店，看它这次促销的照片 */
	@Test
	public void supervisorSeesAStoresPromotionPhotos() {
		byte[] pic = jpeg(0x33AA55);
		// Each pair is a promotion id and a picture type. Two of the three pictures belong to s1,
		// and the one for s3 must not appear in s1's grid.
		String[][] held = { { "s1", "1" }, { "s1", "4" }, { "s3", "2" } };
		for (int i = 0; i < held.length; i++) {
			backend.store().pictures.add(new Store.Row().set("id", i + 1).set("kind", "sales").set("node", "100")
					.set("salesId", held[i][0]).set("clientId", "p" + i).set("type", Integer.parseInt(held[i][1]))
					.set("pic", pic).set("time", "2024-05-01 10:0" + i + ":00"));
		}
		SalesInfoActivity info = openInfo(openSales(login("admin", "123456")), "满千减百");
		// A supervisor sees no photo slots, only the tree link, and the tree screen is titled
		// "促销图片".
		assertEquals(View.GONE, info.findViewById(R.id.ll_pics).getVisibility());
		click(info, R.id.tv_pic_lst);
		LevelViewActivity level = openNext(LevelViewActivity.class);
		assertEquals("促销图片", level.getActionBar().getTitle());
		final ListView stores = (ListView) level.findViewById(R.id.lst_level);
		waitUntil("org tree", () -> stores.getAdapter() != null);
		// Store row 1 has no pictures for s1. Its grid still receives s1 as the sales_id extra and
		// shows a toast.
		shadowOf(stores).performItemClick(1);
		SalesPicGridBossActivity none = openNext(SalesPicGridBossActivity.class);
		assertEquals("s1", none.getIntent().getStringExtra("sales_id"));
		waitForToast("该店铺暂未提交图片");

		assertEquals("一号店", text(row(stores, 0), R.id.tv_name));
		shadowOf(stores).performItemClick(0);
		SalesPicGridBossActivity grid = openNext(SalesPicGridBossActivity.class);
		final GridView cells = (GridView) grid.findViewById(R.id.gridview);
		waitUntil("photos", () -> cells.getAdapter() != null);
		// Only the two s1 pictures appear. The comment icon is INVISIBLE, so promotion photos are
		// not rated in this grid.
		assertEquals(2, cells.getCount());
		assertEquals("背柜", text(row(cells, 0), R.id.tv_pic_name));
		assertEquals("门店", text(row(cells, 1), R.id.tv_pic_name));
		assertEquals(View.INVISIBLE, row(cells, 0).findViewById(R.id.img_comment).getVisibility());
		shadowOf(cells).performItemClick(1);
		ShowPhotosNewActivity big = openNext(ShowPhotosNewActivity.class);
		assertEquals("2/2", ((TextView) big.findViewById(R.id.tv_display_photos)).getText().toString());
	}

	// ---- 用户的几步操作 ----

	private SalesActivity openSales(MainActivity home) {
		// The sync runs before cell 7 is clicked so the promotions are stored locally when the
		// list opens.
		syncContent();
		nextStarted();
		click(home, R.id.imgv_section7);
		return openNext(SalesActivity.class);
	}

	private SalesInfoActivity openInfo(SalesActivity sales, String title) {
		ListView lst = (ListView) sales.findViewById(R.id.lst_sales);
		// Rows are matched by their title text; if no row matches, the helper fails with an
		// AssertionError.
		for (int i = 0; i < lst.getCount(); i++) {
			if (text(row(lst, i), R.id.sales_title).equals(title)) {
				// the list's thumbnail tasks write the file the detail screen reads: let them finish
				ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
				waitUntil("thumbnails", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
				shadowOf(lst).performItemClick(i);
				SalesInfoActivity info = openNext(SalesInfoActivity.class);
				assertEquals(title, ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
				return info;
			}
		}
		throw new AssertionError("no promotion " + title);
	}

	/** 给“门店整体”拍一张，再点它打开照片列表 */
	private SalesPicListActivity photoList(SalesInfoActivity info) {
		// Shoots slot 1, which is "门店整体", then clicks the filled slot to open that slot's photo
		// list.
		shootInSlot(info, R.id.img_pic_1);
		click(info, R.id.img_pic_1);
		return openNext(SalesPicListActivity.class);
	}

	private static File shootInSlot(SalesInfoActivity info, int slot) {
		// Same steps as the exhibition helper, but clicking through the activity instead of a
		// fragment's view.
		click(info, slot);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还没有为这个项目拍过照，现在拍照吗？", message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shoot(info);
	}

	/** 上传：选第一张未上传的照片并确定 */
	private static void upload(SalesPicListActivity list) {
		click(list, R.id.menu1);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the first photo not yet uploaded that the dialog offers.
		shadowOf(choose).clickOnItem(0);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 点话术，选第一条并分享 */
	private static void share(SalesInfoActivity info, int id, String title) {
		click(info, id);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog title must be the script kind before the first script is chosen and shared.
		assertEquals(title, shadowOf(dlg).getTitle().toString());
		shadowOf(dlg).clickOnItem(0);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static View promotion(ListView lst, String title) {
		for (int i = 0; i < lst.getCount(); i++) {
			// Returns the on-screen row, laying the list out when needed through row().
			if (text(row(lst, i), R.id.sales_title).equals(title)) {
				return row(lst, i);
			}
		}
		throw new AssertionError("no promotion " + title);
	}

	private static int state(View row) {
		// Returns the resource id the state background was created from, so tests compare it with
		// R.drawable constants.
		return shadowOf(row.findViewById(R.id.img_state).getBackground()).getCreatedFromResId();
	}

	private Store.Row post(String id) {
		// Returns the row object itself rather than a copy of it, so set() on it changes what the
		// fake server later serves.
		for (Store.Row p : backend.store().posts) {
			if (p.s("id").equals(id)) {
				return p;
			}
		}
		throw new AssertionError("no post " + id);
	}
}
