/*
 * Wraps SimpleAdapter to give list rows alternating backgrounds: the superclass binds the data,
 * then getView paints the row by position, so recycled rows are repainted every time.
 */
package com.altaro.yejitong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter，行背景两种颜色交替(白色/浅蓝)
 */
public class AltColorAdapter extends SimpleAdapter {
	private int[] colors = { 0xFFFFFFFF, 0xFFEAF2FA };

	public AltColorAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// position % 2 picks the color; for example, row 3 gives index 1, light blue.
		view.setBackgroundColor(colors[position % 2]);
		return view;
	}
}
