/*
 * Drives the shop-management screens end to end under Robolectric against the inherited test
 * backend. Each test logs in and sometimes syncs first. It then opens ShareActivity from home tile
 * 2 on a tab, works its fragment or the screens that fragment starts, and checks toasts, views,
 * the local DAOs and the rows the backend store received. The private helpers cover the recurring
 * steps: openShop reaches a tab, optionsMenu and menu fire action-bar items by title, confirm
 * answers an alert, pickDate drives the date dialog, and views, rowOf and text read into layouts.
 * Steps share state through the backend store and the app's local database, so the order of
 * logins, syncs and clicks in each test matters.
 */
package com.altaro.yejitong.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altaro.yejitong.AddManagerLogActivity;
import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.CaseSharingNextActivity;
import com.altaro.yejitong.CommentActivity;
import com.altaro.yejitong.FragmentWorkingLog;
import com.altaro.yejitong.FragworkNewsActivity;
import com.altaro.yejitong.LevelTerminalViewActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.ReadManagerLogActivity;
import com.altaro.yejitong.SearchManagerLogActivity;
import com.altaro.yejitong.ShareActivity;
import com.altaro.yejitong.WebLogActivity;
import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.ForworkDao;
import com.altaro.yejitong.dao.LogDao;
import com.altaro.yejitong.entity.ManagerLog;
import com.altaro.yejitong.service.WebWorkService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yejitong.server.Store;

/** Shop management (home tile 2): checklist, handovers, shared logs, my logs, a supervisor's reading. */
public class ShopJobsTest extends AppTestCase {

	/** The shift checklist from the sync, filled with its responsible assistant and submitted. */
	@Test
	public void checklistIsFilledAndSubmitted() {
		// The sync supplies the checklist that the first tab shows.
		MainActivity home = login("store1", "123456");
		syncContent();
		ShareActivity shop = openShop(home, 0);
		// With no responsible assistant saved yet, submitting is refused before anything is
		// uploaded.
		click(shop, R.id.b1);
		assertEquals("请输入责任人", ShadowToast.getTextOfLatestToast());

		new AssistantDao(app).save("小王");
		// Reopening the tab rebuilds the fragment after the assistant is saved locally.
		shop = openShop(home, 0);
		View root = fragment(shop).getView();
		ExpandableListView list = (ExpandableListView) root.findViewById(R.id.list1);
		// The synced checklist has two groups; only the first is expanded, so its rows exist as
		// views.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		// Idle lets the expandable list lay out the child rows before views searches for them.
		idle();
		// views walks the whole list, but only group 0 is expanded, so this counts that group's
		// two rows.
		List<View> rows = views(list, R.id.check);
		assertEquals(2, rows.size());
		((CheckBox) rows.get(0)).setChecked(true);
		((EditText) views(list, R.id.item2).get(0)).setText("已开灯");
		((Spinner) root.findViewById(R.id.spiner1)).setSelection(2);
		// Runs the spinner's selection callback before submit reads the period.
		idle();
		click(shop, R.id.b1);
		waitForToast("上传成功");

		// The period equals the spinner position chosen above, and items holds every row's check
		// state and note in one string.
		Store.Row report = backend.store().processReports.get(0);
		assertEquals("小王", report.s("assistant"));
		assertEquals("2", report.s("period"));
		// The first item carries the ticked state and the typed note; the unticked one that
		// follows has neither.
		assertTrue(report.s("items"), report.s("items").startsWith("12cocotruecoco已开灯coco11normalSplit13cocofalsecoco"));
		// An unticked row with no note in the second group is sent with a placeholder note.
		assertTrue(report.s("items"), report.s("items").contains("22cocofalsecoco无coco21normalSplit"));
	}

