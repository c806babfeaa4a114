/*
 * Shows a message list from parallel arrays, with a head picture, a name and a time per row. The
 * count comes from ids, so names, times and bitmaps must each be at least that long. ids itself is
 * not read when drawing rows.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;

// 消息适配器
public class NoticeListAdapter extends BaseAdapter {
	private Activity context;
	private String[] names, times, ids;
	private Bitmap[] bitmaps;
	

	public NoticeListAdapter(Activity context, String[] ids,
			String[] names, String[] times, Bitmap[] bitmaps) {
		super();
		this.context = context;
		this.ids = ids;
		this.names = names;
		this.times = times;
		this.bitmaps = bitmaps;
		
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's bitmap, which may be null.
		return bitmaps[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = context.getLayoutInflater().inflate(
				R.layout.item_notice_list, null);
		ImageView head = (ImageView) itemView.findViewById(R.id.img_head);
		TextView name = (TextView) itemView.findViewById(R.id.tv_name);
		TextView time = (TextView) itemView.findViewById(R.id.tv_time);

		// A null bitmap leaves the image empty and shows the no_head drawable as background
		// instead.
		if(bitmaps[position]!=null){
			head.setImageBitmap(bitmaps[position]);
		}else{
			head.setBackgroundResource(R.drawable.no_head);
		}
		
		name.setText(names[position]);
		time.setText(times[position]);
		

		return itemView;
	}


}
