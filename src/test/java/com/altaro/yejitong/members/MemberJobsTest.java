/*
 * Robolectric tests that drive the member screens end to end as a logged-in clerk, checking both
 * the local MemberDao store and the fake backend's Store rows. Navigation is chained: members()
 * logs in and opens the section, tab() returns the view of whichever fragment fills the container,
 * and memberList() taps through to the list. Local members are seeded with member() before the
 * list opens, because the list reads them when it starts. The dialog helpers act on
 * ShadowAlertDialog's latest dialog, so each must run right after the step that shows that dialog.
 */
package com.altaro.yejitong.members;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altaro.yejitong.AddMemberActivity;
import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.CustomerEvaluateActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.MemberActivity;
import com.altaro.yejitong.MemberListActivity;
import com.altaro.yejitong.NewAddOrderActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.sidebar.SortModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/** Members and fans, the 粉丝维护 tab, as clerk1 of 一号店. */
public class MemberJobsTest extends AppTestCase {

	/** Home tile 5, as the clerk reaches the section. */
	private MemberActivity members() {
		MainActivity home = login("clerk1", "123456");
		click(home, R.id.imgv_section5);
		return openNext(MemberActivity.class);
	}

	/**
	 * Returns the root view of the fragment now in R.id.container, so the result follows whichever
	 * tab is selected at the time of the call.
	 */
	private static View tab(MemberActivity m) {
		return m.getFragmentManager().findFragmentById(R.id.container).getView();
	}

	/**
	 * Clicks the view under root, then idles so that work posted by the click handler has run
	 * before the caller asserts.
	 */
	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/**
	 * Members seeded earlier with member() are what the opened list shows.
	 */
	private MemberListActivity memberList() {
		tap(tab(members()), R.id.tv_member_list);
		return openNext(MemberListActivity.class);
	}

	/** A member as the app keeps it: added here (submitted 0) or downloaded (1). */
	private void member(String id, String name, String phone, int submitted) {
		// Both flag positions of the Member constructor get the same value. The amount is fixed at
		// "200" and the shop is the clerk's shop, and openAndEditMember relies on both.
		new MemberDao(app).save(new Member(id, name, "男", phone, "", "", "no path", submitted, submitted, "200", "", "",
				"一号店"));
	}

