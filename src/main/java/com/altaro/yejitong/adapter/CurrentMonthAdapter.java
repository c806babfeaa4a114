/*
 * Lists one row per day, pairing each label in time with the performance value at the same index
 * in yeji, and builds every row fresh from the item_currentmonth layout.
 */
package com.altaro.yejitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;

import java.util.List;

/**
 * 本月业绩表：每天一行，显示日期和当天业绩
 */
public class CurrentMonthAdapter extends BaseAdapter {
	private Context context;
	private List<String> yeji;
	private String[] time;

	public CurrentMonthAdapter(Context context, List<String> yeji, String[] time) {
		this.context = context;
		this.yeji = yeji;
		this.time = time;
	}

	/**
	 * The count is the shorter of the two inputs, so getView never indexes past either; for
	 * example, 31 labels and 12 values give 12 rows.
	 */
	@Override
	public int getCount() {
		// 本月天数；数据未返回时列表为空
		return Math.min(time.length, yeji.size());
	}

	@Override
	public Object getItem(int position) {
		// The item is the performance string, not the date label.
		return yeji.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call without reusing convertView, and the null parent means
		// the layout's root layout parameters are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.item_currentmonth, null);
		TextView tvTime = (TextView) view.findViewById(R.id.item_year_time);
		TextView tvYeji = (TextView) view.findViewById(R.id.item_year_yeji);
		tvTime.setText(time[position]);
		tvYeji.setText("业绩：" + yeji.get(position));
		return view;
	}

}
