package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.Post;

import java.util.List;

// 陈列规范列表适配器
public class ExhibitionPostAdapter extends BaseAdapter {
	private Activity context;
	private List<Post> list;

	public ExhibitionPostAdapter(Activity context, List<Post> list) {
		this.context = context;
		this.list = list;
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
		View itemView = context.getLayoutInflater().inflate(R.layout.item_exhibition_rules, null);
		final Post post = list.get(position);
		ImageView isCatalog = (ImageView) itemView.findViewById(R.id.img_is_catalog);
		TextView name = (TextView) itemView.findViewById(R.id.tv_name);
		TextView isRead = (TextView) itemView.findViewById(R.id.tv_is_read);
		// 是否为文件夹图片
		if (post.getIsCatalog() == 1) {
			isCatalog.setBackgroundResource(R.drawable.training_is_catalog);
		}else {
			isCatalog.setBackgroundResource(R.drawable.training_not_catalog);
		}
		name.setText(post.getName());
		
		// Only isRead 0 gets the red dot. Because every row is inflated fresh, other rows keep the
		// layout's default text.
		if(post.getIsRead() == 0){//未读
			isRead.setText(" ● ");
			isRead.setTextColor(Color.RED);
		}
		
		return itemView;
	}

}
