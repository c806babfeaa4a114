/*
 * Binds SalesPic records to rows that show a picture decoded from its local file, a type label
 * numbered by row position, the picture's time, and an uploaded marker. Decoding happens
 * synchronously in getView through the static getLoacalBitmap.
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
import com.altaro.yejitong.entity.SalesPic;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class SalesPicAdapter extends BaseAdapter {
	private Activity context;
	private List<SalesPic> list;
	
	public SalesPicAdapter(Activity context,List<SalesPic> list){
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = context.getLayoutInflater().inflate(R.layout.item_sales_pic, null);
		SalesPic item = list.get(position);
		ImageView pic = (ImageView)view.findViewById(R.id.img_pic);
		TextView name = (TextView)view.findViewById(R.id.tv_pic_name);
		TextView time = (TextView)view.findViewById(R.id.tv_pic_time);
		ImageView isUpload = (ImageView)view.findViewById(R.id.img_is_upload);
		
		
		// The file is decoded on the UI thread on every getView call. A null result leaves the
		// ImageView without a bitmap.
		pic.setImageBitmap(getLoacalBitmap(item.getPicPath()));
		switch(item.getType()) {
		// The label is the type name plus the 1-based position, so type 2 at position 0 reads
		// "橱窗1". Types outside 1–4 keep the layout's default text.
		case 1:name.setText("门店"+(position+1));break;
		case 2:name.setText("橱窗"+(position+1));break;
		case 3:name.setText("岛柜"+(position+1));break;
		case 4:name.setText("背柜"+(position+1));break;
		}
		time.setText(item.getTime());
		// Only the value 1 sets the marker; any other value leaves the layout default.
		if(item.getIsUpload() == 1){
			isUpload.setBackgroundResource(R.drawable.has_upload);
		}
		
		
		return view;
	}
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
	     try {             
	          FileInputStream fis = new FileInputStream(url);
	          // The finally block closes the stream even if decoding throws.
	          try {
	              bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片      
	          } finally {
	              try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
	          }
	      } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	      }       
	
	     return bitmap;
	     
	}
}
