/*
 * Drives login through LoginActivity against the Backend. A seeded account reaches the home screen
 * and its profile lands in the settings. A wrong password or an unknown user is refused with a
 * toast, and a stopped Backend produces an error dialog.
 */
package com.altaro.yejitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging in through LoginActivity, the SOAP client and the server replacement. */
public class LoginActivityTest extends AppTestCase {

	/**
	 * Only submits the form. The caller waits for whichever outcome it expects.
	 */
	private LoginActivity tryLogin(String user, String pwd) {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.edt_user_name, user);
		type(login, R.id.edt_user_pwd, pwd);
		click(login, R.id.tv_confirm);
		return login;
	}

	@Test
	public void seededUserLogsInAndLandsHome() {
		MainActivity home = login("store1", "123456");
		assertNotNull(home.findViewById(R.id.imgv_section1));
		Properties prop = config();
		assertEquals("store1", prop.getProperty("USER_NAME"));
		// Node id, store name and node type must match the Backend's store1 record. The password
		// must not be saved in the settings.
		assertEquals("100", prop.getProperty("USER_NODEID"));
		assertEquals("一号店", prop.getProperty("STORE_NAME"));
		assertEquals("25", prop.getProperty("USER_NODETYPE"));
		assertFalse(prop.getProperty("USER_VALIDATIONCODE").isEmpty());
		assertNull(prop.getProperty("USER_PWD"));
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		LoginActivity login = tryLogin("store1", "wrong");
		waitForToast("用户名或密码不正确");
		assertFalse(login.isFinishing());
		tryLogin("nobody", "123456");
		waitForToast("抱歉，该用户不存在或被停用");
		// A refused login leaves USER_NAME as the empty string, not absent.
		assertEquals("", config().getProperty("USER_NAME"));
	}

	@Test
	public void noServerShowsNetworkError() {
		// Stopping the Backend first makes the login request fail to connect.
		backend.stop();
		tryLogin("store1", "123456");
		// the progress dialog is an AlertDialog too: wait for the one after it
		waitUntil("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text must equal the data_interaction_error string resource.
		assertEquals(app.getString(R.string.data_interaction_error),
				org.robolectric.Shadows.shadowOf(dlg).getMessage().toString());
	}
}
