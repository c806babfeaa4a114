/*
 * Covers the training module: the nested catalog, studying one item, its audio and collection, and
 * the quiz it leads to. openCatalog logs in, syncs, opens home tile 4 and steps into the only
 * catalog, handing back the nested TrainingActivity whose single row is item t1. Menu actions go
 * through findMenu and selectMenu, which build a fresh menu from onCreateOptionsMenu on every
 * call, so they see titles that change with state, such as 收藏 turning into 取消收藏. Quiz answers are
 * given through the choice dialog in answer, and results are checked both in the dialog and in the
 * backend's trainingScores rows.
 */
package com.altaro.yejitong.reading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.TrainingActivity;
import com.altaro.yejitong.TrainingPushActivity;
import com.altaro.yejitong.TrainingTopicActivity;
import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.CollectionDao;
import com.altaro.yejitong.dao.TrainingDao;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import yejitong.server.Store;

/** The training catalog, studying an item, its quiz. */
public class TrainingJobsTest extends AppTestCase {

	/** Home tile 4 → catalog → the item row, its audio still to download. */
	private TrainingActivity openCatalog() {
		MainActivity home = login("store1", "123456");
		syncContent();
		click(home, R.id.imgv_section4);
		TrainingActivity root = openNext(TrainingActivity.class);
		ListView list = (ListView) root.findViewById(R.id.list_training);
		// The root level shows one catalog, 产品知识, whose click opens a second TrainingActivity.
		assertEquals(1, list.getCount());
		assertEquals("产品知识", text(list.getChildAt(0), R.id.tv_name));
		shadowOf(list).performItemClick(0);
		return openNext(TrainingActivity.class);
	}

	/** Browse the training catalog. */
	@Test
	public void browseTrainingCatalog() {
		TrainingActivity sub = openCatalog();
		ListView list = (ListView) sub.findViewById(R.id.list_training);
		View row = list.getChildAt(0);
		assertEquals("新品培训", text(row, R.id.tv_name));
		// The " ● " marker means the item is still unread.
		assertEquals(" ● ", text(row, R.id.tv_is_read));
		// The background's resource id tells that the audio is not yet downloaded.
		assertEquals(R.drawable.training_music_not_down,
				shadowOf(((ImageView) row.findViewById(R.id.img_music)).getBackground()).getCreatedFromResId());
		shadowOf(list).performItemClick(0);
		// nextStarted reads the intent without building the activity, so only the target class and
		// the head_id extra are checked.
		Intent next = nextStarted();
		assertEquals(TrainingPushActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t1", next.getStringExtra("head_id"));
	}

	/** Read the item, download and play its audio, collect it. */
	@Test
	public void studyItem() throws Exception {
		ListView list = (ListView) openCatalog().findViewById(R.id.list_training);
		shadowOf(list).performItemClick(0);
		TrainingPushActivity push = openNext(TrainingPushActivity.class);
		assertEquals("新品培训", push.getActionBar().getTitle());
		assertEquals("http://127.0.0.1:" + backend.httpPort() + "/files/t1.html",
				shadowOf((WebView) push.findViewById(R.id.wv_training_content)).getLastLoadedUrl());
		assertEquals(1, new TrainingDao(app).findById("t1").getIsRead());

		// One button takes the audio through its states: 下载音频, then 播放音频 after download, 暂停 while
		// playing, and 播放音频 again when playback ends.
		Button music = (Button) push.findViewById(R.id.downloadbutton);
		assertEquals("下载音频", music.getText().toString());
		music.performClick();
		waitForToast("音频下载完成");
		String local = new TrainingDao(app).findById("t1").getMusicLocal();
		// The downloaded file must equal, byte for byte, what the backend serves at the item's
		// music path.
		try (InputStream served = new URL(new TrainingDao(app).findById("t1").getMusicPath()).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(local).toPath()));
		}
		assertEquals("播放音频", music.getText().toString());

		// ShadowMediaPlayer plays only sources it has media info for; this registers the local
		// file with a 500 ms length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(500, 0));
		music.performClick();
		idle();
		assertEquals("暂停", music.getText().toString());
		// Advancing the main looper by one second runs past the 500 ms track, so playback
		// completes and the label returns to 播放音频.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("播放音频", music.getText().toString());