	/**
	 * store1 hands over to clerk1; clerk1's sync brings both handovers with their
	 * notifications; clerk1 reads one and confirms it from the list, the other from its
	 * notification; store1's sync then shows both accepted.
	 */
	@Test
	public void handoverIsSentAndConfirmedByColleague() {
		MainActivity home = login("store1", "123456");
		ShareActivity shop = openShop(home, 1);
		// The handover tab refreshes from the server when opened; waiting for it fills the
		// receiver spinner.
		waitForToast("刷新成功");
		Spinner to = (Spinner) fragment(shop).getView().findViewById(R.id.sb2);
		// Position 0 holds another entry, so the colleague is at position 1.
		assertEquals("clerk1", to.getItemAtPosition(1));
		to.setSelection(1);
		idle();
		click(shop, R.id.b1);
		// An empty handover text is refused.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		type(shop, R.id.e1, "备用金500元已点清");
		click(shop, R.id.b1);
		// Waiting for each upload before typing the next keeps the two server rows in a known
		// order.
		waitUntil("first handover", () -> backend.store().handovers.size() == 1);
		type(shop, R.id.e1, "货架B区待补货");
		click(shop, R.id.b1);
		waitUntil("second handover", () -> backend.store().handovers.size() == 2);
		waitForToast("上传成功");
		Store.Row cash = backend.store().handovers.get(0), shelf = backend.store().handovers.get(1);
		assertEquals("store1", cash.s("senderName"));
		// The receiver is stored as the colleague's id, not the login name.
		assertEquals("101", cash.s("receiver"));

		login("clerk1", "123456");
		// syncContent returns the running service, so the test can stop it once the handovers have
		// arrived.
		WebWorkService clerkSync = syncContent();
		ForworkDao local = new ForworkDao(app);
		waitUntil("handovers synced", () -> local.getAllid().size() == 2);
		Intent news = null;
		// Picks the notification whose saved intent opens FragworkNewsActivity and whose date
		// extra begins with the second handover's text.
		for (Notification n : shadowOf(notifications()).getAllNotifications()) {
			Intent it = shadowOf(n.contentIntent).getSavedIntent();
			if (it.getComponent().getClassName().equals(FragworkNewsActivity.class.getName())
					&& it.getStringExtra("date").startsWith("货架B区待补货")) {
				news = it;
			}
		}
		assertNotNull("no notification of the second handover", news);
		// Stops the colleague's sync before the list is worked by hand.
		clerkSync.onDestroy();

		shop = openShop(home, 1);
		ListView list = (ListView) fragment(shop).getView().findViewById(R.id.list1);
		// rowOf finds the row by its text, so the test does not depend on the row order.
		int row = rowOf(list, "备用金500元已点清");
		shadowOf(list).performItemClick(row);
		CaseSharingNextActivity detail = openNext(CaseSharingNextActivity.class);
		assertEquals("备用金500元已点清", text(detail.getWindow().getDecorView(), R.id.myxml10_1));
		View item = list.getChildAt(row);
		// The confirm button is visible while the handover is unconfirmed; clicking it marks the
		// row and moves the server row to state "2".
		assertEquals(View.VISIBLE, item.findViewById(R.id.new1).getVisibility());
		item.findViewById(R.id.new1).performClick();
		// mytext1 shows the position counted from 1, then the status, e.g. row 0 reads "1.已接收".
		assertEquals((row + 1) + ".已接收", text(item, R.id.mytext1));
		waitUntil("confirmed from the list", () -> cash.s("state").equals("2"));

		// Opening the saved notification intent directly stands in for tapping the notification.
		FragworkNewsActivity note = open(FragworkNewsActivity.class, news);
		assertEquals("store1", text(note.getWindow().getDecorView(), R.id.fragwork_t1));
		assertEquals("货架B区待补货", text(note.getWindow().getDecorView(), R.id.fragwork_t4));
		// Confirming from the notification screen finishes it and sets the second row's state on
		// the server.
		click(note, R.id.fragwork_t5);
		assertTrue(note.isFinishing());
		waitForToast("交接班成功");
		assertEquals("2", shelf.s("state"));

		login("store1", "123456");
		WebWorkService storeSync = syncContent();
		// The store account's sync sleeps between passes; syncUntil interrupts that sleep until
		// the local copy shows state "2".
		syncUntil(storeSync, "accepted handover", () -> local.getfromid(shelf.s("id")).getState().equals("2"));
		boolean told = false;
		for (Notification n : shadowOf(notifications()).getAllNotifications()) {
			// Any single notification with the acceptance text is enough.
			told |= "你发送的交接班信息已经被接收了，点击查看...".equals(shadowOf(n).getContentText());
		}
		assertTrue("no notice of the acceptance", told);
		shop = openShop(home, 1);
		list = (ListView) fragment(shop).getView().findViewById(R.id.list1);
		// After both confirmations, each row reads accepted and hides its confirm button.
		for (int i = 0; i < 2; i++) {
			assertEquals((i + 1) + ".已接收", text(list.getChildAt(i), R.id.mytext1));
			assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.new1).getVisibility());
		}
	}

	/** The shared logs from the sync, read in full; a clerk sees no single-person talk. */
	@Test
	public void sharedLogsAreRead() {
		MainActivity home = login("clerk1", "123456");
		syncContent();
		ShareActivity shop = openShop(home, 2);
		View root = fragment(shop).getView();
		// bottom1 opens the supervisor's store browser, so it is hidden for a clerk.
		assertEquals(View.GONE, root.findViewById(R.id.managerlogbottom1).getVisibility());
		ListView list = (ListView) root.findViewById(R.id.lst_working_log);
		assertEquals(2, list.getCount());
		String log = "今天通过会员回访成交两单，回访话术很有效。";
		View row = list.getChildAt(0);
		assertEquals("一号店", text(row, R.id.tv_worker_name));
		// The list cuts content to its first 18 characters and appends "...".
		assertEquals(log.substring(0, 18) + "...", text(row, R.id.tv_content));
		assertEquals("二号店", text(list.getChildAt(1), R.id.tv_worker_name));
		shadowOf(list).performItemClick(0);
		CaseSharingNextActivity detail = openNext(CaseSharingNextActivity.class);
		assertEquals(log, text(detail.getWindow().getDecorView(), R.id.myxml10_1));
		// A clerk's detail screen builds no menu items, so it offers no comment entry.
		assertEquals(0, optionsMenu(detail).size());
	}

	/** A work log saved as a draft, then one submitted (Tid 66); an empty log is refused. */
	@Test
	public void workLogIsSavedAsDraftAndSubmitted() {
		MainActivity home = login("store1", "123456");
		ShareActivity shop = openShop(home, 2);
		click(shop, R.id.managerlogbottom2);
		FragmentWorkingLog mine = openNext(FragmentWorkingLog.class);
		click(mine, R.id.new_menu1);
		AddManagerLogActivity add = openNext(AddManagerLogActivity.class);
		// Submitting an empty log is refused with a toast.
		menu(add, "提交");
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_log_content, "盘点草稿");
		// Saving keeps the log locally as a draft and closes the editor.
		menu(add, "保存");
		assertTrue(add.isFinishing());

		click(mine, R.id.new_menu1);
		add = openNext(AddManagerLogActivity.class);
		type(add, R.id.edt_log_content, "今日销售额两万，新增会员五名");
		menu(add, "提交");
		// Submitting shows an alert that must be answered before the editor closes.
		confirm("上传成功");
		assertTrue(add.isFinishing());

		// Both logs stay in the local table, in save order: the draft with state 0, the submitted
		// one with state 1.
		List<ManagerLog> logs = new LogDao(app).getLog(1);
		assertEquals(2, logs.size());
		assertEquals("盘点草稿", logs.get(0).getContent());
		assertEquals(0, logs.get(0).getState());
		assertEquals(1, logs.get(1).getState());
		Store.Row sent = backend.store().logs.get(0);
		assertEquals("今日销售额两万，新增会员五名", sent.s("content"));
		// The server row carries the same onphoneid as the local log, which links the two, and the
		// store's node "100".
		assertEquals(logs.get(1).getOnphoneid(), sent.s("onphoneid"));
		assertEquals("100", sent.s("node"));
	}

	/**
	 * My logs newest first; a day without logs, then a day with one; the submitted one read;
	 * today's draft edited and submitted.
	 */
	@Test
	public void myLogsAreSearchedReadAndDraftSubmitted() {
		LogDao logDao = new LogDao(app);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Two logs are seeded before login, one submitted on a past date and one draft dated
		// today.
		logDao.save(new ManagerLog(0, "2024-03-05 18:00:00", "三月五日工作总结", 1, 1, "sub0305"));
		logDao.save(new ManagerLog(0, today + " 08:30:00", "今日待办草稿", 1, 0, "draft01"));
		MainActivity home = login("store1", "123456");
		ShareActivity shop = openShop(home, 2);
		click(shop, R.id.managerlogbottom2);
		FragmentWorkingLog mine = openNext(FragmentWorkingLog.class);
		ListView list = (ListView) mine.findViewById(R.id.lst_working_log1);
		assertEquals(2, list.getCount());
		// The list shows newest first, so today's draft is on top.
		assertEquals(today + " 08:30:00", text(list.getChildAt(0), R.id.log_time));

		// Months count from 0, so 2 is March; the 4th has no log, which empties the list and shows
		// a toast.
		pickDate(mine, 2024, 2, 4);
		assertEquals("没有日志", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		pickDate(mine, 2024, 2, 5);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		// A submitted log opens the read-only ReadManagerLogActivity, while the draft below opens
		// SearchManagerLogActivity for editing.
		ReadManagerLogActivity read = openNext(ReadManagerLogActivity.class);
		assertEquals("三月五日工作总结", text(read.getWindow().getDecorView(), R.id.edt_log_content));

		Calendar now = Calendar.getInstance();
		pickDate(mine, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		assertEquals("今日待办草稿", text(list.getChildAt(0), R.id.tv_log_content));
		shadowOf(list).performItemClick(0);
		SearchManagerLogActivity edit = openNext(SearchManagerLogActivity.class);
		type(edit, R.id.edt_log_content, "今日待办：补货、培训新人");
		menu(edit, "提交");
		confirm("上传成功");
		assertTrue(edit.isFinishing());

		// Submitting the draft updates it in place: same onphoneid, new content, state 1.
		ManagerLog draft = logDao.searchLog(today, 1).get(0);
		assertEquals("今日待办：补货、培训新人", draft.getContent());
		assertEquals(1, draft.getState());
		Store.Row sent = backend.store().logs.get(0);
		assertEquals("今日待办：补货、培训新人", sent.s("content"));
		assertEquals("draft01", sent.s("onphoneid"));
	}

	/**
	 * The supervisor browses a store's logs (Tid 124, raw 126), comments on one (raw 162;
	 * an empty comment is refused) and reads its comments.
	 */
	@Test
	public void supervisorBrowsesStoreLogsAndComments() {
		String log = "本周客流上升，周末需要加排一名店员值班";
		// This server log is added next to one that already exists for the store, which is why two
		// are awaited below.
		backend.store().logs.add(new Store.Row().set("node", "100").set("login", "store1").set("content", log)
				.set("onphoneid", "log100a").set("time", "2024-03-05 18:00:00"));
		MainActivity home = login("admin", "123456");
		ShareActivity shop = openShop(home, 2);
		click(shop, R.id.managerlogbottom1);
		LevelTerminalViewActivity level = openNext(LevelTerminalViewActivity.class);
		ListView stores = (ListView) level.findViewById(R.id.lst_level);
		// The subordinate list loads asynchronously, so the test waits for its first rows.
		waitUntil("subordinates", () -> stores.getCount() > 0);
		int row = -1;
		// Only laid-out children are searched; if no row matched, row stays -1.
		for (int i = 0; i < stores.getChildCount(); i++) {
			if (text(stores.getChildAt(i), R.id.tv_name).equals("一号店")) {
				row = i;
			}
		}
		shadowOf(stores).performItemClick(row);
		WebLogActivity logs = openNext(WebLogActivity.class);
		ListView list = (ListView) logs.findViewById(R.id.lst_working_log);
		waitUntil("store logs", () -> list.getCount() == 2);
		// The list shows the author's login as the worker name.
		assertEquals("store1", text(list.getChildAt(0), R.id.tv_worker_name));
		assertEquals(log.substring(0, 18) + "...", text(list.getChildAt(0), R.id.tv_content));
		shadowOf(list).performItemClick(0);
		CaseSharingNextActivity detail = openNext(CaseSharingNextActivity.class);
		assertEquals(log, text(detail.getWindow().getDecorView(), R.id.myxml10_1));

		// The supervisor's detail screen has a comment item, matched by title.
		menu(detail, "日志评论");
		CommentActivity comments = openNext(CommentActivity.class);
		// An empty comment is refused.
		click(comments, R.id.submit);
		assertEquals("评论内容不可为空！", ShadowToast.getTextOfLatestToast());
		type(comments, R.id.tv_manager_signature, "加排可以，注意控制人工成本");
		click(comments, R.id.submit);
		waitForToast("评论提交成功！");
		// After a successful submit, the new comment appears in the list.
		assertEquals(1, ((ListView) comments.findViewById(R.id.list_logcomment)).getAdapter().getCount());
		Store.Row sent = backend.store().logComments.get(0);
		assertEquals("log100a", sent.s("onphoneid"));
		assertEquals("加排可以，注意控制人工成本", sent.s("content"));

		// Reopening the comments shows the comment loaded back with the supervisor as author.
		menu(detail, "日志评论");
		comments = openNext(CommentActivity.class);
		View first = ((ListView) comments.findViewById(R.id.list_logcomment)).getChildAt(0);
		assertEquals("admin", text(first, R.id.tv_name));
		assertEquals("加排可以，注意控制人工成本", text(first, R.id.tv_logcomment));
	}

	/** Opens shop management from its home tile on the given tab. */
	private ShareActivity openShop(MainActivity home, int tab) {
		click(home, R.id.imgv_section2);
		ShareActivity shop = openNext(ShareActivity.class);
		// Selects the tab by index, and idle lets the new fragment attach and lay out before it is
		// read.
		shop.getActionBar().setSelectedNavigationItem(tab);
		idle();
		return shop;
	}

	/** The screen's options menu, as the action bar builds it. */
	private static Menu optionsMenu(Activity activity) {
		// Builds a fresh menu by calling the activity's own onCreateOptionsMenu, so the items are
		// exactly the ones the screen defines.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Picks the action-bar item with this title, as the screens match their items by title. */
	private static void menu(Activity activity, String title) {
		Menu menu = optionsMenu(activity);
		// Fires the first item whose title matches; with no match the test fails with the missing
		// title.
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				activity.onOptionsItemSelected(menu.getItem(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Waits for the alert with this message and presses its button. */
	private static void confirm(String message) {
		// The message may be a CharSequence, hence String.valueOf; the wait also covers an alert
		// that has not yet been shown.
		waitUntil("alert " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Searches my logs by a date picked in the date dialog (month from 0). */
	private static void pickDate(FragmentWorkingLog mine, int year, int month, int day) {
		// new_menu2 opens the date dialog; updateDate then sets the date and the positive button
		// starts the search.
		click(mine, R.id.new_menu2);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Wakes a running sync from its 60 s sleep until the condition holds. */
	private static void syncUntil(WebWorkService sync, String what, BooleanSupplier condition) {
		// The service's private worker thread is read by reflection; while it sits in its timed
		// sleep, interrupting it makes the next sync pass run now, and the condition is tested on
		// every poll.
		final Thread worker = ReflectionHelpers.getField(sync, "m_webWorkThread");
		waitUntil(what, () -> {
			if (worker.getState() == Thread.State.TIMED_WAITING) {
				worker.interrupt();
			}
			return condition.getAsBoolean();
		});
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The position of the handover row showing this text. */
	private static int rowOf(ListView list, String content) {
		// Only laid-out children are searched; if none matches, the test fails with the missing
		// text.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.t1).equals(content)) {
				return i;
			}
		}
		throw new AssertionError("no row " + content);
	}

	private static Fragment fragment(ShareActivity shop) {
		// Every tab puts its fragment in the same container.
		return shop.getFragmentManager().findFragmentById(R.id.container_targetmana);
	}

	/** Every view with this id under the group, in layout order. */
	private static List<View> views(View group, int id) {
		// Depth-first, parents before children, and the starting view itself counts if its id
		// matches.
		List<View> found = new ArrayList<View>();
		if (group.getId() == id) {
			found.add(group);
		}
		if (group instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) group).getChildAt(i), id));
			}
		}
		return found;
	}
}
