/*
 * Runs the targets, charts, tables and rankings screens against the inherited test backend. Most
 * tests first put sales on the server. submitSales does this through the phone's Tid 72 request
 * plus a direct row for the second store, and headOfficeSales fills only server rows. The tests
 * then open TargetManagerActivity on a tab by title and compare figures against the target rows in
 * the backend store. months, yearTarget and monthTarget read those targets, and pct rounds a
 * completion rate the way the screens show it. rowView, rowText, pkRow and row read list rows
 * through the adapter, so rows off screen can be checked too.
 */
package com.altaro.yejitong.targets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.ActivityPrePkDay;
import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.CurrentYearActivity;
import com.altaro.yejitong.FragTargetProgress;
import com.altaro.yejitong.FragmentPrePkDay;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.MonthTableActivity;
import com.altaro.yejitong.NowMonthActivity;
import com.altaro.yejitong.NowYearActivity;
import com.altaro.yejitong.PrePkInfoActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.SmallRankActivity;
import com.altaro.yejitong.TargetManagerActivity;
import com.altaro.yejitong.dao.SalesRecordDao;
import com.altaro.yejitong.entity.SalesRecord;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Package;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/** Targets, charts, tables and rankings, reached from the home tile 3. */
public class TargetJobsTest extends AppTestCase {
	/**
	 * Formatted once per test instance as yyyy-MM-dd, the same form the sales rows and date labels
	 * use.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * 一号店 submits two orders of today with the app's own Tid 72 request (built and sent as
	 * NewAddOrderActivity does), kept in the phone's sales records as submitted; 二号店's 2000 are
	 * put in the server's store as that shop's sales already received by head office.
	 */
	private void submitSales() throws Exception {
		// Each line is assistant, brand, price and order number.
		String[][] lines = { { "张三", "品牌甲", "300", "A1" }, { "李四", "品牌乙", "500", "B1" } };
		SalesRecordDao dao = new SalesRecordDao(app);
		StringBuilder json = new StringBuilder();
		for (String[] l : lines) {
			SalesRecord r = new SalesRecord();
			r.setTime(today);
			r.setSalesAssistant(l[0]);
			r.setProductBrand(l[1]);
			r.setRealPrice(l[2]);
			r.setSalesOrderNumber(l[3]);
			r.setProductCode("690" + l[3]);
			r.setProductNumber(1);
			// Update state "1" records each local sale as already submitted.
			r.setUpdateState("1");
			dao.insert(r);
			JSONObject o = new JSONObject().put("time", today).put("productCode", r.getProductCode()).put("productNumber", 1)
					.put("realPrice", l[2]).put("salesAssistant", l[0]).put("memberNumber", "").put("salesOrderNumber", l[3])
					.put("productCategory", l[1]).put("productSeries", "").put("productStyles", "").put("RetailPrice", l[2])
					.put("Discount", "1").put("clubId", "").put("exchangepoint", "0").put("moneyway", "现金");
			// The orders are joined by the literal word "split" with no separator before the first
			// one.
			json.append(json.length() > 0 ? "split" : "").append(o);
		}
		// Builds the request with transaction id 72; the handler below ignores the reply because
		// the test waits on the server store instead.
		Package pkg = WebServiceCenter.CallWebServiceReq(app, 72, json.toString());
		ServiceClient.getInstance(app).sendWebPackage(new IHandlePackage() {
			public void handlePackage(IHandlePackage r, Package p) {
			}

			public void handleErrorEvent(IHandlePackage r, Event e) {
			}
		}, pkg);
		// Both orders land under the first store's node "100", for a total of 800.
		waitUntil("sales received", () -> backend.store().sales.size() == 2);
		assertEquals("100", backend.store().sales.get(0).s("store"));
		sale("102", "二号店", 2000, "C1", "王五");
	}

