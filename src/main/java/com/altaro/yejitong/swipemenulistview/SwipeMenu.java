/*
 * Collects the items of one row's swipe menu. The package-private constructor leaves creation to
 * the list view, and the order in which items are added becomes their index in click callbacks.
 */
package com.altaro.yejitong.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由SwipeMenuListView为每一行创建，交给SwipeMenuCreator填充
 */
public class SwipeMenu {
	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
		mContext = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