	private Store.Row serverMember(String id) {
		// Scans the fake server's member rows in order and returns null when no row has the id;
		// the delete test uses that null to prove a server-side removal.
		for (Store.Row r : backend.store().members) {
			if (r.s("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static void menu(Activity a, String title) {
		// The menu item carries only a title and no id, so it reaches option handlers that branch
		// on the title text.
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(title));
		idle();
	}

	private static List<String> names(MemberListActivity list) {
		// Reads the names straight from the adapter, so the result reflects any filter typed into
		// the list.
		ListView lv = (ListView) list.findViewById(R.id.country_lvcountry);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(((SortModel) lv.getAdapter().getItem(i)).getName());
		}
		return out;
	}

	private static void longPress(MemberListActivity list, int position, int choice) {
		ListView lv = (ListView) list.findViewById(R.id.country_lvcountry);
		// Calls the long-click listener directly, with a null view and the position as the id,
		// then picks an entry of the dialog it opens; the tests use choice 0 to delete and 1 to
		// call.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle();
	}

	private static void positive(String message) {
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the latest dialog's message before pressing OK, so a step that showed a different
		// dialog fails here instead of confirming the wrong thing.
		assertEquals(message, shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void fill(AddMemberActivity add, String name, String phone) {
		// Saving happens inside this helper, so every other field (gender, wx, comment, photo)
		// must be set before it is called.
		type(add, R.id.edt_member_name, name);
		type(add, R.id.edt_member_phone, phone);
		shadowOf(add).clickMenuItem(R.id.save);
		idle();
	}

	@Test
	public void addMemberWithHeadPhoto() throws Exception {
		// External storage is marked mounted before the add screen opens and the camera step runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(tab(members()), R.id.tv_member_add);
		AddMemberActivity add = openNext(AddMemberActivity.class);
		assertEquals("一号店", ((TextView) add.findViewById(R.id.tv_member_shop)).getText().toString());
		// With both fields empty, save only shows a toast, and the activity stays open for the
		// rest of the test.
		fill(add, "", "");
		assertEquals("请输入会员姓名和手机号", ShadowToast.getTextOfLatestToast());
		// 拍头像：相机把照片写到请求里给的文件
		click(add, R.id.img_head);
		ShadowActivity.IntentForResult cam = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// The photo file is the one named by the camera request's EXTRA_OUTPUT Uri; the test
		// writes a 40 by 30 JPEG there itself.
		File photo = new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result comes back with a null data intent, so the activity has to take the photo
		// from the path it chose; the head path check below confirms this.
		shadowOf(add).receiveResult(cam.intent, Activity.RESULT_OK, null);
		((RadioButton) add.findViewById(R.id.female)).setChecked(true);
		type(add, R.id.edt_member_wx, "lisi_wx");
		fill(add, "李四", "13900000002");
		assertEquals("添加会员成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// A newly added member is stored with submit flag 0, so it counts as not yet uploaded.
		Member m = new MemberDao(app).findByPhone("13900000002");
		assertEquals("李四", m.getName());
		assertEquals("女", m.getGendar());
		assertEquals("lisi_wx", m.getWxNumber());
		assertEquals(photo.getPath(), m.getHeadPath());
		assertEquals(0, m.getIsSubmit());
		assertEquals("一号店", m.getShop());
	}

	@Test
	public void openAndEditMember() {
		member("m1", "张三", "13800000001", 1);
		MemberListActivity list = memberList();
		((ListView) list.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		// m1 is the only member, so position 0 starts AddMemberActivity in "search" mode with its
		// id instead of a blank form.
		Intent it = nextStarted();
		assertEquals("search", it.getStringExtra("kind"));
		assertEquals("m1", it.getStringExtra("member_id"));
		AddMemberActivity add = open(AddMemberActivity.class, it);
		assertEquals("张三", ((TextView) add.findViewById(R.id.edt_member_name)).getText().toString());
		// The amount view's text includes the seeded "200" points.
		assertTrue(((TextView) add.findViewById(R.id.tv_amount)).getText().toString().contains("200"));
		type(add, R.id.edt_member_comment, "喜欢经典系列");
		fill(add, "张三", "13800000009");
		assertEquals("会员信息已保存", ShadowToast.getTextOfLatestToast());
		Member m = new MemberDao(app).findById("m1");
		assertEquals("13800000009", m.getPhone());
		assertEquals("喜欢经典系列", m.getRemark());
		assertEquals("200", m.getAmount());
		assertEquals(0, m.getIsSubmit()); // 改过的会员要重新上传
		// Editing resets only the submit flag; the second flag keeps the 1 the member was seeded
		// with.
		assertEquals(1, m.getDeleteState());
	}

	@Test
	public void addMemberFromSaleReturnsPhone() {
		login("clerk1", "123456");
		// The order screen is opened directly after login, not through the home tiles.
		NewAddOrderActivity order = open(NewAddOrderActivity.class, new Intent(app, NewAddOrderActivity.class));
		click(order, R.id.addsr_09tv099);
		ShadowActivity.IntentForResult req = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(AddMemberActivity.class.getName(), req.intent.getComponent().getClassName());
		// The sale screen starts AddMemberActivity in "add" mode and waits for its result.
		assertEquals("add", req.intent.getStringExtra("kind"));
		AddMemberActivity add = open(AddMemberActivity.class, req.intent);
		fill(add, "王五", "13700000003");
		assertTrue(add.isFinishing());
		// The order screen accepts result code 1 with the new phone in the result intent; the test
		// hands both back by hand through receiveResult.
		assertEquals(1, shadowOf(add).getResultCode());
		shadowOf(order).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		assertEquals("13700000003", ((TextView) order.findViewById(R.id.addsr_07et07)).getText().toString());
		// Once the phone is filled in, a second order field reads "0".
		assertEquals("0", ((TextView) order.findViewById(R.id.addsr_07et071)).getText().toString());
		assertEquals("王五", new MemberDao(app).findByPhone("13700000003").getName());
	}

	@Test
	public void searchByNameAndPinyinAndLetterIndex() {
		// Twelve Chinese names plus the Latin name Tom; the ids id0 to id11 and the phones built
		// by appending the index keep every row distinct.
		String[] all = { "安娜", "白雪", "陈晨", "丁一", "方芳", "高飞", "黄河", "李四", "刘六", "王五", "张三", "赵七" };
		for (int i = 0; i < all.length; i++) {
			member("id" + i, all[i], "1380000010" + i, 0);
		}
		member("idx", "Tom", "13800000200", 0);
		MemberListActivity list = memberList();
		// The list is ordered by initial letter. Index 0 is the A name, Tom lands at 9 after the
		// two L names and before W, and the two Z names take 11 and 12.
		List<String> sorted = names(list);
		assertEquals("安娜", sorted.get(0));
		assertEquals("Tom", sorted.get(9)); // T 在 L 之后、W 之前
		assertEquals("赵七", sorted.get(12));
		// "li" matches both L names through their pinyin, "王" matches one name by its Chinese
		// text, and clearing the filter brings back all 13 rows.
		type(list, R.id.filter_edit, "li");
		assertEquals(Arrays.asList("李四", "刘六"), names(list));
		type(list, R.id.filter_edit, "王");
		assertEquals(Arrays.asList("王五"), names(list));
		type(list, R.id.filter_edit, "");
		assertEquals(13, names(list).size());
		// 按右侧字母条的 C：提示框显示 C，列表跳到陈晨
		View bar = list.findViewById(R.id.sidrbar);
		ListView lv = (ListView) list.findViewById(R.id.country_lvcountry);
		// y lies half-way into the third of 27 equal bands of the bar's height. The test expects
		// that band to be C and the list to jump to position 2, the first C name in the order
		// above.
		float y = bar.getHeight() * 2.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		idle();
		TextView hint = (TextView) list.findViewById(R.id.dialog);
		assertEquals("C", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(2, lv.getFirstVisiblePosition());
	}

	@Test
	public void callMember() {
		member("m1", "张三", "13800000001", 1);
		MemberListActivity list = memberList();
		longPress(list, 0, 1);
		// Choice 1 builds an ACTION_CALL intent with a tel: Uri made from the stored phone.
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void deleteLocalOnlyAndSyncedMember() {
		member("local1", "李四", "13900000002", 0);
		member("m1", "张三", "13800000001", 1);
		MemberListActivity list = memberList();
		// The unsent member sorts first (L before Z). So position 0 is the local member in the
		// first round and the synced one once it is gone.
		assertEquals(Arrays.asList("李四", "张三"), names(list));
		// 没上传过的只删本地，不发请求
		longPress(list, 0, 0);
		positive("确定删除该会员信息吗");
		// An unsent member needs only one confirmation and is removed locally.
		assertNull(new MemberDao(app).findById("local1"));
		assertEquals(Arrays.asList("张三"), names(list));
		// 已同步的要再确认，并删掉服务器上的
		longPress(list, 0, 0);
		positive("确定删除该会员信息吗");
		positive("删除该会员会同步删除服务器数据，确认删除吗？");
		// The server delete runs in the background, so the test waits for its toast before
		// checking both stores.
		waitForToast("同步删除成功");
		assertNull(new MemberDao(app).findById("m1"));
		assertNull(serverMember("m1"));
		assertTrue(names(list).isEmpty());
	}

	@Test
	public void uploadUnsentMembers() throws Exception {
		File head = new File(app.getFilesDir(), "head.jpg");
		// The head file holds a few arbitrary bytes, and the upload must send them unchanged; they
		// are compared byte for byte below.
		Files.write(head.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 9, 8, 7 });
		for (int i = 1; i <= 5; i++) {
			member("n" + i, "新会员" + i, "1360000000" + i, 0);
		}
		// n6 alone has a real head path and amount "0", and its row is the one inspected on the
		// server.
		new MemberDao(app).save(new Member("n6", "赵六", "女", "13600000006", "", "", head.getPath(), 0, 0, "0", "", "",
				"一号店"));
		member("m1", "张三", "13800000001", 1);
		MemberListActivity list = memberList();
		// 五条以上没上传时先问一句
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已经有五条以上会员信息未上传了，是否上传？", shadowOf(ask).getMessage().toString());
		// Declining leaves everything unsent, so the upload is then started from the menu.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		menu(list, "上传");
		waitForToast("信息上传完毕");
		assertTrue(new MemberDao(app).getNotUpload().isEmpty());
		// After the upload no member is pending, and n6's second flag reads 1.
		assertEquals(1, new MemberDao(app).findById("n6").getDeleteState());
		Store.Row up = serverMember("n6");
		// The server row records the store code "100" for the clerk's shop and the name that was
		// sent.
		assertEquals("100", up.s("store"));
		assertEquals("赵六", up.s("name"));
		assertArrayEquals(Files.readAllBytes(head.toPath()), (byte[]) up.get("pic"));
		assertNotNull(serverMember("n5"));
		menu(list, "上传");
		// A second upload with nothing pending only shows a toast.
		assertEquals("所有会员信息已同步到后台", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadStoreMembers() {
		member("gone", "旧会员", "13500000000", 1); // 服务器上已没有
		member("local1", "李四", "13900000002", 0); // 还没上传
		MemberListActivity list = memberList();
		menu(list, "同步");
		positive("确定同步门店所有会员信息吗");
		// After confirmation the download runs in the background, so the test polls the list until
		// the server member appears.
		waitUntil("members downloaded", () -> names(list).contains("张三"));
		// The unsent local member survives the sync, and the synced member the server no longer
		// has is removed.
		assertEquals(Arrays.asList("李四", "张三"), names(list));
		Member m = new MemberDao(app).findById("m1");
		assertEquals("13800000001", m.getPhone());
		assertEquals("200", m.getAmount());
		// A downloaded member arrives with submit flag 1 and the server's phone and amount.
		assertEquals(1, m.getIsSubmit());
		assertNull(new MemberDao(app).findById("gone"));
		// 门店在服务器上没有会员时，本地不动
		backend.store().members.clear();
		menu(list, "同步");
		positive("确定同步门店所有会员信息吗");
		waitForToast("本门店暂无会员信息");
		// When the server has no members, only the toast appears and both local members stay.
		assertEquals(2, names(list).size());
	}

	@Test
	public void shareBirthdayScript() {
		MemberActivity m = members();
		tap(tab(m), R.id.tv_birthday);
		// Before syncContent there are no catalogs, so the birthday button only shows a toast.
		assertEquals("catalog为空，暂无话术", ShadowToast.getTextOfLatestToast());
		syncContent();
		tap(tab(m), R.id.tv_birthday);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("生日祝福", shadowOf(dlg).getTitle().toString());
		// Row 1 is picked, then OK shares that row's script: the text goes both to the WX share
		// request and to the clipboard.
		shadowOf(dlg).clickOnItem(1);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String word = "生日当天到店消费享双倍积分！";
		assertEquals(word, ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text);
		assertEquals(word, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// 节假日提醒 has one script: the second row picked before is not its own, so 分享 shares nothing
		tap(tab(m), R.id.tv_holiday);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(word, ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text);
	}

	private CustomerEvaluateActivity survey() {
		// Opens the survey screen from the fans tab; its questions load from the server after it
		// starts.
		tap(tab(members()), R.id.tv_survey);
		return openNext(CustomerEvaluateActivity.class);
	}

	@Test
	public void satisfactionSurvey() {
		CustomerEvaluateActivity s = survey();
		ListView lv = (ListView) s.findViewById(R.id.lst_evaluate);
		// The seeded survey has two questions, and the test waits until both are in the adapter.
		waitUntil("questions", () -> lv.getAdapter().getCount() == 2);
		int[] stars = { 4, 3 };
		for (int i = 0; i < 2; i++) {
			// Row views come straight from the adapter. The submitted scores below show that
			// ratings set on these views reach the submission.
			View row = lv.getAdapter().getView(i, null, lv);
			((RatingBar) row.findViewById(R.id.ratingBar)).setRating(stars[i]);
		}
		menu(s, s.getString(R.string.submit));
		waitForToast("调研表上传成功");
		Store.Row answer = backend.store().surveyAnswers.get(0);
		// Question ids and scores are joined in row order with the literal separator
		// "normalSplit", and the answer records the clerk's login.
		assertEquals("1normalSplit2", answer.s("ids"));
		assertEquals("4normalSplit3", answer.s("scores"));
		assertEquals("clerk1", answer.s("login"));
	}

	@Test
	public void noSurveyNoQuestions() {
		// With the server survey empty, the screen shows a toast, and submit is refused without
		// storing any answer.
		backend.store().survey.clear();
		CustomerEvaluateActivity s = survey();
		waitForToast("暂无调研内容");
		menu(s, s.getString(R.string.submit));
		assertEquals("暂无评价题", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store().surveyAnswers.isEmpty());
	}
}
