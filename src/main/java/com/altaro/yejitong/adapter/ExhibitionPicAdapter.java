/*
 * Lists locally stored display photos: getView loads each ExhibitionPic's image from its file path
 * through getLoacalBitmap, labels it by photo type and row number, and shows its time, upload
 * state and comment indicator. The list is only read, by position.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.ExhibitionPic;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

//展陈照片Adapter
public class ExhibitionPicAdapter extends BaseAdapter{

	private Activity context;
	private List<ExhibitionPic> list;
	public ExhibitionPicAdapter(Activity context,List<ExhibitionPic> list) {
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
		 View view = context.getLayoutInflater().inflate(R.layout.item_exhibition_pic, null);
         ExhibitionPic item = list.get(position);
         ImageView picView = (ImageView)view.findViewById(R.id.img_pic);
         TextView picNameTv =  (TextView)view.findViewById(R.id.tv_pic_name);
         TextView picTimeTv = (TextView)view.findViewById(R.id.tv_pic_time);
         ImageView isUploadImg = (ImageView)view.findViewById(R.id.img_is_upload);
         TextView commentTv = (TextView)view.findViewById(R.id.tv_comment);
         // A missing file gives a null bitmap, which leaves the image view empty.
         picView.setImageBitmap(getLoacalBitmap(item.getPicPath()));
         // The label is a type prefix plus the 1-based row number, e.g. type 2 at position 0 gets
         // the second prefix followed by 1; any other type keeps the layout's default text.
         switch (item.getType()) {
		case 1:
			picNameTv.setText("橱窗"+(position+1));
			break;
		case 2:
			picNameTv.setText("产品"+(position+1));
			break;
		case 3:
			picNameTv.setText("店内"+(position+1));
			break;
		}
         picTimeTv.setText(item.getTime());
         // Only value 1 changes the upload icon and only value 1 hides the comment view; other
         // values keep the layout defaults.
         if(item.getIsUpload()==1){
        	isUploadImg.setBackgroundResource(R.drawable.has_upload); 
         }
         if(item.getCommentRead()==1){
        	 commentTv.setVisibility(View.GONE);
         }
		return view;
	}
	/**
	 * Decodes the file at the given path into a Bitmap, closing the stream in finally whether or
	 * not decoding succeeds. A FileNotFoundException is logged and null is returned.
	 */
	public static Bitmap getLoacalBitmap(String url) {   
		Bitmap bitmap;
		try {   
			FileInputStream fis = new FileInputStream(url);   
			try {
				bitmap = BitmapFactory.decodeStream(fis);   
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		} catch (FileNotFoundException e) {   
			e.printStackTrace();   
			bitmap=null;
		}
		return bitmap;
}
}
