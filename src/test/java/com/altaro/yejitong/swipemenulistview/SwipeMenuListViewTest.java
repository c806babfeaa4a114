package com.altaro.yejitong.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 左滑一行露出菜单，点菜单项回调到监听器(行号、菜单项序号)
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
	private int clickedPosition = -1;
	private int clickedIndex = -1;
	private SwipeMenu clickedMenu;

	@Test
	public void swipeLeftThenTapMenuItemReachesListener() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity, null);
		activity.setContentView(list);
		// 和SalesPicListActivity一样：先设适配器，再设菜单
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "门店1", "门店2", "门店3" }));
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (int i = 0; i < 2; i++) {
					SwipeMenuItem item = new SwipeMenuItem(activity);
					item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					item.setWidth(90);
					item.setIcon(android.R.drawable.ic_menu_delete);
					menu.addMenuItem(item);
				}
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clickedPosition = position;
				clickedMenu = menu;
				clickedIndex = index;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup row = (ViewGroup) list.getChildAt(1);
		ViewGroup menuLayout = (ViewGroup) row.getChildAt(1);
		assertEquals(View.GONE, menuLayout.getVisibility());

		float y = row.getTop() + row.getHeight() / 2f;
		float fromX = list.getWidth() * 0.8f;
		float toX = list.getWidth() * 0.2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, menuLayout.getVisibility());
		assertEquals(View.GONE, ((ViewGroup) list.getChildAt(0)).getChildAt(1).getVisibility());

		menuLayout.getChildAt(1).performClick();

		assertEquals(1, clickedPosition);
		assertEquals(1, clickedIndex);
		assertNotNull(clickedMenu);
		assertEquals(View.GONE, menuLayout.getVisibility());
	}
}