	/** Home tile 3 → TargetManagerActivity, tab by its title. */
	private TargetManagerActivity targets(MainActivity home, String tab) {
		// Takes any intent already queued as started, so openNext below gets this click's screen.
		nextStarted();
		click(home, R.id.imgv_section3);
		TargetManagerActivity tm = openNext(TargetManagerActivity.class);
		ActionBar bar = tm.getActionBar();
		// The tab is matched by its title; with no match, the default tab stays selected.
		for (int i = 0; i < bar.getTabCount(); i++) {
			if (tab.equals(bar.getTabAt(i).getText())) {
				bar.selectTab(bar.getTabAt(i));
			}
		}
		idle();
		return tm;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int yearTarget(String node) {
		int t = 0;
		// Adds up the twelve monthly figures of the node's target row; a node without a row makes
		// months return null.
		for (Object m : months(node)) {
			t += ((Number) m).intValue();
		}
		return t;
	}

	private List<Object> months(String node) {
		for (Store.Row r : backend.store().targets) {
			if (r.s("node").equals(node)) {
				return r.list("months");
			}
		}
		return null;
	}

	private int monthTarget(String node) {
		// Calendar months count from 0, the same index the months list uses, so March reads
		// element 2.
		return ((Number) months(node).get(Calendar.getInstance().get(Calendar.MONTH))).intValue();
	}

	/** The store manager's dashboard: targets from head office, today's sales achieved. */
	@Test
	public void dashboardShowsTargetsAndSales() throws Exception {
		MainActivity home = login("store1", "123456");
		submitSales();
		TargetManagerActivity tm = targets(home, "目标跟进");
		// A store manager gets three tabs; the supervisor test below expects two.
		assertEquals(3, tm.getActionBar().getTabCount());
		assertTrue(tm.getFragmentManager().findFragmentById(R.id.container_targetmana) instanceof FragTargetProgress);
		waitForToast("数据刷新成功!");
		assertEquals(String.valueOf(yearTarget("100")), text(tm, R.id.fragtarget_tv031));
		assertEquals(String.valueOf(monthTarget("100")), text(tm, R.id.fragtarget_tv0311));
		// 800 is the sum of the two orders of 300 and 500.
		assertEquals("800", text(tm, R.id.fragtarget_tv041));
		assertEquals("800", text(tm, R.id.fragtarget_tv0411));
		assertEquals("800", text(tm, R.id.fragtarget_tv04111));
		// These two fields show 400 for the same two orders.
		assertEquals("400", text(tm, R.id.fragtarget_tv051112));
		assertEquals("400", text(tm, R.id.fragtarget_tv041112));
	}

	/** The year chart, its monthly table, and a month's small ranking. */
	@Test
	public void yearChartAndMonthlyTable() throws Exception {
		MainActivity home = login("store1", "123456");
		submitSales();
		TargetManagerActivity tm = targets(home, "目标跟进");
		waitForToast("数据刷新成功!");
		click(tm, R.id.fragtarget_tv021);
		NowYearActivity year = openNext(NowYearActivity.class);
		// The chart screen shows a progress dialog until the server replies; waitForDialog waits
		// until it is no longer showing.
		waitForDialog();
		click(year, R.id.table);
		CurrentYearActivity table = openNext(CurrentYearActivity.class);
		ListView list = (ListView) table.findViewById(R.id.year_list);
		assertEquals(12, list.getCount());
		int m = Calendar.getInstance().get(Calendar.MONTH);
		// The current month's row holds the 800 sold today next to that month's target.
		assertEquals((m + 1) + "月", rowText(list, m, R.id.item_year_time));
		assertEquals("业绩：800", rowText(list, m, R.id.item_year_yeji));
		assertEquals("目标：" + monthTarget("100"), rowText(list, m, R.id.item_year_target));

		shadowOf(list).performItemClick(m);
		SmallRankActivity rank = openNext(SmallRankActivity.class);
		Calendar c = Calendar.getInstance();
		// Shows the current month's first to last day, e.g. for a 30-day month the yyyy-MM- prefix
		// plus "01 至 " and the same prefix plus "30".
		assertEquals(today.substring(0, 8) + "01 至 " + today.substring(0, 8) + c.getActualMaximum(Calendar.DAY_OF_MONTH),
				text(rank, R.id.showdate));
		assertRanks(rank);
	}

	/** The month screen loads only once turned to landscape; its daily table, a day's ranking. */
	@Test
	public void monthChartLoadsInLandscape() throws Exception {
		MainActivity home = login("store1", "123456");
		submitSales();
		TargetManagerActivity tm = targets(home, "目标跟进");
		waitForToast("数据刷新成功!");
		click(tm, R.id.fragtarget_tv0211);
		// Built by hand from the started intent so that its controller can apply a configuration
		// change later.
		ActivityController<NowMonthActivity> ctl = Robolectric.buildActivity(NowMonthActivity.class, nextStarted()).setup();
		NowMonthActivity month = ctl.get();
		idle();
		click(month, R.id.table);
		// In portrait the month screen loads nothing, so its table is empty.
		assertEquals(0, ((ListView) openNext(MonthTableActivity.class).findViewById(R.id.month_list)).getCount());

		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange applies the landscape qualifier to the running screen, which then
		// requests the data.
		ctl.configurationChange();
		waitForDialog();
		click(month, R.id.table);
		MonthTableActivity table = openNext(MonthTableActivity.class);
		ListView list = (ListView) table.findViewById(R.id.month_list);
		int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// One row per day of the month; today's row is at day minus 1.
		assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), list.getCount());
		assertEquals(d + "日", rowText(list, d - 1, R.id.item_year_time));
		assertEquals("业绩：800", rowText(list, d - 1, R.id.item_year_yeji));

