package com.altaro.yejitong.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度(像素)、图标
 */
public class SwipeMenuItem {
	private Drawable background;
	private int width;
	private int icon;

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

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	int getIcon() {
		return icon;
	}
}
