/*
 * Shows consumption detail rows, each built from a map of strings with the keys odd, productname,
 * number, storename, saleman and time. getView inflates a fresh row and copies each map value into
 * the matching text view; the list is only read by position, never changed here.
 */
package com.altaro.yejitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ComsumptionDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> list;
	
	public ComsumptionDetailAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}
	/**
	 * Leaves context and list unset, so getCount and getView need the two-argument constructor to
	 * have been used instead.
	 */
	public ComsumptionDetailAdapter() {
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
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.item_comsumptiondetail, null);
		TextView odd=(TextView) view.findViewById(R.id.odd_content);
		TextView productname=(TextView) view.findViewById(R.id.product_content);
		TextView number=(TextView) view.findViewById(R.id.number_content);
		TextView storename=(TextView) view.findViewById(R.id.storename_content);
		TextView saleman=(TextView) view.findViewById(R.id.saleman_content);
		TextView time=(TextView) view.findViewById(R.id.time);
		// A map that lacks one of these keys gives null from get, and that null is passed to
		// setText as it is.
		odd.setText(list.get(position).get("odd"));
		productname.setText(list.get(position).get("productname"));
		number.setText(list.get(position).get("number"));
		storename.setText(list.get(position).get("storename"));
		saleman.setText(list.get(position).get("saleman"));
		time.setText(list.get(position).get("time"));
		return view;
	}

}
