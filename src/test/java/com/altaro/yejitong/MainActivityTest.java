/*
 * Checks the home screen after a real login. Each of the nine tiles and the settings icon starts
 * its own screen. Unread counts from a content sync appear as badges and go away once read, and
 * back asks for confirmation before finishing.
 */
package com.altaro.yejitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen's tiles, settings and leaving. */
public class MainActivityTest extends AppTestCase {

	@Test
	public void tilesAndSettingsOpenTheirScreens() {
		MainActivity home = login("store1", "123456");
		int[] tiles = { R.id.imgv_section1, R.id.imgv_section2, R.id.imgv_section3, R.id.imgv_section4,
				R.id.imgv_section5, R.id.imgv_section6, R.id.imgv_section7, R.id.imgv_section8, R.id.imgv_section9 };
		// Parallel to tiles: clicking tiles[i] must start screens[i].
		Class<?>[] screens = { BrandActivity.class, ShareActivity.class, TargetManagerActivity.class,
				TrainingActivity.class, MemberActivity.class, ExhibitionActivity.class, SalesActivity.class,
				ProductActivity.class, NoticeListActivity.class };
		// getNextStartedActivity pops a queue, so this drops any start left over from before the
		// first click. Each check below then sees the start its own click caused.
		nextStarted();
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		click(home, R.id.img_setting);
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The tiles count unread content; reading it takes the badge away on return. */
	@Test
	public void badgesCountUnreadContent() {
		MainActivity home = login("store1", "123456");
		TextView notices = (TextView) home.findViewById(R.id.tv_section9);
		assertEquals(View.GONE, notices.getVisibility());
		syncContent();
		// The badges are refreshed through onResume, so the test replays it after the sync.
		new Instrumentation().callActivityOnResume(home);
		assertEquals(View.VISIBLE, notices.getVisibility());
		// The synced content gives one unread item each for the notices tile and the section 1
		// tile.
		assertEquals("1", notices.getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.tv_section1)).getText().toString());

		click(home, R.id.imgv_section9);
		ListView list = (ListView) openNext(NoticeListActivity.class).findViewById(R.id.lst_notice);
		// Reading the first notice opens WebPushActivity.
		shadowOf(list).performItemClick(0);
		openNext(WebPushActivity.class);
		new Instrumentation().callActivityOnResume(home);
		assertEquals(View.GONE, notices.getVisibility());
		// Only the notice was read, so section 1 keeps its badge.
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_section1).getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity home = login("store1", "123456");
		home.onBackPressed();
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出？", shadowOf(dlg).getMessage().toString());
		// The dialog alone must not finish the screen; only its positive button does.
		assertFalse(home.isFinishing());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}
}
