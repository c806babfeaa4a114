/*
 * Fills a store ranking list where each row comes from a string map in list. A row shows rank
 * number, name, achieved amount and a completion percent, plus a head picture picked from
 * rspshoppics by matching nodeid. Rows alternate white and gray backgrounds. The row whose name
 * equals the name passed in is drawn in red and recorded in store. Every getView call inflates a
 * fresh row and fills it from the map at that position.
 */
package com.altaro.yejitong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.helper.ImageUtil;
import com.ralrevo.Package2.RspShopPic;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagerRankAdapter extends BaseAdapter {
	private Activity context;
	private List<HashMap<String, String>> list;
	public static HashMap<String, String> map;
	private ArrayList<RspShopPic> rspshoppics;
	/**
	 * Starts as "1" and is overwritten with the highlighted row's name each time getView draws
	 * that row, so it changes only once that row has been shown.
	 */
	public String store = "1";
	/**
	 * Compared against each row's "name" to pick the row drawn in red.
	 */
	private String name;

	public ManagerRankAdapter(Activity context, ArrayList<RspShopPic> rspshoppics,
			List<HashMap<String, String>> list,String name) {
		this.context = context;
		this.list = list;
		this.name=name;
	      this.rspshoppics = rspshoppics;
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
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		view = context.getLayoutInflater().inflate(R.layout.simple_item_managerpk,null);

		TextView tv1 = (TextView) view.findViewById(R.id.tv_pk_rank);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_pk_store);
	    ImageView tv3 = (ImageView) view.findViewById(R.id.img_manager_head);
		TextView tv4 = (TextView) view.findViewById(R.id.tv_pk_monthsum);
		TextView tv5 = (TextView) view.findViewById(R.id.tv_pk_complete);
		 if (position % 2 == 0) {
		     view.setBackgroundResource(R.color.bg_white);
		   }
		else{
			view.setBackgroundResource(R.color.bg_gray);
		}
		
		// 显示当前的item

		HashMap<String, String> item = (HashMap<String, String>) list.get(position);
	
		// Each row map is read for bianhao, name, yeji, mubiao and nodeid; the "" + prefix turns a
		// missing key into the text "null" instead of failing.
		tv1.setText("" + item.get("bianhao"));
		tv2.setText("" + item.get("name"));
		tv4.setText("" + item.get("yeji"));
		   // A null target, an empty target or the exact text "0.0" skips the division and shows
		   // 0.0%. Otherwise both yeji and mubiao must parse as doubles or parseDouble throws
		   // NumberFormatException.
		   if(item.get("mubiao")==null||item.get("mubiao").toString().trim().equals("0.0")||item.get("mubiao").equals(""))
		   {
			   tv5.setText("0.0%");
		   }
		   else
		   {
		   // Example: yeji "250" and mubiao "300" give 250 / 300 * 100 = 83.33..., which
		   // formatFloatNumber turns into "83.3%".
		   double percent=(Double.parseDouble(item.get("yeji"))/Double.parseDouble(item.get("mubiao")))*100;
		   Log.d("hehehehe", (String)item.get("mubiao")+"目标");
		   Log.d("hehehehe", (String)item.get("yeji")+"业绩");
		   Log.d("hehehehe", percent+"");
		   tv5.setText(formatFloatNumber(percent)+ "%");
		   }
		
		
		// Walks every shop picture. A picture whose nodeId equals this row's nodeid is decoded
		// into the head image. Each non-matching picture sets the placeholder background, which
		// sits behind any image already set. An empty picture list leaves the head view as the
		// layout defines it.
		for(int i=0;i<rspshoppics.size();i++)
 	  {
 		 if((list.get(position).get("nodeid").equals(rspshoppics.get(i).nodeId)))
 		 {
 			Log.e("jing", "图片相关"+list.get(position).get("nodeid")); 	
 		   
 			// decodeByteArray returns null for bytes it cannot decode as an image, which falls
 			// back to the placeholder.
 			Bitmap bitmap=BitmapFactory.decodeByteArray(rspshoppics.get(i).picContentBuf, 0, rspshoppics.get(i).picContentBuf.length);
 			  if(bitmap==null)
			   {
				   tv3.setBackgroundResource(R.drawable.no_head_img2);
			   }else
			   tv3.setImageBitmap(bitmap);}
 			else{
 				tv3.setBackgroundResource(R.drawable.no_head_img2);
 				}
 	  }
		   
		// The "" + prefix makes a missing name compare as "null", so only a real match against
		// name turns the four text views red and updates store.
		if ((""+ item.get("name")).equals(name)) {
			tv1.setTextColor(context.getResources().getColor(R.color.red));
			tv2.setTextColor(context.getResources().getColor(R.color.red));
			tv4.setTextColor(context.getResources().getColor(R.color.red));
			tv5.setTextColor(context.getResources().getColor(R.color.red));
			store = (String) item.get("name");
		}

		return view;
	}

	/**
	 * Formats with at most one fraction digit and no grouping, using DecimalFormat's default
	 * half-even rounding: 83.333 becomes "83.3" and 100.0 becomes "100". Exactly zero returns the
	 * fixed text "0.0".
	 */
	public static String formatFloatNumber(double value) {	
        if (value != 0.00){	
            DecimalFormat df = new DecimalFormat("########.#");	
            return df.format(value) ; 	
            }else{	
            return "0.0";	
        }	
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
				// 回调显示图片
				if (result != null) {
					Log.e("MAIN", "下载结果result:"+1);
					managerHead.setImageBitmap(result);
				}
				else{
					managerHead
					.setBackgroundResource(R.drawable.no_head);
					Log.e("MAIN", "下载结果result:"+0);
				}
				super.onPostExecute(result);
			}
		};
		
private int doubleFormat(double f) {
			
			BigDecimal bg = new BigDecimal(f);
			int f1 = bg.setScale(1,BigDecimal.ROUND_HALF_UP).intValue();
			return f1;
		}
}