		selectMenu(push, "收藏");
		assertEquals(2580, new CollectionDao(app).find("t1").getType());
		// The menu is built again, so it now offers 取消收藏 in place of 收藏.
		assertNotNull(findMenu(push, "取消收藏"));
	}

	/** The quiz for an assistant, one answer wrong; the server holds the score. */
	@Test
	public void takeQuizForAssistant() {
		// An assistant is saved first; the score below is recorded under this name, which
		// quizChecks shows is required.
		new AssistantDao(app).save("小王");
		ListView list = (ListView) openCatalog().findViewById(R.id.list_training);
		shadowOf(list).performItemClick(0);
		TrainingPushActivity push = openNext(TrainingPushActivity.class);
		selectMenu(push, "开始答题");
		TrainingTopicActivity quiz = openNext(TrainingTopicActivity.class);
		ListView topics = (ListView) quiz.findViewById(R.id.lst_topic);
		// The adapter is set only once the questions arrive from the server.
		waitUntil("quiz", () -> topics.getAdapter() != null);
		assertEquals(2, topics.getCount());
		assertEquals("1、新品的主打卖点是什么？", text(topics.getChildAt(0), R.id.tv_topic));

		answer(topics, 0, 0);
		// Option 0 is right for question 1 and wrong for question 2, so one of two correct gives
		// 50 and names question 2 as wrong.
		answer(topics, 1, 0);
		assertEquals("A", text(topics.getChildAt(0), R.id.tv_answer));
		selectMenu(quiz, "提交");
		// String.valueOf makes a null title compare as "null", so the wait just keeps polling
		// until the upload dialog shows.
		waitUntil("score reply", () -> "数据上传成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("您获得分数为50分，第2题有误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Store.Row score = backend.store().trainingScores.get(0);
		assertEquals("t1", score.s("post"));
		assertEquals(50, score.i("score"));
		assertEquals("小王", score.s("name"));
	}

	/** The quiz refused: no quiz for the item; no assessed assistant named. */
	@Test
	public void quizChecks() {
		// A new item with no quiz; addContent hands back its row, whose id is used below.
		String noQuiz = backend.addContent(16, 2581, "服务礼仪").s("id");
		login("store1", "123456");
		// The quiz screen is opened directly with a post_id extra, skipping the catalog.
		TrainingTopicActivity quiz = open(TrainingTopicActivity.class,
				new Intent(app, TrainingTopicActivity.class).putExtra("post_id", noQuiz));
		waitForToast("暂无考核题目");
		selectMenu(quiz, "提交");
		assertEquals("没有考题", ShadowToast.getTextOfLatestToast());

		// Here t1 has a quiz, but no assistant has been saved in this test, so submitting is
		// refused and no score reaches the server.
		quiz = open(TrainingTopicActivity.class, new Intent(app, TrainingTopicActivity.class).putExtra("post_id", "t1"));
		ListView topics = (ListView) quiz.findViewById(R.id.lst_topic);
		waitUntil("quiz", () -> topics.getAdapter() != null);
		selectMenu(quiz, "提交");
		assertEquals("请输入考核者名称", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store().trainingScores.isEmpty());
	}

	/** Opens a question, ticks the option, confirms. */
	private static void answer(ListView topics, int question, int option) {
		// Clicking a question opens its choice dialog; the option is ticked and the positive
		// button confirms it.
		shadowOf(topics).performItemClick(question);
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dlg).clickOnItem(option);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The item of the screen's options menu with this title, or null. */
	private static MenuItem findMenu(Activity activity, String title) {
		// A new RoboMenu each time, so the titles reflect the screen's state at this moment rather
		// than a cached menu.
		android.view.Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	private static void selectMenu(Activity activity, String title) {
		MenuItem item = findMenu(activity, title);
		assertNotNull("no menu " + title, item);
		activity.onOptionsItemSelected(item);
		// Lets work posted by the selected action run before the caller asserts.
		idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
