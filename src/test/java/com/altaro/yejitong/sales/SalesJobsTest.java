/*
 * Tests sales entry: the new-order form, barcode scanning, held orders, resuming them and
 * searching submitted records, all reached from the TargetManagerActivity behind home tile 3.
 * Tests seed local DAOs and the backend, drive forms by view id, answer dialogs with yes and
 * popups with pickInPopup, then check backend sales and member rows and the local SalesRecordDao.
 * The config value COMMODITY_IS_UPDATING decides whether a barcode is looked up in the local table
 * or on the server. On the form, confirm (bt03) must come before submit (bt04); a local record's
 * state is "0" while the order is held and "1" once it is submitted.
 */
package com.altaro.yejitong.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.NewAddOrderActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.SearchSalesRecordActivity;
import com.altaro.yejitong.TargetManagerActivity;
import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.CommodityDao;
import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.dao.SalesRecordDao;
import com.altaro.yejitong.entity.Commodity;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.entity.SalesRecord;
import com.altaro.yejitong.qrcode.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yejitong.server.Store;

/** 业绩录入：开单、扫码、挂单、续单、查询 */
public class SalesJobsTest extends AppTestCase {
	/**
	 * CODE1 is found locally after a sync or from the seeded Commodity row, and through the server
	 * when lookups go there; its price comes back as 1999.
	 */
	static final String CODE1 = "6900000000011", CODE2 = "6900000000028";

	/** 首页“业绩”磁贴 → 第一个标签页业绩录入 */
	TargetManagerActivity targets(MainActivity home) {
		// Empties the queue of already started intents, so the activity opened next is the one
		// this click starts.
		while (nextStarted() != null) {
		}
		click(home, R.id.imgv_section3);
		return openNext(TargetManagerActivity.class);
	}

	/** 按条码查商品：COMMODITY_IS_UPDATING 为 "1" 时等服务器的回复 */
	static void lookUp(NewAddOrderActivity order, String code) {
		type(order, R.id.addsr_et03, code);
		click(order, R.id.search);
		// Polls because a server lookup fills the form later; for a local lookup the field is
		// already filled at the first check.
		waitUntil("商品信息", () -> text(order, R.id.addsr_et04).length() > 0);
	}

	/**
	 * Today shifted by offset days, in yyyy-MM-dd and the local time zone; day(-1) is yesterday.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 本地销售记录的一行（品牌甲） */
	static SalesRecord line(String day, String order, String assistant, String member, String code, String series,
			int n, String real, String state) {
		// The real amount fills three fields and the other values are fixed, so tests vary only
		// day, order, assistant, member, product, series, count, amount and state.
		return new SalesRecord(day, code, "", n, real, "100", member, assistant, order, "品牌甲", series, "A100", real, "10",
				real, state, "0", "现金");
	}

	void saveZhangSan() {
		// Member m1, found by phone 13800000001, starts with 200 points, the base of the point
		// sums asserted below.
		new MemberDao(app).save(new Member("m1", "张三", "男", "13800000001", "人民路1号", "老顾客", "", 1, 1, "200",
				"zhangsan", "1990-05-01", "一号店"));
	}

