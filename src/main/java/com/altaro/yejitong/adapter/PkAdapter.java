/*
 * Fills a PK ranking list from Pk entries. Each row gets a rank badge chosen by position, plus the
 * store name, a completion percent, the completePre value and a head picture. Because badges come
 * from position alone, the list must already be in rank order. Every getView starts a LoadImgTast
 * that fetches the head picture off the UI thread and sets it on that row's ImageView when done.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.Pk;
import com.altaro.yejitong.helper.ImageUtil;

import java.util.List;

// pk适配器
public class  PkAdapter extends BaseAdapter {
	private Activity context;
	private List<Pk> list;
	/**
	 * Shared by every LoadImgTast and incremented in onPostExecute, which runs on the UI thread,
	 * so it counts finished downloads across all rows from one thread.
	 */
	private int index = 0;
	
	public PkAdapter(Activity context, List<Pk> list) {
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
		View view;

			view = context.getLayoutInflater().inflate(R.layout.simple_item_pk, null);

			ImageView picRank = (ImageView) view.findViewById(R.id.img_rank);
			TextView store = (TextView) view.findViewById(R.id.tv_pk_store);
			ImageView managerHead = (ImageView) view.findViewById(R.id.img_manager_head);
			TextView complete = (TextView) view.findViewById(R.id.tv_pk_complete);
			TextView dayPre = (TextView) view.findViewById(R.id.tv_pk_pre);
			


		// 显示当前的item

		 Pk item = list.get(position);

			// Defaults are set before the switch: rows past position 9 keep ic_launcher as their
			// badge, and the head keeps no_pic until a download succeeds.
			picRank.setBackgroundResource(R.drawable.ic_launcher);
			store.setText(item.getStore());
			managerHead.setBackgroundResource(R.drawable.no_pic);
			// The percent is cut, not rounded, to its first five characters: 83.33333 shows as
			// "83.33%" and 100.1234 as "100.1%".
			String strComplete = new StringBuilder(String.valueOf(item.getComplete())).toString();
			if(strComplete.length()>5) {
				strComplete = strComplete.substring(0, 5);
			}
			complete.setText(strComplete+ "%");
			dayPre.setText(item.getCompletePre() + "");
			
		// Positions 0 to 9 get the matching pk_rank_1 to pk_rank_10 badge.
		switch (position) {
		case 0:
			picRank.setBackgroundResource(R.drawable.pk_rank_1);
			break;
		case 1:
			picRank.setBackgroundResource(R.drawable.pk_rank_2); 
			break;
		case 2:
			picRank.setBackgroundResource(R.drawable.pk_rank_3);
			break;
		case 3:
			picRank.setBackgroundResource(R.drawable.pk_rank_4);
			break;
		case 4:
			picRank.setBackgroundResource(R.drawable.pk_rank_5);
			break;
		case 5:
			picRank.setBackgroundResource(R.drawable.pk_rank_6);
			break;
		case 6:
			picRank.setBackgroundResource(R.drawable.pk_rank_7);
			break;
		case 7:
			picRank.setBackgroundResource(R.drawable.pk_rank_8);
			break;
		case 8:
			picRank.setBackgroundResource(R.drawable.pk_rank_9);
			break;
		case 9:
			picRank.setBackgroundResource(R.drawable.pk_rank_10);
			break;
		}
		
		// Checked after the switch so the dark-horse badge replaces any rank badge.
		if (item.getDarkHorse() == 1) {
            picRank.setBackgroundResource(R.drawable.pk_dark_horse);
        }

		Log.e("MAIN", "第几项：" +position);
		// A new task starts each time a row is drawn, so drawing a row again downloads its picture
		// again.
		LoadImgTast lit = new LoadImgTast(context, item.getHeadPath(), position,
				managerHead);
		lit.execute();
		return view;
	}
	
	
	
	
	// 异步加载图片
		private class LoadImgTast extends AsyncTask<Void, Integer, Bitmap> {
			private Context context;
			private String headPath;
			private int position;
			private ImageView managerHead;

			/**
			 * 下载临时图片
			 * 
			 */
			private LoadImgTast(Context context, String headPath, int position,
					ImageView managerHead) {
				this.context = context;
				this.headPath = headPath;
				this.position = position;
				this.managerHead = managerHead;
			}

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				Bitmap imageBitmap = null;
				try {
					// An exception from the download is printed and leaves imageBitmap null, so
					// onPostExecute sees any failure as a null result.
					imageBitmap = ImageUtil.getImageBitmap(headPath);
					if (imageBitmap == null) {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return imageBitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// On a null result the image is left untouched, so the no_pic background set in
				// getView stays visible.
				index = index + 1;
				// 回调显示图片
				if (result != null) {
					Log.e("MAIN", "下载结果result:" + 1);
					managerHead.setImageBitmap(result);
				} else {
					Log.e("MAIN", "下载结果result:" + 0);
				}
				Log.e("MAIN", "下载次数:" + index);
				super.onPostExecute(result);
			}
		};
}
