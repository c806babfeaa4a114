/*
 * Drives the app's background jobs under Robolectric against the test backend: ads and the update
 * prompt on home, WebWorkService syncing content, commodities and handovers, OfflineReqService
 * sending the offline queue, and NetworkService reading pushes. The services' worker threads run
 * for real. runUntil and runOneRound keep in step with them by waiting for the worker to sit in
 * Thread.sleep between rounds, and by interrupting that sleep to start the next round early. Every
 * service built through create is kept in services and destroyed after the test. Results are
 * checked in the local DAOs, config properties, posted notifications and the backend store, whose
 * lists are read under its lock.
 */
package com.altaro.yejitong.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.altaro.yejitong.AppTestCase;
import com.altaro.yejitong.FragworkNewsActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.MyFeedbackActivity;
import com.altaro.yejitong.NoticeListActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.ShareActivity;
import com.altaro.yejitong.WebLinkActivity;
import com.altaro.yejitong.dao.AdDao;
import com.altaro.yejitong.dao.CommodityDao;
import com.altaro.yejitong.dao.ForworkDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.dao.NoticeDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.PersonDao;
import com.altaro.yejitong.entity.Ad;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.service.NetworkService;
import com.altaro.yejitong.service.OfflineReqService;
import com.altaro.yejitong.service.WebWorkService;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yejitong.server.Store;

/**
 * The home screen's ads and update prompt, the background sync of WebWorkService, the
 * offline queue of OfflineReqService and the push of NetworkService.
 */
public class ServiceJobsTest extends AppTestCase {
	/**
	 * Each service made by create, in creation order; stopServices destroys every one of them so
	 * no worker thread keeps running into the next test.
	 */
	private final List<Service> services = new ArrayList<Service>();

	@After
	public void stopServices() {
		for (Service svc : services) {
			svc.onDestroy();
		}
	}

	/** Creates the service as the system does (its worker thread starts). */
	private <T extends Service> T create(Class<T> cls) {
		// buildService(...).create() runs onCreate, and the service is recorded before it is
		// returned, so it is destroyed even if the test fails later on.
		T svc = Robolectric.buildService(cls).create().get();
		services.add(svc);
		return svc;
	}

	/**
	 * True only while the thread is timed-waiting with Thread.sleep as its top frame, so a timed
	 * wait anywhere else does not count; the length check covers a thread that has ended and has
	 * no stack left.
	 */
	private static boolean sleeping(Thread worker) {
		StackTraceElement[] stack = worker.getStackTrace();
		return worker.getState() == Thread.State.TIMED_WAITING && stack.length > 0
				&& "sleep".equals(stack[0].getMethodName());
	}

	/**
	 * Runs the service's rounds, waking its worker from the sleep between them, until done, and
	 * leaves the worker asleep, so no round of its own runs into what the test does next.
	 */
	private void runUntil(Class<? extends Service> cls, String what, BooleanSupplier done) {
		// WebWorkService and OfflineReqService both keep their worker in a private field of this
		// name, read reflectively; waitUntil polls the lambda below until it returns true.
		final Thread worker = ReflectionHelpers.getField(create(cls), "m_webWorkThread");
		waitUntil(what, () -> {
			// Nothing is judged while a round is still running: once the worker sleeps, the round
			// that produced any result has finished writing it.
			if (!sleeping(worker)) {
				return false;
			}
			// Done: return without interrupting, so the worker stays in its sleep and cannot start
			// a round of its own under the test's later steps.
			if (done.getAsBoolean()) {
				return true;
			}
			// Not done yet: waking the worker starts its next round now instead of after its full
			// sleep, and the next poll waits for it to go back to sleep.
			worker.interrupt();
			return false;
		});
	}

	/** Runs one round of the service: its worker has gone to sleep and the replies are handled. */
	private void runOneRound(Class<? extends Service> cls) {
		// The first sleep after create marks the end of the first round; idle() then runs the
		// main-looper work that round posted, such as the toast checked in the disabled-phone
		// test.
		Thread worker = ReflectionHelpers.getField(create(cls), "m_webWorkThread");
		waitUntil("one round", () -> sleeping(worker));
		idle();
	}

