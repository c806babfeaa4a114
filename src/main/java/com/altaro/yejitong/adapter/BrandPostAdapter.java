/*
 * Binds a list of Post entries to menu rows: getCount, getItem and getItemId read straight from
 * the list passed in, and getView builds each row from its Post. Each row shows an icon picked by
 * the post's catalog flag, the post name, and a red marker while the post is unread.
 */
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

//菜单适配器
public class BrandPostAdapter extends BaseAdapter{

	private Activity context;
	private List<Post> list;
	public BrandPostAdapter(Activity context,List<Post> list) {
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
		 View itemView;
         // A new row is inflated on every call and convertView is not used, so a red unread marker
         // set below never carries over to another row; rows with any other read value keep the
         // layout's default text.
         itemView = context.getLayoutInflater().inflate(R.layout.item_post_menu, null);
         Post post = list.get(position);
         ImageView isCatalog = (ImageView)itemView.findViewById(R.id.img_is_catalog);
         TextView name =  (TextView)itemView.findViewById(R.id.tv_name);
         TextView isRead = (TextView)itemView.findViewById(R.id.tv_is_read);
         if(post.getIsCatalog()==1){
        	 isCatalog.setBackgroundResource(R.drawable.company_culture_menu);
         }else{
        	 isCatalog.setBackgroundResource(R.drawable.company_culture_push);
         }
         name.setText(post.getName());
         if(post.getIsRead()==0){
	       	 isRead.setText(" ● ");
	       	 isRead.setTextColor(Color.RED);
         }
		return itemView;
	}

}
