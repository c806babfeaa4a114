/*
 * Drives the display-management screens end to end under Robolectric: log in, open home cell 6,
 * move between the rules tab and the store tab, and follow the links into check, photo-list,
 * viewer and organisation-tree screens. Each test checks both the local DAO rows and the rows the
 * fake server recorded in backend.store(), chiefly checkReports and pictures. The static helpers
 * at the bottom stand in for the camera and for touch input. shoot writes a JPEG into the file the
 * screen handed to the camera and then returns RESULT_OK. swipeDelete and pullUp send synthetic
 * gestures. row and layout force a layout pass so that list children exist before they are read.
 */
package com.altaro.yejitong.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.ExhibitionActivity;
import com.altaro.yejitong.ExhibitionPicGridBossActivity;
import com.altaro.yejitong.ExhibitionPicListActivity;
import com.altaro.yejitong.ExhibitionSenseCheckActivity;
import com.altaro.yejitong.ExhibitionSenseListActivity;
import com.altaro.yejitong.LevelViewActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.ShowPhotosNewActivity;
import com.altaro.yejitong.StoreCheckActivity;
import com.altaro.yejitong.WebPushActivity;
import com.altaro.yejitong.dao.CheckStoreDao;
import com.altaro.yejitong.dao.ExhibitionPicDao;
import com.altaro.yejitong.entity.ExhibitionPic;
import com.altaro.yejitong.service.WebWorkService;
import com.altaro.yejitong.swipemenulistview.SwipeMenuListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yejitong.server.Store;

/** 陈列管理：首页第 6 格进入，规范内容经后台同步到达，照片由相机写入。 */
public class ExhibitionJobsTest extends AppTestCase {