	private ShadowNotificationManager notifications() {
		// Shadow of the system notification manager, used to read the notifications the services
		// post, by id.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Taps the notification as the user does and returns the screen it starts. */
	private Intent tap(Notification n) throws Exception {
		// Fires the notification's PendingIntent; idle() lets the resulting start be delivered
		// before nextStarted reads it.
		n.contentIntent.send();
		idle();
		return nextStarted();
	}

	/** Asks a product question offline on MyFeedbackActivity, as FragProductFeedback opens it. */
	private void askOffline(String question) {
		// Offline mode makes the upload put the question into the offline queue instead of sending
		// it, as the queue counts in the callers show.
		setConfig("IS_OFFLINE_MODE", "1");
		MyFeedbackActivity feedback = open(MyFeedbackActivity.class, new Intent(app, MyFeedbackActivity.class));
		type(feedback, R.id.edt_question, question);
		click(feedback, R.id.tv_confirm);
		click(feedback, R.id.tv_upload);
		assertEquals("问题反馈已上传", ShadowToast.getTextOfLatestToast());
	}

	private String url(String file) {
		return "http://127.0.0.1:" + backend.httpPort() + "/files/" + file;
	}

	@Test
	public void adsShowOnHomeAndOpenTheirLink() {
		MainActivity home = login("store1", "123456");
		final Gallery banner = (Gallery) home.findViewById(R.id.vp_ads);
		// The ad is ready only when the adapter has exactly one item and that item's background is
		// a BitmapDrawable, meaning its picture has loaded; the count alone could pass before the
		// image arrives.
		waitUntil("ad picture", () -> banner.getAdapter().getCount() == 1
				&& banner.getAdapter().getView(0, null, banner).getBackground() instanceof BitmapDrawable);
		assertEquals("新品上市", ((TextView) banner.getAdapter().getView(0, null, banner)).getText().toString());
		// The ad is also stored locally, with its link pointing at the backend file.
		List<Ad> ads = new AdDao(app).getAll();
		assertEquals(1, ads.size());
		assertEquals(url("ad1.html"), ads.get(0).getLinkPath());

		// Tapping the banner item starts WebLinkActivity with the link in link_path, and that
		// page's WebView loads it.
		shadowOf(banner).performItemClick(0);
		Intent it = nextStarted();
		assertEquals(WebLinkActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(url("ad1.html"), it.getStringExtra("link_path"));
		WebLinkActivity page = open(WebLinkActivity.class, it);
		assertEquals(url("ad1.html"), shadowOf((WebView) page.findViewById(R.id.link_content)).getLastLoadedUrl());
	}

	@Test
	public void newVersionIsPromptedDownloadedAndHandedToInstaller() throws Exception {
		login("store1", "123456");
		// WebWorkService's rounds find the newer version and record it in config as APK_UPDATE "1"
		// together with APK_PATH; the prompt only appears when home opens again.
		runUntil(WebWorkService.class, "update flag", () -> "1".equals(config().getProperty("APK_UPDATE")));
		assertEquals(url("yejitong-1.1.apk"), config().getProperty("APK_PATH"));

		// the app opened again
		open(MainActivity.class, new Intent(app, MainActivity.class));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，立即更新吗？", shadowOf(prompt).getMessage().toString());
		// Accepting replaces the prompt with a dialog holding the update_progress view while the
		// APK downloads.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress));

		// The download runs off the main thread, so the installer start is polled for rather than
		// expected right after idle().
		waitUntil("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must hold exactly what the backend served, and APK_UPDATE is back to
		// "0" once the installer has the file.
		File apk = new File(install.getData().getPath());
		assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertEquals("0", config().getProperty("APK_UPDATE"));
	}

	@Test
	public void addedContentIsSyncedNotifiedAndOpensItsSection() throws Exception {
		// The post is added under menu 26 on the backend before login, so the first sync rounds
		// see it as new.
		Store.Row post = backend.addContent(26, 2571, "盘点通知");
		login("store1", "123456");
		// The sync counts as done once the post's id is in the local notice table.
		runUntil(WebWorkService.class, "notice sync", () -> new NoticeDao(app).findById(post.s("id")) != null);

		assertEquals("盘点通知", new NoticeDao(app).findById(post.s("id")).getTitle());
		// The local menu 26 takes the server menu's time as its modify time.
		assertEquals(backend.store().menu(26).s("time"), new MenuDao(app).findMenuByMenuId(26).getModifyTime());
		// Notification id 9 is the one posted for new notices; tapping it starts
		// NoticeListActivity.
		Notification n = notifications().getNotification(9);
		assertEquals("有新的通知内容更新", shadowOf(n).getContentTitle().toString());
		assertEquals(NoticeListActivity.class.getName(), tap(n).getComponent().getClassName());
	}

	@Test
	public void commoditiesAndAHandoverToMeAreSynced() throws Exception {
		// The backend's lists are shared with its server threads, so they are changed under the
		// store's lock; this handover goes from sender "101" to receiver "100".
		synchronized (backend.store()) {
			backend.store().handovers.add(new Store.Row().set("id", "900").set("sender", "101").set("senderName", "店员")
					.set("receiver", "100").set("receiverName", "店长").set("content", "货架已整理")
					.set("time", "2024-05-01 08:00:00").set("state", "1").set("changed", "2024-05-01 08:00:00"));
		}
		login("store1", "123456");
		runUntil(WebWorkService.class, "handover sync", () -> new ForworkDao(app).getAllid().contains("900"));

		// The same rounds store the backend's two commodities and keep the last commodity event
		// id, "2", in config.
		assertEquals(2, new CommodityDao(app).getAll().size());
		assertEquals("2", config().getProperty("COMMODITY_LAST_EVENTID"));
		assertEquals("货架已整理", new ForworkDao(app).getfromid("900").getContent());
		// Handovers post notification id 100; the screen its tap starts shows the handover's
		// content and the sender's name.
		Notification n = notifications().getNotification(100);
		assertEquals("您有新的交接班信息", shadowOf(n).getContentTitle().toString());
		Intent it = tap(n);
		assertEquals(FragworkNewsActivity.class.getName(), it.getComponent().getClassName());
		FragworkNewsActivity news = open(FragworkNewsActivity.class, it);
		assertEquals("货架已整理", ((TextView) news.findViewById(R.id.fragwork_t4)).getText().toString());
		assertEquals("店员", ((TextView) news.findViewById(R.id.fragwork_t1)).getText().toString());
	}

	@Test
	public void offlineSubmissionsAreSentAndLeaveTheQueue() {
		login("store1", "123456");
		// Three submissions are made offline, in this order: a question, a handover, then a sales
		// order.
		askOffline("面料起球怎么办？");
		// a handover
		ShareActivity share = open(ShareActivity.class, new Intent(app, ShareActivity.class));
		// Tab 1 of ShareActivity is the handover form; the test waits for the colleagues to be
		// loaded into PersonDao before typing into it.
		share.getActionBar().getTabAt(1).select();
		idle();
		waitUntil("colleagues", () -> !new PersonDao(app).getAll().isEmpty());
		type(share, R.id.e1, "收银机钥匙在抽屉里");
		click(share, R.id.b1);
		// The handover form reports success while offline too, though nothing reaches the backend
		// yet.
		assertEquals("上传成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// a sales order, queued as UncommitOrder queues it (no screen opens UncommitOrder)
		new OfflineDao(app).save(new Offline(0, 72, "{\"time\":\"2024-05-01 10:00:00\",\"productCode\":\"6900000000011\","
				+ "\"productNumber\":1,\"realPrice\":\"1999\",\"memberNumber\":\"\",\"salesAssistant\":\"店员\","
				+ "\"salesOrderNumber\":\"202405011\",\"productCategory\":\"品牌甲\",\"productSeries\":\"经典系列\","
				+ "\"productStyles\":\"A100\",\"RetailPrice\":\"1999\",\"Discount\":\"1\",\"clubId\":\"\","
				+ "\"exchangepoint\":\"0\",\"moneyway\":\"现金\"}"));
		// The queue reads back in insertion order: the question is type 35, the handover type 76,
		// and the sales order, saved with type 72, comes last.
		List<Offline> queue = new OfflineDao(app).getOfflines();
		assertEquals(3, queue.size());
		assertEquals(35, queue.get(0).getType());
		assertEquals(76, queue.get(1).getType());
		// Before going back online the backend holds neither a question nor a handover, so
		// whatever it holds afterwards came from the queue.
		synchronized (backend.store()) {
			assertTrue(backend.store().feedback.isEmpty() && backend.store().handovers.isEmpty());
		}

		// back online
		setConfig("IS_OFFLINE_MODE", "0");
		// OfflineReqService is woken round by round until every queued entry has been sent and
		// removed.
		runUntil(OfflineReqService.class, "queue sent", () -> new OfflineDao(app).getOfflines().isEmpty());
		synchronized (backend.store()) {
			assertEquals("面料起球怎么办？", backend.store().feedback.get(0).s("question"));
			assertEquals("收银机钥匙在抽屉里", backend.store().handovers.get(0).s("content"));
			// The backend may already hold sales, so only the last one added is compared with the
			// queued order number.
			assertEquals("202405011", backend.store().sales.get(backend.store().sales.size() - 1).s("order"));
		}
	}

	@Test
	public void withoutServerNothingIsStoredAndTheQueueIsKept() throws Exception {
		login("store1", "123456");
		askOffline("吊牌丢了怎么办？");
		setConfig("IS_OFFLINE_MODE", "0");
		int closedPort;
		// Binding port 0 gets a free port from the system; closing it at once leaves a port with
		// no listener, so connections to it are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// Pointing WEBSERVICE_PORT there makes both services' requests fail; each one is then
		// given exactly one full round.
		setConfig("WEBSERVICE_PORT", String.valueOf(closedPort));

		runOneRound(WebWorkService.class);
		runOneRound(OfflineReqService.class);
		assertTrue(new CommodityDao(app).getAll().isEmpty());
		assertTrue(new NoticeDao(app).getAllNotices().isEmpty());
		// Menu 26 still has modify time "0" because no sync succeeded, and the queued question
		// stays for a later round.
		assertEquals("0", new MenuDao(app).findMenuByMenuId(26).getModifyTime());
		assertEquals("0", config().getProperty("APK_UPDATE"));
		assertEquals(0, notifications().size());
		assertEquals(1, new OfflineDao(app).getOfflines().size());
		synchronized (backend.store()) {
			assertTrue(backend.store().feedback.isEmpty());
		}
	}

	@Test
	public void aDisabledPhoneIsToldSoAndKeepsItsQueue() {
		MainActivity home = login("store1", "123456");
		askOffline("吊牌丢了怎么办？");
		setConfig("IS_OFFLINE_MODE", "0");
		// head office disables the phone: its token is no longer known
		backend.store().tokens.clear();

		// With its token cleared on the backend, WebWorkService's round marks the phone with
		// IS_DISABLED "1"; OfflineReqService then reports this in a toast and sends nothing from
		// the queue.
		runOneRound(WebWorkService.class);
		assertEquals("1", config().getProperty("IS_DISABLED"));
		runOneRound(OfflineReqService.class);
		assertEquals("该手机编号已被停用", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new OfflineDao(app).getOfflines().size());

		// Clears the recorded toasts so the next check sees a toast shown by the home button
		// itself.
		ShadowToast.reset();
		click(home, R.id.imgv_section9);
		assertEquals("该手机编号已被停用", ShadowToast.getTextOfLatestToast());
		// No screen starts from that section while the phone is disabled.
		assertNull(nextStarted());
	}

	@Test
	public void homeStartsTheServicesAndAPushStopsNetworkService() {
		login("store1", "123456");
		Set<String> started = new HashSet<String>();
		// Drains every service start Robolectric recorded; a set is used because the order of the
		// starts is not checked.
		for (Intent it = shadowOf(app).getNextStartedService(); it != null; it = shadowOf(app).getNextStartedService()) {
			started.add(it.getComponent().getClassName());
		}
		assertTrue(started.contains(WebWorkService.class.getName()));
		assertTrue(started.contains(OfflineReqService.class.getName()));
		assertTrue(started.contains(NetworkService.class.getName()));

		// Built separately, because a recorded start only names the service and does not run it.
		NetworkService push = create(NetworkService.class);
		// The worker thread and its runnable are private; the runnable's m_socket is replaced when
		// the connection moves from the proxy to the server.
		Thread worker = ReflectionHelpers.getField(push, "m_socketWorkThread");
		Object socketWork = ReflectionHelpers.getField(push, "m_socketWorkRunnable");
		// the proxy connection, then the server it names
		waitUntil("proxy", () -> {
			Socket s = ReflectionHelpers.getField(socketWork, "m_socket");
			return s != null && s.isConnected();
		});
		final Socket proxy = ReflectionHelpers.getField(socketWork, "m_socket");
		// The server connection is a different socket from the proxy's, made after
		// bGetServerAddress is set from what the proxy sent.
		waitUntil("server", () -> {
			Socket s = ReflectionHelpers.getField(socketWork, "m_socket");
			return push.bGetServerAddress && s != proxy && s.isConnected();
		});
		assertEquals("127.0.0.1", push.serverIP);
		assertEquals(backend.tcpPort(), push.serverPort);

		// a notice longer than the 4096-byte receive buffer is read whole, and the stop after it
		backend.push((short) 1, "通知".repeat(1200));
		backend.push((short) 0, "终端停用");
		// The first push is "通知" repeated 1200 times: 2400 characters, which is 7200 bytes in
		// UTF-8 or 4800 in UTF-16, over the buffer either way. The type 0 push after it stops the
		// service, so the worker thread ending shows both pushes were read.
		waitUntil("stop", () -> !worker.isAlive());
	}
}
