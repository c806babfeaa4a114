/*
 * Holds how one swipe menu button looks, and the list view reads it once when it builds the row.
 * Width is in pixels and sets the button's layout width. An icon of 0 means no image, and the
 * title is used only as content description.
 */
package com.altaro.yejitong.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度(像素)、图标及其文字
 */
public class SwipeMenuItem {
	private Drawable background;
	private int width;
	private int icon;
	private String title;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	int getIcon() {
		return icon;
	}

	String getTitle() {
		return title;
	}
}