	/** 展陈规范、五感规范 */
	@Test
	public void readsDisplayAndSenseRules() {
		// syncContent runs the background sync so that the rule posts are stored locally before
		// the display screen opens.
		MainActivity home = login("store1", "123456");
		syncContent();
		ExhibitionActivity ex = openExhibition(home);
		// The rules tab is the fragment shown first in R.id.container.
		Fragment rules = ex.getFragmentManager().findFragmentById(R.id.container);
		ListView list = (ListView) rules.getView().findViewById(R.id.lst_exhibition);
		assertEquals("橱窗陈列规范", text(row(list, 0), R.id.tv_name));
		// " ● " in tv_is_read marks a post that has not been read yet.
		assertEquals(" ● ", text(row(list, 0), R.id.tv_is_read));
		// Clicking the first rule opens WebPushActivity with the post id e1 and section catalog
		// 2550 as extras.
		shadowOf(list).performItemClick(0);
		Intent web = nextStarted();
		assertEquals(WebPushActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("e1", web.getStringExtra("post_id"));
		assertEquals(2550, web.getIntExtra("section_catalog", 0));

		// tv_sense1 opens the sense list, which holds exactly one post.
		rules.getView().findViewById(R.id.tv_sense1).performClick();
		ExhibitionSenseListActivity sense = openNext(ExhibitionSenseListActivity.class);
		ListView senseList = (ListView) sense.findViewById(R.id.lst_exhibition);
		assertEquals(1, senseList.getCount());
		assertEquals("五感陈列规范", text(row(senseList, 0), R.id.tv_name));
	}

	/** 五感自检，逐项勾选拍照，评比人员登录后提交 */
	@Test
	public void senseSelfCheckWithPhotoAndEvaluator() throws Exception {
		// No sync runs here. The sense check list loads asynchronously, so the next steps poll the
		// adapter until it has its single group.
		MainActivity home = login("store1", "123456");
		Fragment rules = openExhibition(home).getFragmentManager().findFragmentById(R.id.container);
		rules.getView().findViewById(R.id.tv_sense2).performClick();
		ExhibitionSenseCheckActivity check = openNext(ExhibitionSenseCheckActivity.class);
		final ExpandableListView lst = (ExpandableListView) check.findViewById(R.id.lst_check);
		waitUntil("sense check list", () -> lst.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("视觉  橱窗", lst.getExpandableListAdapter().getGroup(0));
		// Group rows are created only once the group is expanded and the looper has run, so idle
		// comes before item() looks up any rows.
		lst.expandGroup(0);
		idle();
		((CheckBox) item(lst, "橱窗主题清晰").findViewById(R.id.cb_check_item)).performClick();
		// Clicking the camera icon starts a camera intent for result; shoot finds that intent and
		// completes it.
		item(lst, "橱窗主题清晰").findViewById(R.id.img_take_pic).performClick();
		File photo = shoot(check);
		// The bytes are read now so they can be compared with the picture the server received.
		byte[] shot = Files.readAllBytes(photo.toPath());

		// 拍过照的项可以看照片
		View row = item(lst, "橱窗主题清晰");
		// Only items that have a photo show the look-photo icon; the unphotographed item keeps it
		// GONE.
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_look_pic).getVisibility());
		assertEquals(View.GONE, item(lst, "灯光照到主推商品").findViewById(R.id.img_look_pic).getVisibility());
		// The viewer shows "1/1" and its gallery item is the photo's file path.
		row.findViewById(R.id.img_look_pic).performClick();
		ShowPhotosNewActivity viewer = openNext(ShowPhotosNewActivity.class);
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_display_photos)).getText().toString());
		assertEquals(photo.getPath(), ((Gallery) viewer.findViewById(R.id.pager)).getItemAtPosition(0));

		// Empty credentials are rejected with a toast before anything is sent.
		evaluator(check, "", "");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		evaluator(check, "admin", "123456");
		waitForToast("检核信息上传成功");
		// Report 0 holds check 1 for node 100 by admin. Its first item, cid 203, was ticked and
		// scores 10 with the photo bytes attached; the unticked second item scores 0.
		Store.Row rep = backend.store().checkReports.get(0);
		assertEquals(1, rep.i("checkId"));
		assertEquals("100", rep.s("node"));
		assertEquals("admin", rep.s("checker"));
		List<Store.Row> items = rep.list("items");
		assertEquals(2, items.size());
		assertEquals(203, items.get(0).i("cid"));
		assertEquals(10.0, items.get(0).d("score"), 0.001);
		assertArrayEquals(shot, (byte[]) items.get(0).get("pic"));
		assertEquals(0.0, items.get(1).d("score"), 0.001);

		// recreated after rotation, the screen keeps the checks and the photo
		ExhibitionSenseCheckActivity turned = Robolectric.buildActivity(ExhibitionSenseCheckActivity.class,
				check.getIntent()).setup(new Bundle()).get();
		// Clearing toasts makes sure the success toast awaited next can only come from the
		// recreated screen's own submit.
		ShadowToast.reset();
		evaluator(turned, "admin", "123456");
		waitForToast("检核信息上传成功");
		// Neither recreating the screen nor submitting removes the photo file.
		assertTrue(photo.exists());

		// a photo that is gone stops the submit, rather than sending the other items alone
		assertTrue(photo.delete());
		evaluator(turned, "admin", "123456");
		assertEquals("检核图片读取失败，请重新拍照", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.store().checkReports.size());
	}

	/** 评测指定门店：查询核实门店、勾选、拍照、评比人员登录 */
	@Test
	public void evaluatesNamedStore() throws Exception {
		// tv_evaluate1 is the named-store check, so the store picker ll_store is shown.
		MainActivity home = login("admin", "123456");
		StoreCheckActivity check = openStoreCheck(home, R.id.tv_evaluate1);
		assertEquals(View.VISIBLE, check.findViewById(R.id.ll_store).getVisibility());

		// Searching with an empty keyword and submitting before the store is verified are each
		// rejected with their own toast.
		check.findViewById(R.id.img_search).performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		check.onOptionsItemSelected(menu("提交"));
		assertEquals("请点击门店右边查询按钮确认该门店名称是否准确", ShadowToast.getTextOfLatestToast());
		// "三号" matches no store. "二号" does match, and the field is then replaced with the full
		// store name.
		type(check, R.id.edt_store, "三号");
		check.findViewById(R.id.img_search).performClick();
		waitForToast("未找到匹配门店");
		type(check, R.id.edt_store, "二号");
		check.findViewById(R.id.img_search).performClick();
		waitForToast("门店名称核实准确");
		assertEquals("二号店", ((EditText) check.findViewById(R.id.edt_store)).getText().toString());

		ExpandableListView lst = (ExpandableListView) check.findViewById(R.id.lst_check);
		lst.expandGroup(0);
		idle();
		((CheckBox) item(lst, "门头灯箱明亮").findViewById(R.id.cb_check_item)).performClick();
		// Ticking one item gives a running score of 5.0.
		assertEquals("5.0", ((TextView) check.findViewById(R.id.tv_score)).getText().toString());
		// The photo is taken on a different item than the ticked one. Its path is stored on check
		// row 603.
		item(lst, "店内地面整洁").findViewById(R.id.img_take_pic).performClick();
		File photo = shoot(check);
		assertEquals(photo.getPath(), new CheckStoreDao(app).findById(603).getPicPath());

		// A wrong password sends no report; the same account with the right password goes through.
		evaluator(check, "store2", "654321");
		waitForToast("用户名或密码不正确");
		assertTrue(backend.store().checkReports.isEmpty());
		evaluator(check, "store2", "123456");
		waitForToast("检核信息上传成功");
		Store.Row rep = backend.store().checkReports.get(0);
		// This check sends checkId 3 and feedbackType 1, with the verified store's node 102
		// instead of the evaluator's own 100. The ticked item without a photo carries a
		// zero-length byte array, and the photographed item carries the file's bytes.
		assertEquals(3, rep.i("checkId"));
		assertEquals(1, rep.i("feedbackType"));
		assertEquals("102", rep.s("node"));
		assertEquals("store2", rep.s("checker"));
		List<Store.Row> items = rep.list("items");
		assertEquals(5.0, items.get(0).d("score"), 0.001);
		assertEquals(0, ((byte[]) items.get(0).get("pic")).length);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) items.get(1).get("pic"));
	}

	/** 本店检核：不选门店，勾选后提交，重置清空 */
	@Test
	public void checksOwnStore() {
		// tv_evaluate2 is the own-store check, so the store picker stays hidden.
		MainActivity home = login("store1", "123456");
		StoreCheckActivity check = openStoreCheck(home, R.id.tv_evaluate2);
		assertEquals(View.GONE, check.findViewById(R.id.ll_store).getVisibility());
		ExpandableListView lst = (ExpandableListView) check.findViewById(R.id.lst_check);
		lst.expandGroup(0);
		idle();
		((CheckBox) item(lst, "门头灯箱明亮").findViewById(R.id.cb_check_item)).performClick();
		((CheckBox) item(lst, "店内地面整洁").findViewById(R.id.cb_check_item)).performClick();
		// Two ticked items at 5 each give 10.0.
		assertEquals("10.0", ((TextView) check.findViewById(R.id.tv_score)).getText().toString());

		evaluator(check, "admin", "123456");
		waitForToast("检核信息上传成功");
		Store.Row rep = backend.store().checkReports.get(0);
		// The own-store report has feedbackType 0 and the logged-in store's node 100, and each
		// ticked item scores 5.
		assertEquals(0, rep.i("feedbackType"));
		assertEquals("100", rep.s("node"));
		assertEquals(5.0, rep.<Store.Row>list("items").get(1).d("score"), 0.001);

		// The reset menu item sets the score back to 0.0 and leaves no checked row in
		// CheckStoreDao.
		check.onOptionsItemSelected(menu("重置"));
		assertEquals("0.0", ((TextView) check.findViewById(R.id.tv_score)).getText().toString());
		assertTrue(new CheckStoreDao(app).getCheckStoresByIsChecked(1).isEmpty());
	}

	/** 按位置拍陈列照片，在照片列表里再拍一张、删掉一张 */
	@Test
	public void takesDisplayPhotosPerSlotAndDeletesOne() {
		// For a store login the link to the organisation tree, tv_pic_lst, stays hidden.
		MainActivity home = login("store1", "123456");
		Fragment store = storeTab(openExhibition(home));
		assertEquals(View.GONE, store.getView().findViewById(R.id.tv_pic_lst).getVisibility());
		// Slot img_pic2 stores its photos under type 2, and once shot the slot shows the photo as
		// a bitmap.
		File first = shootInSlot(store, R.id.img_pic2);
		ExhibitionPicDao dao = new ExhibitionPicDao(app);
		assertEquals(first.getPath(), dao.findPics(2).get(0).getPicPath());
		assertNotNull(bitmapOf(store.getView().findViewById(R.id.img_pic2)));

		// 已有照片时点该位置打开照片列表
		store.getView().findViewById(R.id.img_pic2).performClick();
		// With a photo present, clicking the slot opens the photo list labelled "产品" instead of
		// asking to shoot again.
		ExhibitionPicListActivity list = openNext(ExhibitionPicListActivity.class);
		assertEquals("产品", ((TextView) list.findViewById(R.id.tv_pic_type)).getText().toString());
		// This keeps the second photo's file name from matching the first; without it the list
		// below need not hold two entries.
		nextSecond();
		click(list, R.id.menu2);
		File second = shoot(list);
		SwipeMenuListView lst = (SwipeMenuListView) list.findViewById(R.id.lst_pic);
		assertEquals(2, lst.getCount());

		// Row 1 holds the first photo. Deleting it leaves only the second photo in the DAO and
		// also removes the first photo's file from disk.
		swipeDelete(lst, 1);
		assertEquals(1, lst.getCount());
		assertEquals(1, dao.findPics(2).size());
		assertEquals(second.getPath(), dao.findPics(2).get(0).getPicPath());
		assertFalse(first.exists());
	}

	/**
	 * 上传选中的陈列照片；主管沿组织树找到门店；分页看门店照片；打分点评；
	 * 门店经同步收到点评：红点，看大图时有评分和点评。
	 */
	@Test
	public void uploadedPhotoIsScoredBySupervisorAndReadByStore() throws Exception {
		// 一号店以前传过的 5 张照片，服务器上已有
		byte[] old = jpeg(0x3366CC);
		// Five earlier pictures of node 100 with type 3 are seeded, so the supervisor's first page
		// is already full before the new upload.
		for (int i = 1; i <= 5; i++) {
			backend.store().pictures.add(new Store.Row().set("id", i).set("kind", "ex").set("node", "100")
					.set("clientId", "old" + i).set("type", 3).set("pic", old).set("time", "2024-01-0" + i + " 10:00:00")
					.set("score", 0).set("comment", "").set("commentTime", ""));
		}

		MainActivity home = login("store1", "123456");
		Fragment store = storeTab(openExhibition(home));
		shootInSlot(store, R.id.img_pic1);
		store.getView().findViewById(R.id.img_pic1).performClick();
		ExhibitionPicListActivity list = openNext(ExhibitionPicListActivity.class);
		// The upload dialog lists not-yet-uploaded photos. Confirming it with nothing selected
		// gives a toast and uploads nothing.
		click(list, R.id.menu1);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("橱窗1", shadowOf(choose).getItems()[0].toString());
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("请选择照片后再上传", ShadowToast.getTextOfLatestToast());
		click(list, R.id.menu1);
		choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Success is shown as an alert dialog message rather than a toast, so it is polled for.
		waitUntil("upload", () -> "图片上传成功".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		ExhibitionPic mine = new ExhibitionPicDao(app).findPics(1).get(0);
		assertEquals(1, mine.getIsUpload());
		// Index 5 is the first row after the five seeded pictures. It carries the local photo id
		// as clientId, type 1 and the file bytes.
		Store.Row up = backend.store().pictures.get(5);
		assertEquals("100", up.s("node"));
		assertEquals(mine.getId(), up.s("clientId"));
		assertEquals(1, up.i("type"));
		assertArrayEquals(Files.readAllBytes(new File(mine.getPicPath()).toPath()), (byte[]) up.get("pic"));
		// With everything uploaded, the upload menu shows a toast instead of the dialog.
		click(list, R.id.menu1);
		assertEquals("图片已全部上传", ShadowToast.getTextOfLatestToast());

		// 主管从本店展陈进入组织树
		MainActivity boss = login("admin", "123456");
		// For the supervisor the store tab hides the photo slots in ll_pics and offers the
		// organisation-tree link instead.
		Fragment bossStore = storeTab(openExhibition(boss));
		assertEquals(View.GONE, bossStore.getView().findViewById(R.id.ll_pics).getVisibility());
		bossStore.getView().findViewById(R.id.tv_pic_lst).performClick();
		LevelViewActivity level = openNext(LevelViewActivity.class);
		final ListView stores = (ListView) level.findViewById(R.id.lst_level);
		// The store list loads asynchronously and has two rows. Row 1 opens a grid for node 102,
		// which has no pictures and says so in a toast.
		waitUntil("org tree", () -> stores.getAdapter() != null);
		assertEquals(2, stores.getCount());
		assertEquals("二号店", text(row(stores, 1), R.id.tv_name));
		shadowOf(stores).performItemClick(1);
		ExhibitionPicGridBossActivity empty = openNext(ExhibitionPicGridBossActivity.class);
		assertEquals("102", empty.getIntent().getStringExtra("node_id"));
		waitForToast("该店铺暂未提交图片");
		// The level screen is still there underneath, so its row 0 can be clicked after the empty
		// grid.
		shadowOf(stores).performItemClick(0);

		// 每页 5 张，上拉加载下一页
		ExhibitionPicGridBossActivity grid = openNext(ExhibitionPicGridBossActivity.class);
		// The grid pages 5 pictures at a time. Six exist, so the first pull-up adds one cell and
		// the second reports that there are no more.
		final GridView cells = (GridView) grid.findViewById(R.id.gridview);
		waitUntil("first page", () -> cells.getAdapter() != null);
		assertEquals(5, cells.getCount());
		// Cell 0 is the newly uploaded type-1 picture, shown ahead of the five older type-3 ones.
		assertEquals("橱窗", text(row(cells, 0), R.id.tv_pic_name));
		pullUp(grid.findViewById(R.id.main_pull_refresh_view));
		waitUntil("second page", () -> cells.getCount() == 6);
		pullUp(grid.findViewById(R.id.main_pull_refresh_view));
		waitForToast("没有更多图片");

		// 不勾评分不提交；打 4 分并点评
		comment(row(cells, 0), 0, "");
		// A comment with no rating is refused with a toast.
		assertEquals("请勾选评分", ShadowToast.getTextOfLatestToast());
		// Rating 4 with a comment is written onto the uploaded picture's server row together with
		// a non-empty comment time.
		comment(row(cells, 0), 4, "橱窗主题清楚");
		waitForToast("图片评论成功");
		assertEquals(4, up.i("score"));
		assertEquals("橱窗主题清楚", up.s("comment"));
		assertTrue(up.s("commentTime").length() > 0);
		// Cell 5 is the last of the six loaded cells, so the viewer opens at "6/6".
		shadowOf(cells).performItemClick(5);
		ShowPhotosNewActivity big = openNext(ShowPhotosNewActivity.class);
		assertEquals("6/6", ((TextView) big.findViewById(R.id.tv_display_photos)).getText().toString());

		// 门店的后台同步取回点评
		home = login("store1", "123456");
		final ExhibitionPicDao dao = new ExhibitionPicDao(app);
		// The store gets the supervisor's score back only through the background sync, so sync
		// rounds run until the local row shows 4.
		syncUntil("comment", () -> dao.findEpById(mine.getId()).getScore() == 4);
		assertEquals("橱窗主题清楚", dao.findEpById(mine.getId()).getComment());
		store = storeTab(openExhibition(home));
		// " ● " after the slot label marks a comment the store has not viewed yet.
		assertEquals("橱窗 ● ", text(store.getView(), R.id.tv_pic1));
		store.getView().findViewById(R.id.img_pic1).performClick();
		list = openNext(ExhibitionPicListActivity.class);
		shadowOf((ListView) list.findViewById(R.id.lst_pic)).performItemClick(0);
		ShowPhotosNewActivity mineBig = openNext(ShowPhotosNewActivity.class);
		// Each gallery page shows the score and the comment with their labels.
		View page = row((Gallery) mineBig.findViewById(R.id.pager), 0);
		assertEquals("评分：4", text(page, R.id.tv_score));
		assertEquals("点评：橱窗主题清楚", text(page, R.id.tv_comment));
		// 看过点评，回到本店展陈页红点消失
		ExhibitionActivity ex = (ExhibitionActivity) store.getActivity();
		// Selecting tab 0 first makes storeTab's switch to tab 1 rebuild the store fragment, which
		// now shows the label without the dot.
		ex.getActionBar().setSelectedNavigationItem(0);
		idle();
		assertEquals("橱窗", text(storeTab(ex).getView(), R.id.tv_pic1));
	}

	// ---- 用户的几步操作 ----

	private ExhibitionActivity openExhibition(MainActivity home) {
		// Takes one pending started intent off the queue so that openNext reads the intent started
		// by this click.
		nextStarted();
		click(home, R.id.imgv_section6);
		return openNext(ExhibitionActivity.class);
	}

	/** 切到“本店展陈”页 */
	private static Fragment storeTab(ExhibitionActivity ex) {
		// Index 1 of the action-bar navigation is the store tab. idle runs the fragment change
		// before the fragment is looked up in the container.
		ex.getActionBar().setSelectedNavigationItem(1);
		idle();
		return ex.getFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * link picks the check: tv_evaluate1 opens the named-store check, tv_evaluate2 the own-store
	 * check. Both load their list asynchronously with the single group "门店形象".
	 */
	private StoreCheckActivity openStoreCheck(MainActivity home, int link) {
		storeTab(openExhibition(home)).getView().findViewById(link).performClick();
		StoreCheckActivity check = openNext(StoreCheckActivity.class);
		final ExpandableListView lst = (ExpandableListView) check.findViewById(R.id.lst_check);
		waitUntil("check list", () -> lst.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("门店形象", lst.getExpandableListAdapter().getGroup(0));
		return check;
	}

	/** 点空的照片位置，确认拍照 */
	private static File shootInSlot(Fragment store, int slot) {
		// An empty slot asks before opening the camera, and the positive button starts it.
		store.getView().findViewById(slot).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还没有为这个项目拍过照，现在拍照吗？", message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shoot(store.getActivity());
	}

	/** 菜单“提交”，在评比人员对话框里填账号密码并确定 */
	private static void evaluator(Activity check, String user, String pwd) {
		// The submit item opens the evaluator dialog. Its two inputs are the account and the
		// password, and idle lets the click's work run.
		check.onOptionsItemSelected(menu("提交"));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.edt_dialog_input1)).setText(user);
		((EditText) dlg.findViewById(R.id.edt_dialog_input2)).setText(pwd);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 格子上的点评按钮：评分和点评 */
	private static void comment(View cell, int stars, String text) {
		// The rating and the comment text are set straight on the dialog's views before
		// confirming.
		cell.findViewById(R.id.img_comment).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) dlg.findViewById(R.id.ratingBar)).setRating(stars);
		((EditText) dlg.findViewById(R.id.edt_comment)).setText(text);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 检核列表里标题为 title 的检核项（每次取最新的行） */
	private static View item(ExpandableListView lst, String title) {
		// Only laid-out children are searched, so the list is laid out first. Item titles are
		// shown with a " ● " prefix, and rows are fetched again on every call because the adapter
		// rebinds them.
		layout(lst);
		for (int i = 0; i < lst.getChildCount(); i++) {
			TextView tv = (TextView) lst.getChildAt(i).findViewById(R.id.tv_item_title);
			if (tv != null && tv.getText().toString().equals(" ● " + title)) {
				return lst.getChildAt(i);
			}
		}
		throw new AssertionError("no check item " + title);
	}

	static String message(AlertDialog dlg) {
		// Returns null both when there is no dialog and when the dialog has no message.
		CharSequence m = dlg == null ? null : shadowOf(dlg).getMessage();
		return m == null ? null : m.toString();
	}

	/** 后台同步（WebWorkService）一轮轮运行，直到条件成立 */
	private void syncUntil(String what, BooleanSupplier cond) {
		// The worker thread is read by reflection. Whenever it sleeps in TIMED_WAITING between
		// rounds it is interrupted, so the next sync round starts while the condition is polled.
		WebWorkService svc = syncContent();
		final Thread worker = ReflectionHelpers.getField(svc, "m_webWorkThread");
		waitUntil(what, () -> {
			if (worker.getState() == Thread.State.TIMED_WAITING) {
				worker.interrupt();
			}
			return cond.getAsBoolean();
		});
	}

	// ---- 测试里代替相机和手指的几步（PromotionJobsTest 也用） ----

	/** 相机：往屏幕交给相机的输出文件里写一张真的小 JPEG，再以 RESULT_OK 交回 */
	static File shoot(Activity act) {
		ShadowActivity.IntentForResult req;
		// Started-for-result intents that are not image captures are skipped; if the queue runs
		// out, the assertion fails.
		do {
			req = shadowOf(act).getNextStartedActivityForResult();
			assertNotNull("no camera started", req);
		} while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(req.intent.getAction()));
		// The screen reads the photo from the EXTRA_OUTPUT file, so the result is returned with no
		// data intent.
		Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File f = new File(out.getPath());
		try {
			Files.write(f.toPath(), jpeg(0xCC6633));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, null);
		idle();
		return f;
	}

	static byte[] jpeg(int rgb) {
		// The image is 64 by 48 with columns 0 to 31 in the given colour and the rest white,
		// encoded as real JPEG bytes that image decoders can open.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, x < 32 ? rgb : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", bos);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}

	/** 照片文件名精确到秒：再拍下一张前等到下一秒 */
	static void nextSecond() {
		// Polls until the wall-clock second is larger than the one current at the call.
		final long sec = System.currentTimeMillis() / 1000;
		waitUntil("next second", () -> System.currentTimeMillis() / 1000 > sec);
	}

	static RoboMenuItem menu(String title) {
		// Only a title is set and no item id, so the screens' option handling is driven by the
		// title text alone.
		RoboMenuItem item = new RoboMenuItem();
		item.setTitle(title);
		return item;
	}

	static void layout(View v) {
		// An exact 480 by 3000 pixel pass lets most lists lay out all their rows at once.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 3000);
	}

	/** 列表（或格子）第 pos 项在屏幕上的那一行 */
	static View row(AdapterView<?> list, int pos) {
		// A layout pass is forced only when the child for pos is not there yet. The first visible
		// position is subtracted because children are indexed from the top of the screen.
		if (list.getChildCount() <= pos) {
			layout(list);
		}
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Bitmap bitmapOf(View imageView) {
		Drawable d = ((ImageView) imageView).getDrawable();
		// Gives null for any drawable that is not a BitmapDrawable, including no drawable at all.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** 左滑一行露出删除，点删除 */
	static void swipeDelete(SwipeMenuListView list, int pos) {
		idle();
		ViewGroup row = (ViewGroup) list.getChildAt(pos);
		// The swipe goes from 80 to 20 percent of the list width in two moves 30 ms apart at the
		// row's vertical centre. Child 1 of the row is the revealed menu, and its child 0 is the
		// delete button.
		float y = row.getTop() + row.getHeight() / 2f;
		float fromX = list.getWidth() * 0.8f;
		float toX = list.getWidth() * 0.2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(0).performClick();
		idle();
	}

	/** 在下拉刷新容器上往上拉一大段再松手：加载下一页 */
	static void pullUp(View pull) {
		idle();
		float x = pull.getWidth() / 2f;
		float from = pull.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		// Five moves of 150 pixels each lift the finger 750 pixels upward from 80 percent of the
		// height before it is released.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 5; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, from - 150 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from - 750, 0));
		idle();
	}
}