	NewAddOrderActivity newOrder(MainActivity home) {
		click(targets(home), R.id.performance_tv01);
		return openNext(NewAddOrderActivity.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 在最近的对话框上点“是/确认” */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 在最近弹出的下拉窗口的列表里点第 pos 项 */
	void pickInPopup(int listId, int pos) {
		// Takes the most recently shown popup and clicks one row of its list.
		PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		ListView lv = (ListView) pw.getContentView().findViewById(listId);
		// performItemClick needs a row view, so one is built from the adapter with no view to
		// reuse.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	/** 扫码界面：摄像头送来一帧印着 code 的预览画面，返回它交回的结果 */
	static void scan(Activity order, String code) throws Exception {
		// The form must have started CaptureActivity for a result; its intent is replayed to build
		// the scanner.
		Intent open = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
		// The scanner's private camera field is read by reflection to reach its shadow and the
		// preview size.
		Camera camera = ReflectionHelpers.getField(cap, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Draws the code as a Code 128 pattern exactly the size of the preview frame.
		BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width, size.height);
		// An NV21 frame holds width × height luma bytes and then half as many interleaved chroma
		// bytes; 640 × 480 gives 307200 + 153600 = 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the frame has no colour and only the luma plane carries the
		// bars.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Bars become luma 0 and gaps 255, a black-and-white image the decoder can read.
				nv21[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		// Hands the frame to the preview callback, where the decoding runs; after a decode the
		// scanner is finishing.
		shadowOf(camera).invokePreviewCallback(nv21);
		assertTrue(cap.isFinishing());
		// The scanner was built apart from the form, so its result code and intent are passed back
		// by hand.
		shadowOf(order).receiveResult(open, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		idle();
	}

	/** 店员开单——输入一个条码、扫一个条码，数量、价格、折扣，按电话找会员，用积分，选营业员和付款方式，确认并提交 */
	@Test
	public void enterSaleForMemberAndSubmit() throws Exception {
		MainActivity home = login("clerk1", "123456");
		syncContent();
		// After a sync the flag is "0", so the typed barcode is found locally and the form fills
		// at once, with no wait.
		assertEquals("0", config().getProperty("COMMODITY_IS_UPDATING"));
		MemberDao members = new MemberDao(app);
		saveZhangSan();
		new AssistantDao(app).save("李四");
		NewAddOrderActivity order = newOrder(home);

		// 第一件：输入条码查本地商品表，数量加到2，打9折
		type(order, R.id.addsr_et03, CODE1);
		click(order, R.id.search);
		assertEquals("品牌甲", text(order, R.id.addsr_et04));
		click(order, R.id.addsr_tv0991);
		type(order, R.id.addsr_et10, "9");
		// Two at 1999 is 3998, and a discount of 9 makes 3998 × 0.9 = 3598.2.
		assertEquals("3598.2", text(order, R.id.addsr_et11));
		click(order, R.id.addsr_bt02);
		// 第二件：扫码，实收改为800
		click(order, R.id.addsr_bt01);
		scan(order, CODE2);
		assertEquals(CODE2, text(order, R.id.addsr_et03));
		type(order, R.id.addsr_et11, "800");
		// Typing the real amount recomputes the discount, shown to one decimal as 8.9.
		assertEquals("8.9", text(order, R.id.addsr_et10));
		// 确认时表单里的第二件一并加入
		click(order, R.id.addsr_bt03);
		// 3598.2 + 800 = 4398.2, so the second item still on the form counts although bt02 was not
		// pressed for it.
		assertEquals("您将消费4398.2元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		// The order number appears only once the order is confirmed.
		String orderNo = text(order, R.id.addsr_tv14);
		assertTrue(orderNo.startsWith("101"));
		// Two of the first item and one of the second make 3 items.
		assertEquals("3", text(order, R.id.addsr_03tv));

		// 会员：按电话查找并选中，兑换100积分
		click(order, R.id.addsr_09tv09);
		type(order, R.id.addsr_07et07, "13800000001");
		click(order, R.id.addsr_iv01_membersearch);
		// The search shows its matches in a dialog list; clicking row 0 selects 张三, whose 200
		// points show next.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals("200", text(order, R.id.addsr_07et071));
		type(order, R.id.addsr_07et0711, "100");
		// 营业员和付款方式
		click(order, R.id.addsr_iv01);
		// 李四 is the only saved assistant, so row 0 of the popup is that name.
		pickInPopup(R.id.popuwindow_lv, 0);
		assertEquals("李四", text(order, R.id.addsr_06et06));
		((Spinner) order.findViewById(R.id.spinner)).setSelection(1);

		click(order, R.id.addsr_bt04);
		yes();
		waitUntil("提交订单成功", () -> "提交订单成功".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		List<Store.Row> sales = backend.store().sales;
		// One backend row per order line, both carrying the order number.
		assertEquals(2, sales.size());
		assertEquals(CODE1, sales.get(0).s("productCode"));
		assertEquals(2, sales.get(0).i("productNumber"));
		assertEquals(orderNo, sales.get(1).s("order"));
		assertEquals("李四", sales.get(1).s("salesAssistant"));
		assertEquals("刷卡", sales.get(1).s("moneyway"));
		// 积分：200 + 3598 + 800 − 100
		Store.Row m1 = backend.store().members.get(0);
		// The sum is 200 + 3598 + 800 − 100 = 4498: the 3598.2 line earns 3598 points, its
		// fraction dropped.
		assertEquals(4498, m1.d("integral"), 0);
		assertEquals(4498f, Float.parseFloat(members.findById("m1").getAmount()), 0);
		// The form's points field now shows the new balance.
		assertEquals(4498f, Float.parseFloat(text(order, R.id.addsr_07et071)), 0);
		// Both lines are stored locally in state "1", submitted.
		assertEquals(2, new SalesRecordDao(app).searchAll("1").size());

		// 再点提交：订单已提交，服务器不会多出记录
		click(order, R.id.addsr_bt04);
		// A submitted order leaves the form incomplete, so a second submit is refused and the
		// server keeps two rows.
		assertEquals("请完善订单信息后，再提交", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.store().sales.size());
	}

	/** 挂起一单（业绩录入页显示挂单数），再取消另一单 */
	@Test
	public void holdOneOrderAndCancelAnother() {
		MainActivity home = login("store1", "123456");
		// Setting the flag to "1" sends barcode lookups to the server, hence lookUp's wait.
		setConfig("COMMODITY_IS_UPDATING", "1");
		new AssistantDao(app).save("王五");
		NewAddOrderActivity order = newOrder(home);
		lookUp(order, CODE2);
		// Confirm takes the line still on the form, so bt02 is not needed first.
		click(order, R.id.addsr_bt03);
		yes();
		String orderNo = text(order, R.id.addsr_tv14);
		click(order, R.id.addsr_iv01);
		pickInPopup(R.id.popuwindow_lv, 0);
		// bt06 holds the confirmed order: it is stored locally in state "0", nothing goes to the
		// server, and the form clears.
		click(order, R.id.addsr_bt06);
		yes();
		SalesRecordDao dao = new SalesRecordDao(app);
		assertEquals(Arrays.asList(orderNo), dao.searchAllor("0"));
		assertEquals("王五", dao.searchsalesByorder(orderNo, "0").get(0).getSalesAssistant());
		assertEquals("", text(order, R.id.addsr_06et06));
		assertTrue(backend.store().sales.isEmpty());

		lookUp(order, CODE1);
		click(order, R.id.addsr_bt02);
		ListView lines = (ListView) order.findViewById(R.id.addsales_lv01);
		// The list's adapter is wrapped for headers and footers, so the count is taken from the
		// wrapped adapter to leave them out.
		assertEquals(1, ((HeaderViewListAdapter) lines.getAdapter()).getWrappedAdapter().getCount());
		click(order, R.id.addsr_bt05);
		yes();
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((HeaderViewListAdapter) lines.getAdapter()).getWrappedAdapter().getCount());
		// A second cancel with no lines left is refused by its own toast.
		click(order, R.id.addsr_bt05);
		assertEquals("订单记录为空，无需取消", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(orderNo), dao.searchAllor("0"));
		// The held-orders link on the sales page shows the count of held orders, 1 here.
		assertEquals("挂单明细1", text(targets(home), R.id.performance_tv03));
	}

	/** 从挂单明细里找到会员的挂单，编辑后确认并提交 */
	@Test
	public void resumeHeldOrderAndSubmit() {
		MainActivity home = login("store1", "123456");
		saveZhangSan();
		new AssistantDao(app).save("李四");
		SalesRecordDao dao = new SalesRecordDao(app);
		// Built as "100" + yyyyMMdd of today + "0001"; both seeded lines share it, making one held
		// order for member m1.
		String held = "100" + day(0).replace("-", "") + "0001";
		dao.insert(line(day(0), held, "李四", "m1", CODE1, "经典系列", 1, "1999.0", "0"));
		dao.insert(line(day(0), held, "李四", "m1", CODE2, "时尚系列", 2, "1798.0", "0"));
		click(targets(home), R.id.performance_tv03);
		SearchSalesRecordActivity search = openNext(SearchSalesRecordActivity.class);
		click(search, R.id.search_fragment_tv03);
		// Popup row 0 on tv03 filters by the first assistant, 李四, who has this one held order.
		pickInPopup(R.id.pw01_lv, 0);
		assertEquals("1", text(search, R.id.search_header_tv05));
		ExpandableListView orders = (ExpandableListView) search.findViewById(R.id.search_fragment_lv);
		// The child view is built straight from the adapter, so its edit button is clicked without
		// laying out the expanded list.
		orders.getExpandableListAdapter().getChildView(0, 1, true, null, orders).findViewById(R.id.editorder).performClick();
		NewAddOrderActivity order = openNext(NewAddOrderActivity.class);
		// Editing refills the form with the held order's number, assistant and member phone.
		assertEquals(held, text(order, R.id.addsr_tv14));
		assertEquals("李四", text(order, R.id.addsr_06et06));
		assertEquals("13800000001", text(order, R.id.addsr_07et07));
		click(order, R.id.addsr_bt03);
		// 1999 + 1798 = 3797.
		assertEquals("您将消费3797.0元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		click(order, R.id.addsr_bt04);
		yes();
		waitUntil("挂单提交完毕", order::isFinishing);
		assertEquals(2, backend.store().sales.size());
		assertEquals(held, backend.store().sales.get(1).s("order"));
		// No points are redeemed here, so the balance is 200 + 1999 + 1798 = 3997.
		assertEquals(200 + 1999 + 1798, backend.store().members.get(0).d("integral"), 0);
		assertEquals(3997f, Float.parseFloat(new MemberDao(app).findById("m1").getAmount()), 0);
		// Submitting moves both local lines from state "0" to "1".
		assertTrue(dao.searchAllor("0").isEmpty());
		assertEquals(2, dao.searchsalesByorder(held, "1").size());
	}

	/** 按产品关键字、品牌、全部营业员、营业员、日期查询已提交的销售记录及合计 */
	@Test
	public void searchSalesWithTotals() {
		MainActivity home = login("store1", "123456");
		AssistantDao assistants = new AssistantDao(app);
		assistants.save("李四");
		assistants.save("王五");
		// The Commodity row ties CODE1 to 经典系列, so a keyword search for 经典 matches order A only.
		new CommodityDao(app).add(new Commodity(1, "品牌甲", "经典系列", "A100", "1999", "1799", CODE1));
		SalesRecordDao dao = new SalesRecordDao(app);
		dao.insert(line(day(0), "A", "李四", "", CODE1, "经典系列", 1, "1999", "1"));
		dao.insert(line(day(0), "B", "王五", "", CODE2, "时尚系列", 2, "1600", "1"));
		// A and B are today's orders; C is yesterday's and shows only after the date is changed.
		dao.insert(line(day(-1), "C", "李四", "", CODE2, "时尚系列", 1, "899", "1"));
		click(targets(home), R.id.performance_tv02);
		SearchSalesRecordActivity search = openNext(SearchSalesRecordActivity.class);

		click(search, R.id.search_fragment_tv01);
		// Searching with an empty keyword is refused.
		assertEquals("请输入产品关键字", ShadowToast.getTextOfLatestToast());
		type(search, R.id.search_fragment_et01, "经典");
		click(search, R.id.search_fragment_tv01);
		ExpandableListView orders = (ExpandableListView) search.findViewById(R.id.search_fragment_lv);
		assertEquals(1, orders.getExpandableListAdapter().getGroupCount());
		View group = orders.getExpandableListAdapter().getGroupView(0, false, null, orders);
		assertEquals("总金额：1999.0", ((TextView) group.findViewById(R.id.money)).getText().toString());

		click(search, R.id.search_fragment_tv04);
		pickInPopup(R.id.pw02_lv, 0);
		// Brand 品牌甲 covers all three lines, but only today's count: 1999 + 1600 = 3599.0 over 2
		// orders.
		assertEquals("3599.0", text(search, R.id.search_header_tv03));
		assertEquals("2", text(search, R.id.search_header_tv05));

		click(search, R.id.search_fragment_tv03);
		// pw01_tv is the popup's all-assistants entry, which shows totals in the footer.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pw01_tv).performClick();
		idle();
		assertEquals("3599.0", text(search, R.id.allorder_footer_tv02));
		assertEquals("2", text(search, R.id.allorder_footer_tv03));
		// The average per order is 3599 / 2 = 1799.5.
		assertEquals("1799.5", text(search, R.id.allorder_footer_tv04));

		click(search, R.id.search_fragment_tv03);
		pickInPopup(R.id.pw01_lv, 0);
		// Row 0 is 李四, who has only order A today.
		assertEquals("1999.0", text(search, R.id.search_header_tv03));
		assertEquals("1", text(search, R.id.search_header_tv05));
		click(search, R.id.search_fragment_tv02);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] y = day(-1).split("-");
		// DatePickerDialog months are zero-based, hence the −1; choosing yesterday leaves only
		// order C, 899.0.
		picker.updateDate(Integer.parseInt(y[0]), Integer.parseInt(y[1]) - 1, Integer.parseInt(y[2]));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("899.0", text(search, R.id.search_header_tv03));
	}

	/** 扫码——扫出的条码由服务器查到并填入表单；也可以取消扫码 */
	@Test
	public void scanBarcode() throws Exception {
		MainActivity home = login("store1", "123456");
		setConfig("COMMODITY_IS_UPDATING", "1");
		NewAddOrderActivity order = newOrder(home);
		click(order, R.id.addsr_bt01);
		scan(order, CODE1);
		// The scanned code is looked up on the server, so the form fills later.
		waitUntil("商品信息", () -> text(order, R.id.addsr_et04).length() > 0);
		assertEquals(CODE1, text(order, R.id.addsr_et03));
		assertEquals("经典系列", text(order, R.id.addsr_et05));
		assertEquals("1999", text(order, R.id.addsr_et09));

		click(order, R.id.addsr_bt01);
		Intent open = shadowOf(order).getNextStartedActivityForResult().intent;
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
		// Cancelling still finishes the scanner with a result, which the form answers with an
		// error toast and an empty barcode field.
		click(cap, R.id.btn_cancel_scan);
		assertTrue(cap.isFinishing());
		shadowOf(order).receiveResult(open, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		idle();
		assertEquals("扫码错误或新会员添加失败!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(order, R.id.addsr_et03));
	}

	/** 开单的检查：未知商品（本地、服务器）、确认前提交、重复确认、会员未输入/不存在、兑换积分超过余额 */
	@Test
	public void orderChecks() throws Exception {
		MainActivity home = login("store1", "123456");
		saveZhangSan();
		NewAddOrderActivity order = newOrder(home);
		type(order, R.id.addsr_et03, "123");
		click(order, R.id.search);
		// With the flag at "0", an unknown code fails the local lookup at once.
		assertEquals("该商品不存在！", ShadowToast.getTextOfLatestToast());
		click(order, R.id.addsr_bt01);
		scan(order, "123");
		// A scanned code missing locally brings a toast asking to refresh the product data first.
		assertEquals("请先将商品信息刷新到本地", ShadowToast.getTextOfLatestToast());
		click(order, R.id.addsr_bt03);
		// Confirming an empty form is refused.
		assertEquals("请添加或完善销售信息后，再确认", ShadowToast.getTextOfLatestToast());

		// 商品信息正在刷新时向服务器查询
		setConfig("COMMODITY_IS_UPDATING", "1");
		// A new form is opened after the flag changes, and its lookups go to the server.
		order = newOrder(home);
		type(order, R.id.addsr_et03, "123");
		click(order, R.id.search);
		waitUntil("不存在该产品信息", () -> "不存在该产品信息".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		lookUp(order, CODE1);
		click(order, R.id.addsr_bt02);
		click(order, R.id.addsr_bt04);
		// Submitting before confirming is refused.
		assertEquals("请确认后，再提交订单", ShadowToast.getTextOfLatestToast());
		click(order, R.id.addsr_bt03);
		yes();
		click(order, R.id.addsr_bt03);
		// A second confirm of the same order is refused.
		assertEquals("已经确认成功，请勿重复确认", ShadowToast.getTextOfLatestToast());

		click(order, R.id.addsr_09tv09);
		click(order, R.id.addsr_iv01_membersearch);
		// A member search needs a keyword, and an unknown phone is refused next.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		type(order, R.id.addsr_07et07, "13900000000");
		click(order, R.id.addsr_iv01_membersearch);
		assertEquals("该会员不存在！", ShadowToast.getTextOfLatestToast());
		type(order, R.id.addsr_07et07, "13800000001");
		click(order, R.id.addsr_iv01_membersearch);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// 300 points are more than 张三's 200, so the submit below is refused and nothing reaches
		// the server.
		type(order, R.id.addsr_07et0711, "300");
		type(order, R.id.addsr_06et06, "李四");
		click(order, R.id.addsr_bt04);
		assertEquals("会员兑换积分不能大于会员积分！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store().sales.isEmpty());
	}
}
