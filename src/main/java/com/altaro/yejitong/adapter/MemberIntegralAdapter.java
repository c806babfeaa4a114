/*
 * Shows a member's points history from four parallel arrays, one row per index: date, signed and
 * colored change, and remark. The row count comes from times, so types, integrals and remarks must
 * each be at least as long.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;

// 会员积分适配器
public class MemberIntegralAdapter extends BaseAdapter {
	private Activity context;
	private String[] times, types, integrals, remarks;

	public MemberIntegralAdapter(Activity context, String[] times,
			String[] types, String[] integrals, String[] remarks) {
		super();
		this.context = context;
		this.times = times;
		this.types = types;
		this.integrals = integrals;
		this.remarks = remarks;
	}

	@Override
	public int getCount() {
		return times.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the points string for the row, not the whole record.
		return integrals[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = context.getLayoutInflater().inflate(
				R.layout.item_member_integral, null);
		TextView time = (TextView) itemView.findViewById(R.id.tv_time);
		TextView integral = (TextView) itemView
				.findViewById(R.id.tv_integral_change);
		TextView remark = (TextView) itemView.findViewById(R.id.tv_remark);

		// Keeps only the first ten characters of the time string; a shorter string throws
		// StringIndexOutOfBoundsException.
		time.setText(times[position].substring(0, 10));

		// Type "0" marks spending and shows in red with a minus, so points "50" become " - 50".
		// Any other type shows in green with a plus.
		if (types[position].equals("0")) {// 支出
			integral.setText(Html.fromHtml("<font color=\"red\"> - "
					+ integrals[position] + "</font>"));
		} else {// 收入
			integral.setText(Html.fromHtml("<font color=\"green\"> + "
					+ integrals[position] + "</font>"));
		}
		
		remark.setText(remarks[position]);

		return itemView;
	}

}
