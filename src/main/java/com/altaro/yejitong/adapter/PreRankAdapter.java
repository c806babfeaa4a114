/*
 * Fills a performance ranking table where each row shows rank, name, achieved amount, target and
 * completion percent from a map in list. Rows alternate white and gray. The row whose name equals
 * the name given to the constructor is drawn in red across all five columns. The percent is
 * rounded to one decimal by doubleFormat.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class PreRankAdapter extends BaseAdapter {
	private Activity context;
	private List<HashMap<String, Object>> list;

	private String name;

	public PreRankAdapter(Activity context, List<HashMap<String, Object>> list,
			String name) {
		this.context = context;
		this.list = list;
		this.name = name;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		view = context.getLayoutInflater().inflate(R.layout.simpleitem_pk,
				null);

		TextView tv1 = (TextView) view.findViewById(R.id.new_textView1);
		TextView tv2 = (TextView) view.findViewById(R.id.new_textView2);
		TextView tv3 = (TextView) view.findViewById(R.id.new_textView3);
		TextView tv4 = (TextView) view.findViewById(R.id.new_textView4);
		TextView tv5 = (TextView) view.findViewById(R.id.new_textView5);

		// 设置单双项不同背景色
		if (position % 2 == 0) {
			view.setBackgroundResource(R.color.bg_white);
		} else {
			view.setBackgroundResource(R.color.bg_gray);
		}
		
		// 显示当前的item
		HashMap<String, Object> item = (HashMap<String, Object>) list
				.get(position);

		// String concatenation makes a missing key show as "null" rather than failing.
		tv1.setText("" + item.get("bianhao"));
		tv2.setText("" + item.get("name"));
		tv3.setText("" + item.get("yeji"));
		tv4.setText("" + item.get("mubiao"));
		// A missing, empty or zero target shows "0.0%" and skips the division.
		if (item.get("mubiao") == null
				|| item.get("mubiao").equals("")
				|| Double.parseDouble(item.get("mubiao").toString()) == 0) {
			tv5.setText("0.0%");
		} else {
			// Both values are cast to String before parsing, so any other stored type throws
			// ClassCastException, and non-numeric text throws NumberFormatException. Example: yeji
			// "250" and mubiao "300" give 83.33..., shown as "83.3%".
			double percent = (Double.parseDouble((String) item.get("yeji")) / Double
					.parseDouble((String) item.get("mubiao"))) * 100;
			Log.d("hehehehe", (String) item.get("mubiao") + "目标");
			Log.d("hehehehe", (String) item.get("yeji") + "业绩");
			Log.d("hehehehe", percent + "");
			tv5.setText(doubleFormat(percent) + "%");
		}

		if (("" + item.get("name")).equals(name)) {
			tv1.setTextColor(context.getResources().getColor(R.color.red));
			tv2.setTextColor(context.getResources().getColor(R.color.red));
			tv3.setTextColor(context.getResources().getColor(R.color.red));
			tv4.setTextColor(context.getResources().getColor(R.color.red));
			tv5.setTextColor(context.getResources().getColor(R.color.red));
		}
		return view;
	}

	// double型数据保留一位小数
	private double doubleFormat(double f) {
		// new BigDecimal(f) keeps the double's exact binary value, then rounds half up to one
		// decimal: 66.66 becomes 66.7, 83.333 becomes 83.3, and 100 becomes 100.0, shown as
		// "100.0%".
		BigDecimal bg = new BigDecimal(f);
		double f1 = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}
}
