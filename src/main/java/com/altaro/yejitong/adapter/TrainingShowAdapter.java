/*
 * Renders TrainingShow entries as rows with a catalog-or-push icon, the name, a red dot when
 * unread, and a music icon that reflects download state. A fresh row is inflated for each
 * position, so fields left unset keep the layout defaults.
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
import com.altaro.yejitong.entity.TrainingShow;

import java.util.List;

public class TrainingShowAdapter extends BaseAdapter {
	private List<TrainingShow>  list;
	private Activity context;
	
	public TrainingShowAdapter(Activity context,List<TrainingShow> list){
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
		View itemView = context.getLayoutInflater().inflate(R.layout.item_training_show, null);
		TrainingShow ts = list.get(position);
		ImageView isCatalog = (ImageView)itemView.findViewById(R.id.img_is_catalog);
		TextView name = (TextView)itemView.findViewById(R.id.tv_name);
		TextView isRead = (TextView)itemView.findViewById(R.id.tv_is_read);
		ImageView hasMusic = (ImageView)itemView.findViewById(R.id.img_music);
		
		// The value 1 selects the menu icon; any other value selects the push icon.
		if(ts.getIsCatalog() == 1){
			isCatalog.setBackgroundResource(R.drawable.training_menu);
		}else{
			isCatalog.setBackgroundResource(R.drawable.training_push);
		}
		
		
		name.setText(ts.getName());
		
		// Only the value 0 gets the red dot; read items keep the layout's text.
		if(ts.getIsRead() == 0){
			isRead.setText(" ● ");
			isRead.setTextColor(Color.RED);
		}
		
		
		// The value 1 shows the downloaded icon and 2 the not-downloaded icon. Any other value
		// sets no background.
		if(ts.getHasMusic() == 1){
			hasMusic.setBackgroundResource(R.drawable.training_music_has_down);
		}else if(ts.getHasMusic() == 2){
			hasMusic.setBackgroundResource(R.drawable.training_music_not_down);
		}
		return itemView;
	}

}
