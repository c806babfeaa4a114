/*
 * Binds each ProductFeedback to one item_unsolved_feedback row showing the question and when it
 * was asked. The list is kept by reference, so changes appear after notifyDataSetChanged.
 */
package com.altaro.yejitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.ProductFeedback;

import java.util.List;

/**
 * 未解答的问题反馈：问题、提问时间
 */
public class UnsolvedFeedbackAdapter extends BaseAdapter {
	private Context context;
	private List<ProductFeedback> list;

	public UnsolvedFeedbackAdapter(Context context, List<ProductFeedback> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row per feedback item, in list order.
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
		// Inflates a new row on every call and ignores convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_unsolved_feedback, null);
		ProductFeedback pf = list.get(position);
		TextView question = (TextView) view.findViewById(R.id.tv_question);
		TextView time = (TextView) view.findViewById(R.id.tv_time);
		question.setText(pf.getQuestion());
		time.setText(pf.getTime());
		return view;
	}

}
