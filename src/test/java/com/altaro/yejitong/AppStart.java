/*
 * Runs the app under Robolectric against a local Backend. The settings get the Backend's loopback
 * HTTP and TCP ports, and WelcomeActivity is launched with a launcher intent. Three seconds of
 * main-looper time let it hand over, then the activity it started is built and its visible text is
 * printed. The Backend is stopped in finally, whether or not a step throws.
 */
package com.altaro.yejitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altaro.yejitong.helper.PropertiesUtil;

import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yejitong.server.Backend;

/**
 * The app's start (README's start command; kept out of the normal test run): starts the server
 * replacement, points the settings file at it, launches WelcomeActivity as the launcher does, lets
 * the splash pass and prints the screen it lands on. It does the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(0, 0);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// Settings are loaded, patched and saved before any activity starts, so the app reads
			// these values at launch.
			Properties prop = PropertiesUtil.loadConfig(app);
			prop.put("WEBSERVICE_IP", "127.0.0.1");
			prop.put("WEBSERVICE_PORT", String.valueOf(backend.httpPort()));
			prop.put("SOCKET_IP", "127.0.0.1");
			prop.put("SOCKET_PORT", String.valueOf(backend.tcpPort()));
			PropertiesUtil.saveConfig(app, prop);

			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(app, WelcomeActivity.class);
			Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
			// Advances the paused main looper's clock by 3 s so delayed work posted by
			// WelcomeActivity runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

			// This is null if no activity was started within that time, and the next line then
			// throws.
			Intent next = shadowOf(app).getNextStartedActivity();
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, next).setup().get();
			// Runs work the new screen posted during setup before anything is printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Screen: " + cls.getName() + " (server replacement on 127.0.0.1:" + backend.httpPort() + ")");
			print(screen.getWindow().getDecorView());
		} finally {
			backend.stop();
		}
	}

	private static void print(View v) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// Empty text falls back to the hint, and an absent hint prints as "null" through
			// String.valueOf.
			String text = tv.getText().length() > 0 ? tv.getText().toString() : String.valueOf(tv.getHint());
			System.out.println("  [" + v.getClass().getSimpleName() + "] " + text);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