		shadowOf(list).performItemClick(d - 1);
		SmallRankActivity rank = openNext(SmallRankActivity.class);
		assertEquals(today, text(rank, R.id.showdate));
		assertRanks(rank);
	}

	/** The dashboard's small ranking: today's sales of this phone by assistant and by brand. */
	@Test
	public void smallRankingOfToday() throws Exception {
		MainActivity home = login("store1", "123456");
		submitSales();
		TargetManagerActivity tm = targets(home, "目标跟进");
		waitForToast("数据刷新成功!");
		click(tm, R.id.fragtarget_tv0411121);
		Intent it = nextStarted();
		// The intent is checked before the same intent opens the ranking screen.
		assertEquals("25", it.getStringExtra("nodetpfrist"));
		SmallRankActivity rank = open(SmallRankActivity.class, it);
		assertEquals(today, text(rank, R.id.showdate));
		assertRanks(rank);
	}

	/** The ranking both SmallRankActivity lists show for 一号店's two orders. */
	private static void assertRanks(SmallRankActivity rank) {
		ListView byAssistant = (ListView) rank.findViewById(R.id.lst_pk);
		ListView byBrand = (ListView) rank.findViewById(R.id.list1);
		assertEquals(2, byAssistant.getCount());
		// Rows are ranked by amount, highest first: rank, name, amount with one decimal and 元,
		// then the order count.
		assertEquals("1 李四 500.0元 1单", row(byAssistant, 0));
		assertEquals("2 张三 300.0元 1单", row(byAssistant, 1));
		assertEquals("1 品牌乙 500.0元 1件", row(byBrand, 0));
		assertEquals("2 品牌甲 300.0元 1件", row(byBrand, 1));
	}

	/** The store-manager PK ranking, the own-store panel, the next page on scrolling down. */
	@Test
	public void storeManagerRankingPaged() throws Exception {
		MainActivity home = login("store1", "123456");
		submitSales();
		// head office has ten more shops, without sales yet
		for (int i = 0; i < 10; i++) {
			// Level 15 under parent "1" places each new shop among the ranked stores, with no
			// sales yet.
			backend.store().nodes.add(new Store.Row().set("id", String.valueOf(200 + i)).set("name", "新店" + i).set("level", 15)
					.set("parentId", "1"));
		}
		TargetManagerActivity tm = targets(home, "店长PK赛");
		FragmentPrePkDay pk = (FragmentPrePkDay) tm.getFragmentManager().findFragmentById(R.id.container_targetmana);
		ListView list = (ListView) tm.findViewById(R.id.lst_pk);
		waitUntil("first page", () -> list.getCount() > 1);
		// Twelve stores exist, but the first page holds ten plus a footer row.
		assertEquals(11, list.getCount()); // ten shops and the footer
		assertEquals("1 二号店 2000", pkRow(list, 0));
		assertEquals("2 一号店 800", pkRow(list, 1));
		// e.g. pct(800, 10000) gives "8.0%".
		assertEquals(pct(800, monthTarget("100")), rowText(list, 1, R.id.tv_pk_complete));
		assertEquals("2", text(tm, R.id.tv_own_rank));
		assertEquals("800", text(tm, R.id.tv_own_pre));
		assertEquals(pct(800, monthTarget("100")), text(tm, R.id.tv_own_complete));

		// Selecting the last row and then calling the fragment's scroll callback directly makes it
		// see the list at its end and fetch the next page.
		list.setSelection(10);
		idle();
		pk.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil("second page", () -> list.getCount() > 11);
		// Shops without sales rank after those with sales, so the last two new shops take ranks 11
		// and 12.
		assertEquals("11 新店8 0", pkRow(list, 10));
		assertEquals("12 新店9 0", pkRow(list, 11));
		assertEquals("0.0%", rowText(list, 11, R.id.tv_pk_complete)); // no target
		// Clicking the footer starts no screen, while the first row opens the top store with its
		// node id.
		shadowOf(list).performItemClick(list.getCount() - 1); // the footer opens nothing
		assertNull(nextStarted());
		shadowOf(list).performItemClick(0);
		assertEquals("102", nextStarted().getStringExtra("search_id"));
	}

	private static String pct(double yeji, int target) {
		// Computes the ratio times 100, rounded half up to one decimal: 2000 against 3000 gives
		// 66.666… and so "66.7%".
		return new java.math.BigDecimal(yeji / target * 100).setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
	}

	/** Another manager's profile and a praise, twice. */
	@Test
	public void managerProfileAndPraise() throws Exception {
		MainActivity home = login("store1", "123456");
		submitSales();
		// the profile 二号店's manager uploaded (Tid 84)
		backend.store().user("store2").set("name", "王店长").set("age", "30").set("hobby", "跑步").set("signature", "加油");
		TargetManagerActivity tm = targets(home, "店长PK赛");
		ListView list = (ListView) tm.findViewById(R.id.lst_pk);
		waitUntil("ranking", () -> list.getCount() > 1);
		shadowOf(list).performItemClick(0);
		PrePkInfoActivity info = openNext(PrePkInfoActivity.class);
		waitUntil("profile", () -> "王店长".equals(text(info, R.id.tv_manager_name)));
		assertEquals("二号店", text(info, R.id.tv_store));
		assertEquals("30", text(info, R.id.tv_manager_age));
		assertEquals("跑步", text(info, R.id.tv_manager_hobby));
		assertEquals("加油", text(info, R.id.tv_manager_signature));
		// The level shows 0 before any praise and 1 after one.
		assertEquals("0", text(info, R.id.tv_level));

		click(info, R.id.img_praise);
		waitForToast("点赞成功");
		// The praise line names the first praiser and the count.
		assertEquals("store1等1人觉得很赞", text(info, R.id.tv_praise));
		assertEquals("1", text(info, R.id.tv_level));
		assertEquals(1, backend.store().user("store2").list("praisedBy").size());
		// A second praise from the same account is refused, and praisedBy keeps one entry.
		click(info, R.id.img_praise);
		waitForToast("已经为这个小伙伴点赞啦");
		assertEquals(1, backend.store().user("store2").list("praisedBy").size());
	}

	/** A supervisor's small ranking (nothing sold on this phone) and from it the ranking of the stores. */
	@Test
	public void supervisorRankingByType() throws Exception {
		// headOfficeSales fills only server rows, so the phone has no local sales and the small
		// ranking shows its empty-period toast.
		headOfficeSales();
		MainActivity home = login("admin", "123456");
		TargetManagerActivity tm = targets(home, "目标跟进");
		waitForToast("数据刷新成功!");
		click(tm, R.id.fragtarget_tv0411121);
		SmallRankActivity rank = openNext(SmallRankActivity.class);
		assertEquals("该时间段没有销售记录！", ShadowToast.getTextOfLatestToast());
		click(rank, R.id.mynewtext1);
		Intent it = nextStarted();
		// The link opens the store ranking with tab 1 in its intent.
		assertEquals(1, it.getIntExtra("tab", 0));
		ActivityPrePkDay stores = open(ActivityPrePkDay.class, it);
		ListView list = (ListView) stores.findViewById(R.id.lst_pk);
		waitUntil("ranking", () -> list.getCount() > 1);
		// Two stores plus the footer row.
		assertEquals(3, list.getCount()); // two shops and the footer
		// A row reads rank, store, sales, the monthly target with ".0" and the completion rate.
		assertEquals("1 二号店 2000 " + monthTarget("102") + ".0 " + pct(2000, monthTarget("102")),
				row(list, 0));
		assertEquals("2 一号店 800 " + monthTarget("100") + ".0 " + pct(800, monthTarget("100")),
				row(list, 1));
	}

	/** Targets and the PK ranking for a supervisor: every store's targets and sales; no own-store panel. */
	@Test
	public void supervisorSeesAllStores() throws Exception {
		headOfficeSales();
		MainActivity home = login("admin", "123456");
		TargetManagerActivity tm = targets(home, "目标跟进");
		// A supervisor gets two tabs, against three for a store manager.
		assertEquals(2, tm.getActionBar().getTabCount());
		waitForToast("数据刷新成功!");
		// The supervisor's figures are both stores' targets added together.
		assertEquals(String.valueOf(yearTarget("100") + yearTarget("102")), text(tm, R.id.fragtarget_tv031));
		assertEquals(String.valueOf(monthTarget("100") + monthTarget("102")), text(tm, R.id.fragtarget_tv0311));
		// 2800 is 300 + 500 + 2000 across both stores.
		assertEquals("2800", text(tm, R.id.fragtarget_tv0411));

		tm.getActionBar().selectTab(tm.getActionBar().getTabAt(1));
		idle();
		ListView list = (ListView) tm.findViewById(R.id.lst_pk);
		waitUntil("ranking", () -> list.getCount() > 1);
		assertEquals("1 二号店 2000", pkRow(list, 0));
		// The supervisor has no own-store panel.
		assertEquals(View.GONE, tm.findViewById(R.id.ll_self_store_info).getVisibility());
	}

	/** The checks: no profile of my own yet, no network, and the server out of reach. */
	@Test
	public void noProfileNoNetworkNoServer() throws Exception {
		MainActivity home = login("store1", "123456");
		TargetManagerActivity tm = targets(home, "店长PK赛");
		ListView list = (ListView) tm.findViewById(R.id.lst_pk);
		waitUntil("ranking", () -> list.getCount() > 1);
		click(tm, R.id.img_own_head);
		assertEquals("您还没有设置个人资料", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// With no active network, the ranking is not requested: a toast appears and the list stays
		// empty.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tm = targets(home, "店长PK赛");
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) tm.findViewById(R.id.lst_pk)).getCount());

		// With the backend stopped, the target tab ends in an error alert.
		backend.stop();
		targets(home, "目标跟进");
		waitUntil("alert", () -> "数据返回错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/** Both stores' sales of today as head office has them (what 一号店 and 二号店 submitted). */
	private void headOfficeSales() {
		// The same orders as submitSales, but only as server rows under each store's node id.
		sale("100", "一号店", 300, "A1", "张三");
		sale("100", "一号店", 500, "B1", "李四");
		sale("102", "二号店", 2000, "C1", "王五");
	}

	private void sale(String store, String name, double amount, String order, String assistant) {
		backend.store().sales.add(new Store.Row().set("store", store).set("storeName", name).set("time", today)
				.set("amount", amount).set("order", order).set("memberNumber", "").set("salesAssistant", assistant));
	}

	private static void waitForDialog() {
		// Returns once the latest dialog is no longer showing.
		waitUntil("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static View rowView(ListView list, int pos) {
		// getView with no recycled view builds the row even when it is off screen.
		return list.getAdapter().getView(pos, null, list);
	}

	private static String rowText(ListView list, int pos, int id) {
		return ((TextView) rowView(list, pos).findViewById(id)).getText().toString();
	}

	/** rank, store and sales of a PK row */
	private static String pkRow(ListView list, int pos) {
		return rowText(list, pos, R.id.tv_pk_rank) + " " + rowText(list, pos, R.id.tv_pk_store) + " "
				+ rowText(list, pos, R.id.tv_pk_monthsum);
	}

	/** the texts of a row's TextViews, joined by spaces */
	private static String row(ListView list, int pos) {
		ViewGroup v = (ViewGroup) rowView(list, pos);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.getChildCount(); i++) {
			if (v.getChildAt(i) instanceof TextView) {
				// Views that are not TextViews are skipped, and texts are joined by single spaces
				// with none at the start.
				sb.append(sb.length() > 0 ? " " : "").append(((TextView) v.getChildAt(i)).getText());
			}
		}
		return sb.toString();
	}
}
