/*
 * Walks the settings screen reached from home, and each screen it opens, against the test backend.
 * The tests cover offline mode and the queue count, logout, password change, refused and
 * unreachable requests, shop assistants, profile and photo, shop position and enlarging the photo.
 * settings and text are shortcuts for opening the screen and reading a label, and photo writes a
 * small JPEG where a camera would. Local results are checked in config and the DAOs, server
 * results in the backend store. Server replies arrive off the main thread, so those outcomes are
 * awaited with waitForToast or waitUntil.
 */
package com.altaro.yejitong.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.AssistantSetting;
import com.altaro.yejitong.LocationPoiActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.ManagerInfoActivity;
import com.altaro.yejitong.ModifyPasswordActivity;
import com.altaro.yejitong.MyFeedbackActivity;
import com.altaro.yejitong.PrePkInfoActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.ReadPicActivity;
import com.altaro.yejitong.SettingActivity;
import com.altaro.yejitong.WelcomeActivity;
import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.helper.DragImageView;
import com.altaro.yejitong.service.WebWorkService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yejitong.server.Store;

/** The settings screen from home and the screens it opens. */
public class SettingJobsTest extends AppTestCase {

	private SettingActivity settings(MainActivity home) {
		// The click records the settings start and openNext opens it, so every call yields a fresh
		// SettingActivity that shows the current counts.
		click(home, R.id.img_setting);
		return openNext(SettingActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A photo file as the camera leaves it. */
	private static void photo(File f) throws Exception {
		// A 64 by 48 RGB image with a filled rectangle, so it is not blank; the enlarge test
		// checks this size on the bitmap.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(8, 8, 32, 24);
		// The target folder may not exist yet, and ImageIO.write does not create it.
		f.getParentFile().mkdirs();
		ImageIO.write(img, "jpg", f);
	}

	/** Offline mode on, a submission waits in the queue and is counted; then off again. */
	@Test
	public void offlineModeAndQueueCount() {
		MainActivity home = login("store1", "123456");
		SettingActivity set = settings(home);
		ToggleButton toggle = (ToggleButton) set.findViewById(R.id.btn_offline_mode);
		// Offline mode starts off, and with an empty queue the count label is empty.
		assertFalse(toggle.isChecked());
		assertEquals("", text(set, R.id.tv_offline_num));
		toggle.performClick();
		idle();
		assertEquals("离线模式已开启", ShadowToast.getTextOfLatestToast());
		// The toggle stores its state in config as "1" or "0".
		assertEquals("1", config().getProperty("IS_OFFLINE_MODE"));

		// 离线时提交的问题反馈进入队列
		MyFeedbackActivity fb = open(MyFeedbackActivity.class, new Intent(app, MyFeedbackActivity.class));
		type(fb, R.id.edt_question, "新品什么时候到货？");
		click(fb, R.id.tv_confirm);
		click(fb, R.id.tv_upload);
		// While offline, the question is queued rather than sent.
		assertEquals(1, new OfflineDao(app).getOfflines().size());

		set = settings(home);
		toggle = (ToggleButton) set.findViewById(R.id.btn_offline_mode);
		// A new settings screen reads the toggle from config and shows the queue size as " (1)".
		assertTrue(toggle.isChecked());
		assertEquals(" (1)", text(set, R.id.tv_offline_num));
		toggle.performClick();
		idle();
		assertEquals("离线模式已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals("0", config().getProperty("IS_OFFLINE_MODE"));
	}

	/** Log out after confirming: database and settings wiped, back to the start screen. */
	@Test
	public void logoutWipesLocalData() {
		MainActivity home = login("store1", "123456");
		// An assistant is saved first so the wipe can be seen in AssistantDao.
		new AssistantDao(app).save("小王");
		SettingActivity set = settings(home);
		click(set, R.id.tv_cancellation);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注销后，将会清空本地存储的所有数据！", shadowOf(dlg).getMessage().toString());
		// The negative button cancels: the screen stays open and the user name is kept.
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(set.isFinishing());
		assertEquals("store1", config().getProperty("USER_NAME"));

		click(set, R.id.tv_cancellation);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming finishes settings and starts WelcomeActivity. It also deletes branch.db,
		// blanks the user name and validation code, and stops WebWorkService.
		assertTrue(set.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(app.getDatabasePath("branch.db").exists());
		assertEquals("", config().getProperty("USER_NAME"));
		assertEquals("", config().getProperty("USER_VALIDATIONCODE"));
		assertTrue(new AssistantDao(app).findAll().isEmpty());
		assertEquals(WebWorkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Mismatched, wrong old and empty new passwords are refused; a good change logs in. */
	@Test
	public void changePassword() {
		MainActivity home = login("store1", "123456");
		click(settings(home), R.id.tv_modify_pwd);
		ModifyPasswordActivity pwd = openNext(ModifyPasswordActivity.class);

		type(pwd, R.id.edt_old_pwd, "123456");
		type(pwd, R.id.edt_new_pwd1, "654321");
		type(pwd, R.id.edt_new_pwd2, "654320");
		click(pwd, R.id.btn_confirm);
		// The mismatch is caught before any request is made, so the toast is already there without
		// waiting.
		assertEquals("请确认两次密码输入是否相同", ShadowToast.getTextOfLatestToast());

		// New password 1 still holds "654321" from above; only the second one is corrected, so the
		// old password is the only thing wrong.
		type(pwd, R.id.edt_old_pwd, "111111");
		type(pwd, R.id.edt_new_pwd2, "654321");
		click(pwd, R.id.btn_confirm);
		// The server rejects the old password, and its reply arrives off the main thread, so the
		// toast is waited for.
		waitForToast("验证原密码失败");

		type(pwd, R.id.edt_old_pwd, "123456");
		type(pwd, R.id.edt_new_pwd1, "");
		type(pwd, R.id.edt_new_pwd2, "");
		click(pwd, R.id.btn_confirm);
		// Empty new passwords are refused as well, and the backend keeps the old one.
		waitForToast("修改密码失败");
		assertEquals("123456", backend.store().user("store1").s("pwd"));

		type(pwd, R.id.edt_new_pwd1, "654321");
		type(pwd, R.id.edt_new_pwd2, "654321");
		click(pwd, R.id.btn_confirm);
		waitForToast("修改密码成功");
		// A successful change leaves no password in config, and the new one works for a full
		// login.
		assertNull(config().getProperty("USER_PWD"));
		assertEquals("654321", backend.store().user("store1").s("pwd"));

		assertNotNull(login("store1", "654321"));
	}

	/** Password and profile errors: a token the server no longer knows, then no server at all. */
	@Test
	public void refusedAndUnreachable() {
		MainActivity home = login("store1", "123456");
		SettingActivity set = settings(home);
		click(set, R.id.tv_modify_pwd);
		ModifyPasswordActivity pwd = openNext(ModifyPasswordActivity.class);
		synchronized (backend.store()) {
			// With its tokens cleared, the backend rejects the session, so the change fails with
			// load_data_error and the password stays.
			backend.store().tokens.clear();
		}
		type(pwd, R.id.edt_old_pwd, "123456");
		type(pwd, R.id.edt_new_pwd1, "654321");
		type(pwd, R.id.edt_new_pwd2, "654321");
		click(pwd, R.id.btn_confirm);
		waitForToast(app.getString(R.string.load_data_error));
		assertEquals("123456", backend.store().user("store1").s("pwd"));

		// With the backend stopped, saving the profile still stores the name in config, and the
		// screen stays open behind the network error dialog.
		backend.stop();
		click(set, R.id.tv_info);
		ManagerInfoActivity info = openNext(ManagerInfoActivity.class);
		type(info, R.id.edt_manager_name, "王店长");
		shadowOf(info).clickMenuItem(R.id.save);
		// 进度框也是AlertDialog：等到最新的对话框是出错提示
		waitUntil("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "请求失败，请检查网络"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(info.isFinishing());
		assertEquals("王店长", config().getProperty("NAME"));
	}

	/** Add shop assistants (empty and duplicate names refused), remove one after confirming. */
	@Test
	public void keepAssistantList() {
		MainActivity home = login("store1", "123456");
		click(settings(home), R.id.tv_info1);
		AssistantSetting as = openNext(AssistantSetting.class);
		ListView list = (ListView) as.findViewById(R.id.assistant_lv);

		// A name of only spaces counts as empty, and surrounding spaces are trimmed before saving,
		// which is why " 小王 " later clashes with "小王".
		type(as, R.id.assiatant_et01, "  ");
		click(as, R.id.assistant_bt01);
		assertEquals("营业员名称不能为空", ShadowToast.getTextOfLatestToast());
		type(as, R.id.assiatant_et01, " 小王 ");
		click(as, R.id.assistant_bt01);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// A successful add clears the input.
		assertEquals("", text(as, R.id.assiatant_et01));
		type(as, R.id.assiatant_et01, "小李");
		click(as, R.id.assistant_bt01);
		type(as, R.id.assiatant_et01, "小王");
		click(as, R.id.assistant_bt01);
		assertEquals("添加失败该营业员已经存在", ShadowToast.getTextOfLatestToast());
		// Assistants are kept in the order they were added, and the list shows both.
		assertEquals(Arrays.asList("小王", "小李"), new AssistantDao(app).findAll());
		assertEquals(2, list.getCount());

		// The delete icon of row 0 asks for confirmation before removing that assistant, and the
		// list then refreshes to one row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.assistant_item_iv).performClick();
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除该营业员吗？", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("小李"), new AssistantDao(app).findAll());
		assertEquals(1, list.getCount());
		assertEquals("小李", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.assistant_item_tv)).getText().toString());
	}

	/** My profile and a camera photo, saved in settings and uploaded; others get it by Tid 87. */
	@Test
	public void editProfileAndPhoto() throws Exception {
		MainActivity home = login("store1", "123456");
		click(settings(home), R.id.tv_info);
		ManagerInfoActivity info = openNext(ManagerInfoActivity.class);
		type(info, R.id.edt_manager_name, "王店长");
		type(info, R.id.edt_manager_age, "28");
		type(info, R.id.edt_manager_hobby, "跑步");
		type(info, R.id.edt_manager_signature, "用心服务每位顾客");

		// 没有头像时点头像打开相机，相机把照片写到指定的文件
		click(info, R.id.img_head);
		// With no photo yet, the head image starts the camera for a result and names the output
		// file in EXTRA_OUTPUT.
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo(shot);
		// The result carries no data, so the picture shown comes from the file the camera intent
		// named, which the test has written first.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		assertTrue(((ImageView) info.findViewById(R.id.img_head)).getDrawable() instanceof BitmapDrawable);

		// Saving stores every field and the photo path in config at once, then uploads them; the
		// backend keeps the photo's bytes under the key in the user's head field.
		shadowOf(info).clickMenuItem(R.id.save);
		assertEquals("王店长", config().getProperty("NAME"));
		assertEquals("28", config().getProperty("AGE"));
		assertEquals("跑步", config().getProperty("HOBBY"));
		assertEquals("用心服务每位顾客", config().getProperty("SIGNATURE"));
		assertEquals(shot.getPath(), config().getProperty("HEAD_PATH"));
		waitForToast("个人信息上传成功");
		Store.Row me = backend.store().user("store1");
		assertEquals("王店长", me.s("name"));
		assertEquals("28", me.s("age"));
		assertEquals("跑步", me.s("hobby"));
		assertEquals("用心服务每位顾客", me.s("signature"));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), backend.store().files.get(me.s("head")));

		// 另一位店长在排行中打开他的资料
		login("store2", "123456");
		// A second login as store2 opens the first manager's profile by id "100", and the profile
		// loads from the server asynchronously.
		PrePkInfoActivity pk = open(PrePkInfoActivity.class, new Intent(app, PrePkInfoActivity.class)
				.putExtra("search_id", "100").putExtra("store", "一号店"));
		waitUntil("profile", () -> "王店长".equals(text(pk, R.id.tv_manager_name)));
		assertEquals("28", text(pk, R.id.tv_manager_age));
		assertEquals("跑步", text(pk, R.id.tv_manager_hobby));
		assertEquals("用心服务每位顾客", text(pk, R.id.tv_manager_signature));
	}

	/** The shop's position from the device; without a location provider the screen says so. */
	@Test
	public void shopPosition() {
		MainActivity home = login("store1", "123456");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the screen reports in the bmapView text that it cannot locate.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		SettingActivity set = settings(home);
		click(set, R.id.tv_shop_address);
		LocationPoiActivity off = openNext(LocationPoiActivity.class);
		assertEquals("无法定位，请打开GPS或网络定位", text(off, R.id.bmapView));

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(set, R.id.tv_shop_address);
		LocationPoiActivity poi = openNext(LocationPoiActivity.class);
		assertEquals("正在定位...", text(poi, R.id.bmapView));
		// A GPS location stamped with the current time, then shown as longitude first, latitude
		// second.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		idle();
		assertEquals("经度：121.4737\n纬度：31.2304", text(poi, R.id.bmapView));
	}

	/** The profile photo saved before, enlarged from my profile; a tap closes it. */
	@Test
	public void enlargeProfilePhoto() throws Exception {
		MainActivity home = login("store1", "123456");
		File head = new File(app.getExternalFilesDir(null), "head.jpg");
		photo(head);
		// A saved HEAD_PATH makes the head image offer a list of actions instead of opening the
		// camera.
		setConfig("HEAD_PATH", head.getPath());
		click(settings(home), R.id.tv_info);
		ManagerInfoActivity info = openNext(ManagerInfoActivity.class);
		click(info, R.id.img_head);
		ShadowAlertDialog items = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("查看大图", items.getItems()[0].toString());
		items.clickOnItem(0);
		idle();
		Intent big = nextStarted();
		assertEquals(ReadPicActivity.class.getName(), big.getComponent().getClassName());
		// The bitmap extra keeps the photo's full 64 by 48 size, and ReadPicActivity shows that
		// same bitmap.
		Bitmap bm = big.getParcelableExtra("bitmap");
		assertEquals(64, bm.getWidth());
		assertEquals(48, bm.getHeight());

		ReadPicActivity read = open(ReadPicActivity.class, big);
		DragImageView view = (DragImageView) read.findViewById(R.id.div_main);
		assertEquals(bm, ((BitmapDrawable) view.getDrawable()).getBitmap());
		// A tap on the enlarged image closes the screen.
		view.performClick();
		assertTrue(read.isFinishing());
	}
}
