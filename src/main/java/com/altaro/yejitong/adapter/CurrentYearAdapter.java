/*
 * Lists monthly rows, each showing the month number taken from its position plus the performance
 * and target values at that index.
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
 * 历史业绩表：每月一行（一月在前），显示业绩和目标
 */
public class CurrentYearAdapter extends BaseAdapter {
	private Context context;
	private List<String> yeji;
	private List<String> target;

	public CurrentYearAdapter(Context context, List<String> yeji, List<String> target) {
		this.context = context;
		this.yeji = yeji;
		this.target = target;
	}

	/**
	 * Capped at 12 and at the shorter list; for example, 12 values and 8 targets give 8 rows,
	 * January to August.
	 */
	@Override
	public int getCount() {
		// 12个月；数据未返回时列表为空
		return Math.min(12, Math.min(yeji.size(), target.size()));
	}

	@Override
	public Object getItem(int position) {
		return yeji.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new row on every call and ignores convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_currentyear, null);
		TextView time = (TextView) view.findViewById(R.id.item_year_time);
		TextView tvYeji = (TextView) view.findViewById(R.id.item_year_yeji);
		TextView tvTarget = (TextView) view.findViewById(R.id.item_year_target);
		// The label comes from the position alone, so index 0 is shown as 1月 whatever the data
		// holds.
		time.setText((position + 1) + "月");
		tvYeji.setText("业绩：" + yeji.get(position));
		tvTarget.setText("目标：" + target.get(position));
		return view;
	}

}
