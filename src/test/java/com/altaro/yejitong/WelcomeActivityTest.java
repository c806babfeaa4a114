/*
 * Checks where WelcomeActivity routes on launch and what it writes to the settings. With no
 * settings file it opens login and writes the default server values. Existing server values are
 * kept, and a stored user name goes straight to the home screen.
 */
package com.altaro.yejitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

/** Launching the app routes by the settings file, as WelcomeActivity decides. */
public class WelcomeActivityTest extends AppTestCase {

	private String launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, WelcomeActivity.class);
		WelcomeActivity welcome = open(WelcomeActivity.class, launch);
		// Two seconds of looper time let the welcome screen finish its delayed hand-over before it
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void freshInstallSavesServerDefaultsAndOpensLogin() {
		// The setup saved settings, so this delete must succeed, and launch then runs as on a
		// fresh install.
		assertTrue(new File(app.getFilesDir(), "branchData.txt").delete());
		assertEquals(LoginActivity.class.getName(), launch());
		assertEquals("203.0.113.10", config().getProperty("WEBSERVICE_IP"));
		assertEquals("18094", config().getProperty("WEBSERVICE_PORT"));
		assertEquals("18082", config().getProperty("SOCKET_PORT"));
	}

	@Test
	public void givenServerAddressIsKept() {
		assertEquals(LoginActivity.class.getName(), launch());
		assertEquals("127.0.0.1", config().getProperty("WEBSERVICE_IP"));
		// Values written by the setup survive the launch unchanged.
		assertEquals(String.valueOf(backend.httpPort()), config().getProperty("WEBSERVICE_PORT"));
	}

	@Test
	public void loggedInUserGoesHome() {
		setConfig("USER_NAME", "store1");
		assertEquals(MainActivity.class.getName(), launch());
	}
}
