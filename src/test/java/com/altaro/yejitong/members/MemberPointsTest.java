/*
 * Robolectric tests for a member's points, gift redemption and purchase history, and for the
 * micro-marketing tab, checking screen text, the local MemberDao and the fake backend's rows.
 * memberM1() seeds the downloaded member m1 locally and walks through home, the member list and
 * the member info screen; points() continues to the points screen. Each points change or gift
 * redemption is authorised through a staff login dialog that staff() fills. The upload that
 * follows finishes later, so the tests wait for a toast or poll. m1() reads the server row that
 * holds the integral and its log list.
 */
package com.altaro.yejitong.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.ActivityConsumptionDetail;
import com.altaro.yejitong.AddMemberActivity;
import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.FragsaleNextActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.MemberActivity;
import com.altaro.yejitong.MemberIntegralActivity;
import com.altaro.yejitong.MemberIntegralDetailActivity;
import com.altaro.yejitong.MemberListActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.WebPushActivity;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.Fragsale;
import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.entity.PostProduct;
import com.altaro.yejitong.helper.PullToRefreshView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/**
 * Members and fans: a member's points, gifts and purchases reached from the
 * member list and AddMemberActivity, and the 微营销 tab, as clerk1 of 一号店. The
 * member 张三 (m1, 200 points) is the one the server's seed holds, as the app keeps it once downloaded.
 */
public class MemberPointsTest extends AppTestCase {

	private MemberActivity members() {
		MainActivity home = login("clerk1", "123456");
		click(home, R.id.imgv_section5);
		return openNext(MemberActivity.class);
	}

