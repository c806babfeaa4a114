/*
 * Lists PicBoss photos, using the bitmap each entry already holds, a label chosen by picture type,
 * and a time string shortened for display. Rows are rebuilt from the list on each getView call and
 * the list is never changed.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.PicBoss;

import java.util.List;

//展陈照片Adapter
public class ExhibitionPicBossAdapter extends BaseAdapter{

	private Activity context;
	private List<PicBoss> list;
	public ExhibitionPicBossAdapter(Activity context,List<PicBoss> list) {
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
		 View view = context.getLayoutInflater().inflate(R.layout.item_exhibition_pic_boss, null);
         PicBoss item = list.get(position);
         ImageView picView = (ImageView)view.findViewById(R.id.img_pic);
         TextView picNameTv =  (TextView)view.findViewById(R.id.tv_pic_name);
         TextView picTimeTv = (TextView)view.findViewById(R.id.tv_pic_time);
         picView.setImageBitmap(item.getBitmap());
         // Types 1 to 3 set fixed labels; any other type leaves the layout's default text.
         switch (item.getPicType()) {
		case 1:
			picNameTv.setText("橱窗");
			break;
		case 2:
			picNameTv.setText("产品");
			break;
		case 3:
			picNameTv.setText("店内");
			break;
		}
         // Times longer than 19 characters are cut to their first 19, e.g. a 23-character string
         // keeps characters 0 to 18; shorter ones are shown whole.
         if(item.getTime().length()>19){
        	 picTimeTv.setText(item.getTime().subSequence(0, 19));
         }else{
        	 picTimeTv.setText(item.getTime());
         }
         
		return view;
	}
}
