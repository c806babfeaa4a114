/*
 * Binds each LogComment to one item_logcomment row showing commenter name, time and content. The
 * list is kept by reference, so later changes to it appear after notifyDataSetChanged.
 */
package com.altaro.yejitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.LogComment;

import java.util.List;

/**
 * 日志评论列表：评论人、时间、内容
 */
public class LogCommentAdapter extends BaseAdapter {
	private Context context;
	private List<LogComment> list;

	public LogCommentAdapter(Context context, List<LogComment> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row per comment in the list, in list order.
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
		// Inflates a new row on every call without reusing convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_logcomment, null);
		LogComment lc = list.get(position);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView time = (TextView) view.findViewById(R.id.tv_time);
		TextView content = (TextView) view.findViewById(R.id.tv_logcomment);
		name.setText(lc.getUserName());
		time.setText(lc.getTime());
		content.setText(lc.getContent());
		return view;
	}

}
