/*
 * Binds a list of Sales records to list rows, inflating a new item_sales row for every position.
 * Each row shows a thumbnail, a title, start and end dates, and a state icon. When a record has no
 * local thumbnail path, a placeholder is shown and LoadImgTast fetches the image through ImageUtil
 * off the UI thread, then sets it on that row's ImageView. The state icon comes from comparing the
 * current time with the parsed start and end times. The inner task reads the adapter's list and
 * the Properties loaded in the constructor.
 */
package com.altaro.yejitong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.dao.SalesDao;
import com.altaro.yejitong.entity.Sales;
import com.altaro.yejitong.helper.ImageUtil;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

public class SalesAdapter extends BaseAdapter {
	private Activity context;
	private List<Sales> list;
	private SalesDao slDao;
	/**
	 * Loaded once at construction; the download task reads PIC_SAVE_PATH from it when external
	 * storage is not mounted.
	 */
	private Properties prop;
	
	public SalesAdapter(Activity context, List<Sales> list){
		this.context = context;
		this.list = list;
		slDao = new SalesDao(context);
		prop = PropertiesUtil.loadConfig(context);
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
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row starts from the layout's defaults and keeps no
		// state from another position.
		View view = context.getLayoutInflater().inflate(R.layout.item_sales, null);
		Sales item = list.get(position);
		ImageView pic = (ImageView)view.findViewById(R.id.img_sales_kind);
		TextView title = (TextView)view.findViewById(R.id.sales_title);
		TextView timeStart = (TextView)view.findViewById(R.id.sales_time_start);
		TextView timeEnd = (TextView)view.findViewById(R.id.sales_time_end);
		ImageView salesState = (ImageView)view.findViewById(R.id.img_state);
		
		if(item.getThumbLocal().equals("")){
			pic.setBackgroundResource(R.drawable.no_pic);
			// The task keeps this row's ImageView and position. On success it sets the bitmap over
			// the placeholder background; on failure the placeholder stays.
			LoadImgTast lit = new LoadImgTast(context,item.getThumbPath(),position,pic);
			lit.execute();
		}else{
			// A null result means the file could not be opened or decoded, so the placeholder is
			// used instead.
			if(getLoacalBitmap(item.getThumbLocal()) != null){
				pic.setImageBitmap(getLoacalBitmap(item.getThumbLocal()));
			}else{
				pic.setBackgroundResource(R.drawable.no_pic);
			}
		}
		title.setText(item.getTitle());

		// Keeps only the first ten characters, which is the yyyy-MM-dd part of a full yyyy-MM-dd
		// HH:mm:ss value; shorter strings are shown as they are.
		if(item.getStartTime().length() > 10){
			timeStart.setText(item.getStartTime().substring(0, 10));
		}else{
			timeStart.setText(item.getStartTime());
		}
		if(item.getEndTime().length() > 10){
			timeEnd.setText(item.getEndTime().substring(0, 10));
		}else{
			timeEnd.setText(item.getEndTime());
		}
		// All three stay 0 when parsing is skipped, so both comparisons below are false and the
		// row gets sales_over. If the end time fails to parse, startL is already set but nowL is
		// still 0, so the row gets sales_start.
		long nowL = 0,startL = 0,endL = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Parsing runs only when the start string has at least 19 characters. The first 19
		// characters match the pattern's length.
		if(item.getStartTime().length() >= 19){
			try {
				startL = sdf.parse(item.getStartTime().substring(0, 19)).getTime();
				endL = sdf.parse(item.getEndTime().substring(0,19)).getTime();
				nowL = System.currentTimeMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
		// Before the start time the icon is sales_start, between start and end it is sales_this,
		// and from the end time on it is sales_over.
		if(nowL < startL) {
			salesState.setBackgroundResource(R.drawable.sales_start);
		}else if(nowL < endL){
			salesState.setBackgroundResource(R.drawable.sales_this);
		}else {
			salesState.setBackgroundResource(R.drawable.sales_over);
		}

		return view;
	}
	/**
	 * Opens the path as a file stream and decodes it. It returns null when the file cannot be
	 * opened, and also when BitmapFactory cannot decode the data.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
	     try {             
	          FileInputStream fis = new FileInputStream(url);
	          bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片      
	          try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
	      } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	      }       
	
	     return bitmap;
	     
	}
	/**
	 * Fetches one thumbnail in the background and delivers it to the ImageView captured at
	 * construction.
	 */
	private class LoadImgTast extends AsyncTask<Void,Integer,Bitmap>{
		
		private Context context;//上下文对象
		private String headPath;//图片网络路径
		private ImageView managerHead;//显示图片对象
		private int position;
		private LoadImgTast(Context context,String headPath , int position,ImageView managerHead){
			
			this.context = context;
			this.headPath = headPath;
			this.position = position;
			this.managerHead = managerHead;
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				String state = Environment.getExternalStorageState();
				Bitmap bitmap = null;
				// The base directory is the external storage root when it is mounted, otherwise
				// the configured PIC_SAVE_PATH. The file name is "sales" plus the record's sales
				// id, read from the shared list on the background thread.
				if(Environment.MEDIA_MOUNTED.equals(state)){
					bitmap = ImageUtil.getSalesImage(headPath,Environment.getExternalStorageDirectory().toString(),"sales" + list.get(position).getSalesId());
					Log.d("MAIN","促销图片存储路径："+Environment.getExternalStorageDirectory()+"/sales/sales"+list.get(position).getSalesId()+".png");
				}else{
					bitmap = ImageUtil.getSalesImage(headPath, prop.getProperty("PIC_SAVE_PATH"), "sales" + list.get(position).getSalesId());
					Log.d("MAIN","促销图片存储路径："+prop.getProperty("PIC_SAVE_PATH")+"/sales/sales"+list.get(position).getSalesId()+".png");
				}
				
				if(bitmap==null){
					return null;
				}
				return bitmap;
			} catch (Exception e) {
			    e.printStackTrace();
			    try {
					return null;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {

			// Runs on the UI thread. Only a non-null bitmap is applied, so a failed download
			// leaves the placeholder in place.
			if(result!=null){
				Log.e("MAIN","下载结果result:1");
				managerHead.setImageBitmap(result);
			}else{
				Log.e("MAIN","下载结果result:0");
				
			}
			super.onPostExecute(result);
		}
	}

}
