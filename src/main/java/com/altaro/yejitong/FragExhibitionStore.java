/*
 * Manages exhibition photos in three categories, 1 to 3, each with a thumbnail and a label.
 * Tapping a thumbnail stores that category in type, then either offers to take a photo when none
 * is saved or opens ExhibitionPicListActivity. takePicture records mPhotoPath and starts the
 * camera. onActivityResult reads mPhotoPath and type to compress the shot, save an ExhibitionPic
 * through ExhibitionPicDao and update the thumbnail. onResume marks a category label with a red
 * dot when its pictures have new comments. The USER_NODETYPE config value decides whether the
 * thumbnails or the picture-list link is shown.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.ExhibitionPicDao;
import com.altaro.yejitong.entity.ExhibitionPic;
import com.altaro.yejitong.helper.CompressImage;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public class FragExhibitionStore extends Fragment {

	private View rootView;
	private ImageView imgPic1;
	private ImageView imgPic2;
	private ImageView imgPic3;
	private TextView evaluate1;
	private TextView evaluate2;
	private TextView tvPic1;
	private TextView tvPic2;
	private TextView tvPic3;
	/**
	 * Category (1–3) of the last tapped thumbnail. It must survive until onActivityResult, which
	 * uses it to choose the category of the new photo; the initial 0 matches no case there.
	 */
	private int type = 0;
	private File mPhotoFile;
	/**
	 * Set by takePicture before the camera starts and read by onActivityResult to locate the
	 * captured file.
	 */
	private String mPhotoPath;
	private Properties prop;
	private TextView tvPicList;
	private ExhibitionPicDao epDao;
	private LinearLayout llPics;
	private LinearLayout llPicsTitle;
	private Bitmap newBm;

	public static final String TAG = "xx";
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult.
	 */
	public static final int CAMERA_RESULT = 8888;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_exhibition_store, container,
				false);
		
		epDao = new ExhibitionPicDao(getActivity());
		prop = PropertiesUtil.loadConfig(getActivity());
		
		imgPic1 = (ImageView) rootView.findViewById(R.id.img_pic1);
		imgPic2 = (ImageView) rootView.findViewById(R.id.img_pic2);
		imgPic3 = (ImageView) rootView.findViewById(R.id.img_pic3);
		
		evaluate1 = (TextView) rootView.findViewById(R.id.tv_evaluate1);
		evaluate2 = (TextView) rootView.findViewById(R.id.tv_evaluate2);
		tvPic1 = (TextView) rootView.findViewById(R.id.tv_pic1);
		tvPic2 = (TextView) rootView.findViewById(R.id.tv_pic2);
		tvPic3 = (TextView) rootView.findViewById(R.id.tv_pic3);
		llPics = (LinearLayout) rootView.findViewById(R.id.ll_pics);
		llPicsTitle = (LinearLayout) rootView.findViewById(R.id.ll_pics_title);
		tvPicList = (TextView) rootView.findViewById(R.id.tv_pic_lst);
		
		String nodeType = prop.getProperty("USER_NODETYPE");
		// Node types 25 and 30 see the three thumbnails and not the list link; every other node
		// type sees only the link.
		if(nodeType.equals("25") || nodeType.equals("30")){	
			tvPicList.setVisibility(View.GONE);
		}
		else{
			llPics.setVisibility(View.GONE);
			llPicsTitle.setVisibility(View.GONE);
		}

		imgPic1.setOnClickListener(onclicklistener);
		imgPic2.setOnClickListener(onclicklistener);
		imgPic3.setOnClickListener(onclicklistener);
		evaluate1.setOnClickListener(onclicklistener);
		evaluate2.setOnClickListener(onclicklistener);
		tvPicList.setOnClickListener(onclicklistener);
		
		// Runs after all image views are found, because it writes into imgPic1–3.
		initBitmaps();
		
		return rootView;
	}
	
	private void initBitmaps() {		
		// For i = 0..2 it loads the stored picture of category i + 1 and shows either that bitmap
		// or the no_pic placeholder.
		Bitmap[] showBitmaps = new Bitmap[3];
		for (int i = 0; i < 3 ; i++) {
			showBitmaps[i] = getLoacalBitmap(getPathByType(i+1));
			switch (i) {
			case 0:
				if(showBitmaps[i] != null){
					imgPic1.setImageBitmap(showBitmaps[i]);
				}
				else{
					imgPic1.setImageResource(R.drawable.no_pic);
				}
				break;
			case 1:
				if(showBitmaps[i] != null){
					imgPic2.setImageBitmap(showBitmaps[i]);
				}
				else{
					imgPic2.setImageResource(R.drawable.no_pic);
				}
				break;
			case 2:
				if(showBitmaps[i] != null){
					imgPic3.setImageBitmap(showBitmaps[i]);
				}
				else{
					imgPic3.setImageResource(R.drawable.no_pic);
				}
				break;

			default:
				break;
			}						
		}				
	}
	
	/**
	 * Returns the path of the first picture findPics gives for the category. When there is none it
	 * returns "no path", which fails to open in getLoacalBitmap, so the caller receives null and
	 * shows the placeholder.
	 */
	private String getPathByType(int i) {
		int num = epDao.findPics(i).size();
		return num == 0 ? "no path" : epDao.findPics(i).get(0).getPicPath();
	}

	private OnClickListener onclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_pic1:
				// type is set before bigImage so that both the Bundle sent to the list screen and
				// a later onActivityResult see this category.
				type = 1;
				bigImage(type);
				break;
			case R.id.img_pic2:
				type = 2;
				bigImage(type);
				break;
			case R.id.img_pic3:
				type = 3;
				bigImage(type);
				break;
			case R.id.tv_evaluate1:
				gotoStoreCheck(1);
				break;
			case R.id.tv_evaluate2:
				// The two evaluate links open the same StoreCheckActivity and differ only in the
				// type extra: 1 or 0.
				gotoStoreCheck(0);
				break;
			case R.id.tv_pic_lst:
				Intent it = new Intent();
				// Opens LevelViewActivity at its top level: type 0, empty parent id and remark,
				// and the section name 展陈.
				it.putExtra("type", 0);
				it.putExtra("parent_id", "");
				it.putExtra("section_name", "展陈");
				it.putExtra("remark", "");
				it.setClass(getActivity(), LevelViewActivity.class);
				startActivity(it);
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Counts the saved pictures of category i. With zero it asks whether to take a photo now;
	 * otherwise it opens the picture list. The Bundle carries the field type, which every caller
	 * sets equal to i just before the call.
	 */
	protected void bigImage(int i) {
		int num = epDao.findPics(i).size();
		if (num == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("还没有为这个项目拍过照，现在拍照吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							takePicture();
						}
					});
			// Cancel has an empty handler, so the dialog simply closes.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
			});
			builder.create().show();
		} else {
			Intent it = new Intent();
			Bundle bd = new Bundle();
			bd.putInt("type", type);
			it.putExtras(bd);
			it.setClass(getActivity(), ExhibitionPicListActivity.class);
			startActivity(it);
		}
	}

	protected void gotoStoreCheck(int type) {
		Intent it = new Intent();
		it.setClass(getActivity(), StoreCheckActivity.class);
		it.putExtra("type", type);
		startActivity(it);
	}
	
	/**
	 * Saves to the app's external pictures directory when external storage is mounted, otherwise
	 * to PIC_SAVE_PATH from the config. It creates the empty target file and passes its Uri as
	 * EXTRA_OUTPUT so the camera writes the shot there. Any exception along the way ends in a
	 * "cannot start camera" toast.
	 */
	protected void takePicture() {		
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String path;
			//判断是否存在扩展sdcard卡
			String status=Environment.getExternalStorageState();
			if( status.equals(Environment.MEDIA_MOUNTED)){				
				path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
				Log.d("SALES", "有内存卡:" + getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			}else {
				path = prop.getProperty("PIC_SAVE_PATH");
				Log.d("SALES", "无内存卡:" + getActivity().getFilesDir());
			}
			mPhotoPath = path + '/' + getPhotoFileName();
			
			Log.d("SALES","mPhotoPath:" + mPhotoPath);
			mPhotoFile = new File(mPhotoPath);
			if (!mPhotoFile.exists()) {
				mPhotoFile.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, CAMERA_RESULT);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "无法启动相机", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal, so names are IMG_ followed by date and time to the second,
		// plus .jpg; two shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * Returns null when the file cannot be opened (FileNotFoundException is an IOException) or
	 * when BitmapFactory cannot decode the data; callers treat null as "no picture".
	 */
	public static Bitmap getLoacalBitmap(String url) {
         Bitmap bitmap = null;
         try { 
              FileInputStream fis = new FileInputStream(url); 
              bitmap = BitmapFactory.decodeStream(fis);    //把流转化为bitmap图片
              fis.close();
         } catch (IOException e) {
              e.printStackTrace();
         }
         return bitmap;
    }
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_RESULT) {
			// Compresses the file at mPhotoPath. Any failure leaves newBm null, and nothing is
			// then saved or shown.
			CompressImage compress=new CompressImage(getActivity(),mPhotoPath);
			try {
				newBm=compress.getBitmap();
			} catch (Exception e) {
				newBm = null;
				e.printStackTrace();
			}

			// Both timestamp arguments of the new record use this format and the current time.
			SimpleDateFormat sm=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			ExhibitionPic ep;
			if (newBm != null) {
				// The field type chooses the category and thumbnail; each case saves a new record
				// with a fresh 32-character id and the captured path.
				switch (type) {
				case 1:
					ep = new ExhibitionPic("" + getUUID(), 1, mPhotoPath, ""
							+ sm.format(new Date()), 0, 0, "", "" + sm.format(new Date()), 1);
					
					epDao.save(ep);
					imgPic1.setImageBitmap(newBm);
					break;
				case 2:
					ep = new ExhibitionPic("" + getUUID(), 2, mPhotoPath, ""
							+ sm.format(new Date()), 0, 0, "", "" + sm.format(new Date()), 1);
					epDao.save(ep);
					imgPic2.setImageBitmap(newBm);
					break;
				case 3:
					ep = new ExhibitionPic("" + getUUID(), 3, mPhotoPath, ""
							+ sm.format(new Date()), 0, 0, "", "" + sm.format(new Date()), 1);
					epDao.save(ep);
					imgPic3.setImageBitmap(newBm);
					break;

				default:
					break;
				}
			}			
		} 
	}
	
	@Override
	public void onResume() {
		// For categories 1 to 3 it asks the DAO whether there are new comments. It appends a red
		// dot to that label through Html.fromHtml, or resets the label to plain text so a dot
		// shown earlier disappears.
		boolean flag;				
		for (int i = 0; i < 3; i++) {
			flag = epDao.isTypeHasNewComment(i+1);
			Log.e("TAG", "flag"+(i+1)+":" + flag);
			if(flag){
				switch (i+1) {
				case 1:
					tvPic1.setText(Html
							.fromHtml("橱窗<font color=\"red\"> ● </font>"));
					break;
				case 2:
					tvPic2.setText(Html
							.fromHtml("产品<font color=\"red\"> ● </font>"));
					break;
				case 3:
					tvPic3.setText(Html
							.fromHtml("店内<font color=\"red\"> ● </font>"));
					break;

				default:
					break;
				}
				
			}
			else{
				switch (i+1) {
				case 1:
					tvPic1.setText("橱窗");
					break;
				case 2:
					tvPic2.setText("产品");
					break;
				case 3:
					tvPic3.setText("店内");
					break;

				default:
					break;
				}
			}
		}

		super.onResume();
	}
	
	/**
	 * A random UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23. The
	 * substrings take 0–7, 9–12, 14–17, 19–22 and 24 to the end, giving 8 + 4 + 4 + 4 + 12 = 32
	 * characters.
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23)
				+ s.substring(24); // 去掉"-"
	}
}
