package com.altaro.yejitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.service.WebWorkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yejitong.server.Backend;
import yejitong.server.Store;

/**
 * Base of the job tests: the server replacement on a free port of 127.0.0.1, the app's settings
 * pointing at it, and the few moves a user makes (log in, open a screen, wait for a reply).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Backend backend;
	protected Application app;
	private final List<WebWorkService> services = new ArrayList<WebWorkService>();

	@Before
	public void startServer() throws Exception {
		backend = Backend.start(0, 0);
		app = RuntimeEnvironment.getApplication();
		// the device has its SD card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Properties prop = PropertiesUtil.loadConfig(app);
		prop.put("WEBSERVICE_IP", "127.0.0.1");
		prop.put("WEBSERVICE_PORT", String.valueOf(backend.httpPort()));
		prop.put("SOCKET_IP", "127.0.0.1");
		prop.put("SOCKET_PORT", String.valueOf(backend.tcpPort()));
		PropertiesUtil.saveConfig(app, prop);
	}

	@After
	public void stopServer() {
		for (WebWorkService svc : services) {
			svc.onDestroy();
		}
		ServiceClient.getInstance(app).stop();
		backend.stop();
	}

	protected Properties config() {
		return PropertiesUtil.loadConfig(app);
	}

	protected void setConfig(String key, String value) {
		Properties prop = config();
		prop.put(key, value);
		PropertiesUtil.saveConfig(app, prop);
	}

	/** Logs in on LoginActivity as a user does and returns the home screen it opens. */
	protected MainActivity login(String user, String pwd) {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.edt_user_name, user);
		type(login, R.id.edt_user_pwd, pwd);
		login.findViewById(R.id.tv_confirm).performClick();
		waitUntil("login reply", login::isFinishing);
		return openNext(MainActivity.class);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen the app started last, as the system would, after checking which it is. */
	protected <T extends Activity> T openNext(Class<T> cls) {
		Intent next = nextStarted();
		assertNotNull("no screen was started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds; fails after 60 s. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs the background sync of WebWorkService as the app does, waking its thread from the 60 s
	 * sleep between rounds, until every section menu holds the server's section time.
	 */
	protected WebWorkService syncContent() {
		WebWorkService svc = Robolectric.buildService(WebWorkService.class).create().get();
		services.add(svc);
		final Thread worker = ReflectionHelpers.getField(svc, "m_webWorkThread");
		final MenuDao menuDao = new MenuDao(app);
		waitUntil("content sync", () -> {
			if (worker.getState() == Thread.State.TIMED_WAITING) {
				worker.interrupt();
			}
			for (Store.Row m : new ArrayList<Store.Row>(backend.store().menus)) {
				Menu local = menuDao.findMenuByMenuId(m.i("id"));
				if (local == null || !m.s("time").equals(local.getModifyTime())) {
					return false;
				}
			}
			return true;
		});
		return svc;
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