	private static View tab(MemberActivity m) {
		return m.getFragmentManager().findFragmentById(R.id.container).getView();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** 粉丝维护 → 会员列表 → 张三 → 会员信息 */
	private AddMemberActivity memberM1() {
		// m1 is saved as downloaded (both flags 1, 200 points), so the local amount matches the
		// server row.
		new MemberDao(app).save(new Member("m1", "张三", "男", "13800000001", "", "", "no path", 1, 1, "200", "", "",
				"一号店"));
		tap(tab(members()), R.id.tv_member_list);
		MemberListActivity list = openNext(MemberListActivity.class);
		((ListView) list.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		return openNext(AddMemberActivity.class);
	}

	private MemberIntegralActivity points() {
		click(memberM1(), R.id.tv_amount);
		return openNext(MemberIntegralActivity.class);
	}

	private Store.Row m1() {
		// Returns null when the server has no m1 row.
		for (Store.Row r : backend.store().members) {
			if (r.s("id").equals("m1")) {
				return r;
			}
		}
		return null;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The staff dialog asking who authorises the change. */
	private static void staff(String user, String pwd) {
		// Fills the two inputs of the latest dialog and presses OK; an empty user name is caught
		// before any request is sent.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.edt_dialog_input1)).setText(user);
		((EditText) dlg.findViewById(R.id.edt_dialog_input2)).setText(pwd);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void changePoints(MemberIntegralActivity p, String points, String remark) {
		// The amount and remark are typed first; confirm then opens the staff dialog or shows a
		// validation toast.
		type(p, R.id.edt_integral_change, points);
		type(p, R.id.edt_remark, remark);
		click(p, R.id.tv_confirm1);
	}

	@Test
	public void addPointsWithStaffLogin() {
		MemberIntegralActivity p = points();
		assertEquals("200", text(p, R.id.tv_now_integral));
		changePoints(p, "50", "生日赠送");
		staff("store1", "123456");
		waitForToast("积分信息上传成功");
		// 200 plus 50 gives 250. It shows on screen, is stored locally as a numeric string read
		// with parseFloat, and is an integer on the server.
		assertEquals("250", text(p, R.id.tv_now_integral));
		assertEquals(250f, Float.parseFloat(new MemberDao(app).findById("m1").getAmount()), 0);
		assertEquals(250, m1().i("integral"));
		// The first log entry on the server row records the direction and the remark.
		Store.Row log = m1().<Store.Row>list("log").get(0);
		assertEquals("增加", log.s("type"));
		assertEquals("生日赠送", log.s("remark"));
		// the next check on the same screen sees the new balance
		click(p, R.id.tv_integral_change);
		changePoints(p, "230", "退货");
		staff("store1", "123456");
		waitUntil("balance 20", () -> "20".equals(text(p, R.id.tv_now_integral)));
		assertEquals(20, m1().i("integral"));
	}

	@Test
	public void pointsChecksAndWrongStaffPassword() {
		MemberIntegralActivity p = points();
		changePoints(p, "", "");
		assertEquals("请输入变化的积分", ShadowToast.getTextOfLatestToast());
		// Validation runs in order: empty amount first, then empty remark.
		changePoints(p, "10", "");
		assertEquals("请输入积分变化原因", ShadowToast.getTextOfLatestToast());
		click(p, R.id.tv_integral_change);
		assertEquals("减少", text(p, R.id.tv_integral_change));
		// 201 is more than the balance of 200, so the check fails on the device before any staff
		// dialog appears.
		changePoints(p, "201", "退货");
		assertEquals("抱歉，积分不够减了哦", ShadowToast.getTextOfLatestToast());
		changePoints(p, "20", "退货");
		staff("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		changePoints(p, "20", "退货");
		// The server rejects the wrong password, and neither the balance nor the log changes.
		staff("store1", "654321");
		waitForToast("用户名或密码不正确");
		assertEquals("200", text(p, R.id.tv_now_integral));
		assertEquals(200, m1().i("integral"));
		assertTrue(m1().<Store.Row>list("log").isEmpty());
	}

	@Test
	public void redeemGift() {
		MemberIntegralActivity p = points();
		// Confirming before a gift is chosen is refused.
		click(p, R.id.tv_confirm2);
		assertEquals("请选择您兑换的商品", ShadowToast.getTextOfLatestToast());
		click(p, R.id.tv_product);
		// The gift list arrives later in a dialog titled 搜索结果, and the test waits for it before
		// picking row 0.
		waitUntil("gift list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "搜索结果".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("保温杯", text(p, R.id.tv_product));
		click(p, R.id.tv_confirm2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定兑换保温杯吗", shadowOf(confirm).getMessage().toString());
		// A confirm dialog names the gift before the staff login is asked for.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		staff("store1", "123456");
		waitForToast("兑换信息上传成功");
		// 200 minus the gift's 100 points leaves 100; afterwards the first gift row's stock on the
		// server reads 4.
		assertEquals("100", text(p, R.id.tv_now_integral));
		assertEquals(100, m1().i("integral"));
		assertEquals(4, backend.store().integralItems.get(0).i("stock"));
		// 余下 100 分不够再换一个 100 分的保温杯
		click(p, R.id.tv_product);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("抱歉，积分不够兑换该商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsHistory() {
		MemberIntegralActivity p = points();
		click(p, R.id.tv_search_integral);
		// The history screen is started with the member id in "member_id".
		Intent it = nextStarted();
		assertEquals("m1", it.getStringExtra("member_id"));
		open(MemberIntegralDetailActivity.class, it);
		// With an empty server log the screen only shows a toast.
		waitForToast("暂无积分信息");
		m1().<Store.Row>list("log").add(new Store.Row().set("time", "2026-12-01 10:00:00").set("type", "增加")
				.set("integral", "30").set("remark", "到店签到"));
		// After a log row is added on the server, the screen is reopened with the same intent and
		// lists that single entry.
		MemberIntegralDetailActivity detail = open(MemberIntegralDetailActivity.class, it);
		ListView lst = (ListView) detail.findViewById(R.id.lst_integral);
		waitUntil("history", () -> lst.getAdapter() != null);
		View row = lst.getAdapter().getView(0, null, lst);
		assertEquals(1, lst.getAdapter().getCount());
		assertEquals("到店签到", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
	}

	@Test
	public void purchaseHistoryPaged() {
		// 服务器上该会员(按手机号)的 12 条销售
		for (int i = 1; i <= 12; i++) {
			// Twelve sales for m1's phone, orders NO1 to NO12. The day part is zero-padded, so a
			// later order always carries a later timestamp string.
			backend.store().sales.add(new Store.Row().set("store", "100").set("storeName", "一号店")
					.set("time", "2026-12-" + (i < 10 ? "0" + i : "" + i) + " 10:00:00").set("productCode", "690000000001" + i)
					.set("productNumber", 1).set("realPrice", "100").set("amount", 100.0).set("memberNumber", "13800000001")
					.set("salesAssistant", "小王").set("order", "NO" + i).set("productName", "品牌甲 经典系列 A" + i));
		}
		click(memberM1(), R.id.textView1);
		Intent it = nextStarted();
		// The purchase screen reads the extra "memberid", not the "member_id" the points history
		// uses.
		assertEquals("m1", it.getStringExtra("memberid"));
		ActivityConsumptionDetail detail = open(ActivityConsumptionDetail.class, it);
		ListView lv = (ListView) detail.findViewById(R.id.detail_lv);
		// The first page holds 10 rows, the latest order NO12 comes first, and the no-data view is
		// hidden.
		waitUntil("first page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("NO12", ((TextView) first.findViewById(R.id.odd_content)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.nodata).getVisibility());
		PullToRefreshView pull = (PullToRefreshView) detail.findViewById(R.id.pulltorefreshview);
		// Each direct call to onFooterRefresh loads the next page: 2 more rows bring the count to
		// 12, and a further call only shows a toast, leaving the count unchanged.
		detail.onFooterRefresh(pull);
		waitUntil("second page", () -> lv.getAdapter().getCount() == 12);
		detail.onFooterRefresh(pull);
		waitForToast("暂无更多数据！");
		assertEquals(12, lv.getAdapter().getCount());
	}

	private View micro() {
		MemberActivity m = members();
		// Selects action bar tab 1, then returns that tab's fragment view through tab().
		m.getActionBar().selectTab(m.getActionBar().getTabAt(1));
		idle();
		return tab(m);
	}

	private static void redeem(View micro, String code) {
		((EditText) micro.findViewById(R.id.edt_code)).setText(code);
		// In this tab the redeem button has the id tv_member_add.
		tap(micro, R.id.tv_member_add);
	}

	@Test
	public void redeemExchangeCode() {
		View micro = micro();
		redeem(micro, "YJT8888");
		// A progress dialog shows while the code is checked, and the test waits until the latest
		// dialog is the result instead.
		waitUntil("prize", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("恭喜您，成功兑换了精美礼品一份",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The first code row on the server is marked as used by the clerk.
		assertEquals("clerk1", backend.store().exchangeCodes.get(0).s("usedBy"));
	}

	@Test
	public void exchangeCodeChecks() {
		// Marking row 0 as used by another login makes the later attempt with that code report it
		// already redeemed.
		backend.store().exchangeCodes.get(0).set("usedBy", "store1");
		View micro = micro();
		// A code made only of spaces counts as empty.
		redeem(micro, "  ");
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		redeem(micro, "YJT8888");
		waitForToast("抱歉，该码已被兑换为精美礼品一份");
		redeem(micro, "YJT2000");
		waitForToast("抱歉，该码不在活动兑换时间内");
		redeem(micro, "NOSUCH");
		waitForToast("抱歉，该兑换码无效");
		// None of the failed attempts marks row 1 as used.
		assertEquals("", backend.store().exchangeCodes.get(1).s("usedBy"));
	}

	@Test
	public void browseAndShareMicroMarketing() {
		MainActivity home = login("clerk1", "123456");
		// Content is synced before entering the section, so the tab has a catalog list.
		syncContent();
		click(home, R.id.imgv_section5);
		MemberActivity m = openNext(MemberActivity.class);
		m.getActionBar().selectTab(m.getActionBar().getTabAt(1));
		idle();
		ListView catalogs = (ListView) tab(m).findViewById(R.id.list1);
		// There is exactly one catalog, and clicking it opens its post list.
		assertEquals(1, catalogs.getAdapter().getCount());
		catalogs.performItemClick(null, 0, 0);
		FragsaleNextActivity next = openNext(FragsaleNextActivity.class);
		ListView posts = (ListView) next.findViewById(R.id.list_brand);
		View row = posts.getAdapter().getView(0, null, posts);
		assertEquals("秋季新品推文", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		posts.performItemClick(null, 0, 0);
		Intent it = nextStarted();
		// The web page intent carries the catalog, the post id f1 and a local http path.
		assertEquals(5724, it.getIntExtra("section_catalog", 0));
		assertEquals("f1", it.getStringExtra("post_id"));
		assertTrue(it.getStringExtra("path").startsWith("http://127.0.0.1:"));
		// a second unread post keeps the catalog unread after the first is read
		new Fragsale(app).save(new PostProduct("f2", "冬季新品推文", 5725, 0, "", ""));
		WebPushActivity push = open(WebPushActivity.class, it);
		assertEquals(0, new CatalogDao(app).getCatalogsByParentId(5724).get(0).getIsRead());
		click(push, R.id.img_share_wechat0);
		WXWebpageObject page = (WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject;
		// The shared page URL embeds the post path, Uri-encoded, as redirect_uri, and the share
		// title is the post name.
		assertTrue(page.webpageUrl.contains("redirect_uri=" + Uri.encode(it.getStringExtra("path"))));
		assertEquals("秋季新品推文", WXAPIFactory.lastReq.message.title);
		// The read is reported to the server in the background, so the test polls for it.
		waitUntil("read recorded", () -> !backend.store().postReads.isEmpty());
	}
}
