/*
 * Lists notices, each row showing a read or unread icon, title, date, kind text, and a read count
 * that opens the reader list. The kinds array is indexed in step with the notice list. The user's
 * node type is read from stored config on every row and decides whether the read count is shown at
 * all.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.NoticeReadListActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.Notice;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.util.List;

// 通知适配器
public class NoticeAdapter extends BaseAdapter {
	private Activity context;
	private List<Notice> list;
	/**
	 * Kind labels matched to notices by position, so this array needs at least as many entries as
	 * list.
	 */
	private String[] kinds;

	public NoticeAdapter(Activity context, List<Notice> list, String[] kinds) {
		this.context = context;
		this.list = list;
		this.kinds = kinds;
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
		View itemView = context.getLayoutInflater().inflate(R.layout.item_notice,
				null);
		final Notice notice = list.get(position);
		ImageView isRead = (ImageView) itemView.findViewById(R.id.img_is_read);
		TextView title = (TextView) itemView.findViewById(R.id.tv_title);
		TextView time = (TextView) itemView.findViewById(R.id.tv_time);
		TextView kind = (TextView) itemView.findViewById(R.id.tv_kind);
		TextView readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
		
		// 通知是否已读图片
		if (notice.getIsRead() == 1) {
			isRead.setBackgroundResource(R.drawable.notice_has_read);
		}else {
			isRead.setBackgroundResource(R.drawable.notice_not_read);
		}
		title.setText(notice.getTitle());
		// Only the first ten characters of the time are shown; a shorter time string throws
		// StringIndexOutOfBoundsException.
		time.setText(notice.getTime().substring(0,10));
		kind.setText(kinds[position]);
		// If getProperty yields null here, the equals call below throws NullPointerException.
		String nodeType = PropertiesUtil.loadConfig(context).getProperty(
				"USER_NODETYPE");
		Log.e("NOTICE", "nodeType:" + nodeType);
		// Node types "25" and "30" hide the read count. Every other type shows it as "已读 "
		// followed by the count.
		if(nodeType.equals("25")||nodeType.equals("30")) {
			readNum.setVisibility(View.GONE);
		} else {
			readNum.setText("已读 " + notice.getReadNum());
		}
		// The listener is attached in every case, but a GONE view takes no clicks. So only a
		// visible count opens NoticeReadListActivity, passing the notice's id as notice_id.
		readNum.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(context, NoticeReadListActivity.class);
				it.putExtra("notice_id", notice.getNoticeId());
				context.startActivity(it);
			}
		});
		

		return itemView;
	}

}
