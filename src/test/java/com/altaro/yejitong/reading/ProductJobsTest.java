/*
 * Exercises the product screen's two tabs, the standards list and the answered-feedback list, and
 * the screen for writing one's own questions, against the backend store. openProduct logs in as
 * store1 and opens the screen without syncing. feedbackTab switches to tab 1 and waits for its
 * loading dialog to close before handing back the answered list. Questions first go into a local
 * pending list on MyFeedbackActivity and become backend feedback rows only on upload; the
 * backend's answerFeedback then makes one of them appear among the answered ones.
 */
package com.altaro.yejitong.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.MyFeedbackActivity;
import com.altaro.yejitong.ProductActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.WebPushActivity;
import com.altaro.yejitong.dao.PostProductDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/** Product standards, answered questions, my questions. */
public class ProductJobsTest extends AppTestCase {

	/**
	 * No syncContent here, so the feedback tests see only what the product screen fetches for
	 * itself.
	 */
	private ProductActivity openProduct() {
		MainActivity home = login("store1", "123456");
		click(home, R.id.imgv_section8);
		return openNext(ProductActivity.class);
	}

	/** Selects the tab 产品反馈 and waits for the reply to Tid 37. */
	private ListView feedbackTab(ProductActivity product) {
		product.getActionBar().selectTab(product.getActionBar().getTabAt(1));
		idle();
		// The fragment's view is captured first; its list is filled once the reply ends the wait
		// below.
		View root = product.getFragmentManager().findFragmentById(R.id.container).getView();
		// The tab shows a dialog while it loads, so a dialog that is no longer showing means the
		// reply has been handled.
		waitUntil("feedback reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) root.findViewById(R.id.lst_solved_feedback);
	}

	/** Writes a question on MyFeedbackActivity. */
	private static void write(MyFeedbackActivity my, String question) {
		// Confirming adds the typed question to the pending list; nothing is sent until upload.
		type(my, R.id.edt_question, question);
		click(my, R.id.tv_confirm);
	}

	/** The standards by catalog, one opened. */
	@Test
	public void readStandards() {
		MainActivity home = login("store1", "123456");
		// Unlike openProduct, this test syncs, because the standards list is built from synced
		// content.
		syncContent();
		click(home, R.id.imgv_section8);
		ProductActivity product = openNext(ProductActivity.class);
		ExpandableListView list = (ExpandableListView) product.getFragmentManager().findFragmentById(R.id.container)
				.getView().findViewById(R.id.lst_post);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("商品管理规范", list.getExpandableListAdapter().getGroup(0));
		// Children exist only once the group is expanded, and idle lets the list lay them out.
		list.expandGroup(0);
		idle();
		assertEquals("商品陈列与保管规范", list.getExpandableListAdapter().getChild(0, 0));
		// Flat position 0 is the group header, so position 1 is the first child, the standard p1.
		list.performItemClick(list.getChildAt(1), 1, 0);
		WebPushActivity push = openNext(WebPushActivity.class);
		assertEquals("http://127.0.0.1:" + backend.httpPort() + "/files/p1.html",
				shadowOf((WebView) push.findViewById(R.id.wv_content)).getLastLoadedUrl());
		assertEquals(1, new PostProductDao(app).findById("p1").getIsRead());
	}

	/** The public answers and head office's answer to my question. */
	@Test
	public void readAnsweredQuestions() {
		ProductActivity product = openProduct();
		ListView answered = feedbackTab(product);
		assertEquals(1, answered.getCount());
		assertEquals("问题：商品如何保养？", text(answered.getChildAt(0), R.id.tv_question));
		// tv_sourse tells shared answers, labelled 后台分享, from the user's own, labelled 我的反馈 below.
		assertEquals("后台分享", text(answered.getChildAt(0), R.id.tv_sourse));

		click(product, R.id.tv_my_feedback);
		MyFeedbackActivity my = openNext(MyFeedbackActivity.class);
		write(my, "新品何时到货？");
		click(my, R.id.tv_upload);
		waitForToast("问题反馈上传成功");
		// The just-uploaded question is the backend's only feedback row; answerFeedback returns
		// true once it finds that fbId.
		assertTrue(backend.answerFeedback(backend.store().feedback.get(0).s("fbId"), "下周一到货。"));

		// Switching to tab 0 first makes the later selection of tab 1 a real change, so the
		// feedback list loads again with the new answer.
		product.getActionBar().selectTab(product.getActionBar().getTabAt(0));
		answered = feedbackTab(product);
		// Now two rows: the public answer, then the answered question of this user.
		assertEquals(2, answered.getCount());
		View mine = answered.getChildAt(1);
		assertEquals("问题：新品何时到货？", text(mine, R.id.tv_question));
		assertEquals("回复：下周一到货。", text(mine, R.id.tv_answer));
		assertEquals("我的反馈", text(mine, R.id.tv_sourse));
	}

	/** Three questions written, one deleted, the rest uploaded. */
	@Test
	public void writeDeleteUploadQuestions() {
		ProductActivity product = openProduct();
		// Lets the tab's load and its dialog finish before the pending-question screen opens.
		feedbackTab(product);
		click(product, R.id.tv_my_feedback);
		MyFeedbackActivity my = openNext(MyFeedbackActivity.class);
		ListView list = (ListView) my.findViewById(R.id.lst_unsolved_feedback);
		write(my, "问题一");
		write(my, "问题二");
		write(my, "问题三");
		assertEquals(3, list.getCount());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			shown.add(text(list.getChildAt(i), R.id.tv_question));
		}
		// The display order of pending questions is not assumed; the row to delete is found by its
		// text.
		int del = shown.indexOf("问题二");

		// Invokes the long-click listener directly, with del as both the position and the id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(del), del, del);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该条记录？", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, list.getCount());

		click(my, R.id.tv_upload);
		waitForToast("问题反馈上传成功");
		List<String> held = new ArrayList<String>();
		// Every uploaded row must belong to store1, and only the two questions that were kept may
		// reach the server.
		for (Store.Row fb : backend.store().feedback) {
			assertEquals("store1", fb.s("login"));
			held.add(fb.s("question"));
		}
		assertEquals(2, held.size());
		assertTrue(held.contains("问题一") && held.contains("问题三"));
	}

	/** Checks: no feedback yet, an empty question, nothing to upload. */
	@Test
	public void feedbackChecks() {
		// With the public answers cleared, the tab gets an empty reply and toasts that there is no
		// feedback.
		backend.store().faq.clear();
		ProductActivity product = openProduct();
		ListView answered = feedbackTab(product);
		assertEquals("暂无产品反馈信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, answered.getCount());

		click(product, R.id.tv_my_feedback);
		MyFeedbackActivity my = openNext(MyFeedbackActivity.class);
		// Uploading with an empty pending list is refused with a toast.
		click(my, R.id.tv_upload);
		assertEquals("没有待提交的反馈问题", ShadowToast.getTextOfLatestToast());
		// A question of spaces only is treated as empty and is not added, as the next assert
		// checks.
		write(my, "   ");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) my.findViewById(R.id.lst_unsolved_feedback)).getCount());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
