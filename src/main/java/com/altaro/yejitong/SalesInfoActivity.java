/*
 * Shows one sales record with its time span, a not-started/in-progress/ended state and four photo
 * slots, and lets the user share prepared texts or take photos. onCreate creates both DAOs, the
 * IWXAPI and the config properties before initData, which reads "sales_id", loads the record and
 * binds the views that initBitmaps then fills from SalesPicDao. One click listener routes taps:
 * title and description open WebPushActivity, the word fields open a choice dialog whose Share
 * button sends the chosen text, and each slot sets type before listing its pictures or starting
 * the camera, whose result is saved and shown in that slot.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.SalesDao;
import com.altaro.yejitong.dao.SalesPicDao;
import com.altaro.yejitong.entity.Sales;
import com.altaro.yejitong.entity.SalesPic;
import com.altaro.yejitong.helper.CompressImage;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class SalesInfoActivity extends BaseActivity{
	private ActionBar actionBar;
	private TextView tvTitle, tvPrimary, tvTime, tvSmsWord, tvInviteWord , tvPicList;
	private ImageView imgThumb, imgState;
	private LinearLayout llPics;
	private ImageView imgPic1, imgPic2, imgPic3, imgPic4;
	
	private Sales sales;
	private String salesId;
	/**
	 * These are separator markers: a stored word text such as "AltslSmsB" splits into the two
	 * choices "A" and "B".
	 */
	private String splitSms = "ltslSms", splitInvite = "ltslInvite";
	/**
	 * These are the choices shown by showWordDialog, filled from the sms or invite text just
	 * before the dialog opens.
	 */
	private String[] wordContents;
	private String wordContent;
	
	/**
	 * initData sets this from the start and end times, and bigImage passes it on to
	 * SalesPicListActivity.
	 */
	private int state;
	// 0 未开始
	// 1  进行中
	// 2  已结束
	private int type = 0;
	/**
	 * This is the index of the selected dialog choice, or -1 for none. It lasts between dialogs,
	 * so the last choice stays preselected until the 返回 button resets it.
	 */
	private int num = -1;
	
	private SalesPicDao spDao;
	
	public static final String TAG = "xx"; // log 标签
	
	public static final int CAMERA_RESULT = 8888; // 请求码，用于判断是否是拍照返回
	private File mPhotoFile; // 文件
    /**
     * takePicture sets this before the camera starts, and onActivityResult reads it to load and
     * save the captured photo.
     */
    private String mPhotoPath; // 文件的路径
    
    private SalesDao salesDao;
    private Bitmap newBm;
    
    private IWXAPI api;
    private Properties prop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_info);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
		salesDao = new SalesDao(this);
		spDao = new SalesPicDao(this);
		prop = PropertiesUtil.loadConfig(this);
		
		// initData must run first because it sets salesId and binds imgPic1 to imgPic4, which
		// initBitmaps needs.
		initData();
		initBitmaps();
	}
	
	/**
	 * Fills the four photo slots in order: slot i+1 shows the first stored picture of type i+1, or
	 * no_pic when nothing can be decoded.
	 */
	private void initBitmaps() {
		Bitmap[] showBitmaps = new Bitmap[4];
		for (int i = 0; i < showBitmaps.length; i++) {
			showBitmaps[i] = getLoacalBitmap(getPathByType(i + 1));
			
			switch (i) {
			case 0:
				if(showBitmaps[i] != null) {
					imgPic1.setImageBitmap(showBitmaps[i]);
				} else {
					imgPic1.setImageResource(R.drawable.no_pic);
				}
				break;
			case 1:
				if(showBitmaps[i] != null) {
					imgPic2.setImageBitmap(showBitmaps[i]);
				} else {
					imgPic2.setImageResource(R.drawable.no_pic);
				}
				
				break;
			case 2:
				if(showBitmaps[i] != null) {
					imgPic3.setImageBitmap(showBitmaps[i]);
				} else {
					imgPic3.setImageResource(R.drawable.no_pic);
				}
				break;
			case 3:
				if(showBitmaps[i] != null) {
					imgPic4.setImageBitmap(showBitmaps[i]);
				} else {
					imgPic4.setImageResource(R.drawable.no_pic);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private String getPathByType(int picType) {
		String path = "";
		
		// With no pictures, "no path" is returned; getLoacalBitmap cannot open it and returns
		// null, so the slot shows no_pic.
		int num = spDao.findPics(salesId, picType).size();
		if(num == 0) {
			path = "no path";
		} else {
			path = spDao.findPics(salesId, picType).get(0).getPicPath();
		}
		return path;
	}

	@SuppressLint("NewApi")  
	private void initData() {
		actionBar = getActionBar(); 
		actionBar.setIcon(R.drawable.sales_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(  
                R.drawable.actionbar_bg_section_7)); 
		actionBar.setTitle("活动相关");
		// Everything below depends on this id, so it must be read before the record and its
		// pictures are loaded.
		salesId = getIntent().getExtras().getString("sales_id");
		
		Log.d("SALES", "************进入界面，salesId:" + salesId);
		
		sales = new Sales();
		sales = salesDao.findById(salesId);
		
		imgThumb = (ImageView)findViewById(R.id.img_pic);
		imgState = (ImageView)findViewById(R.id.img_state);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvPrimary = (TextView)findViewById(R.id.tv_primary);
		tvTime = (TextView)findViewById(R.id.tv_time);
		tvSmsWord = (TextView)findViewById(R.id.tv_sms_word);
		tvInviteWord = (TextView)findViewById(R.id.tv_invite_word);
		
		imgPic1 = (ImageView)findViewById(R.id.img_pic_1);
		imgPic2 = (ImageView)findViewById(R.id.img_pic_2);
		imgPic3 = (ImageView)findViewById(R.id.img_pic_3);
		imgPic4 = (ImageView)findViewById(R.id.img_pic_4);
		llPics = (LinearLayout)findView(R.id.ll_pics);
		tvPicList = (TextView)findView(R.id.tv_pic_lst);
		
		// Types "25" and "30" see the four photo slots and lose the picture-list link; every other
		// type sees only the link.
		String user_type = prop.getProperty("USER_NODETYPE");
		if(user_type.equals("25") || user_type.equals("30")) {
			tvPicList.setVisibility(View.GONE);
		} else {
			llPics.setVisibility(View.GONE);
		}
		
		tvTitle.setText(sales.getTitle());
		tvPrimary.setText(sales.getDescribe());
		
		String time;
		
		// A full yyyy-MM-dd HH:mm:ss timestamp is 19 characters long, so longer values are cut to
		// that length for display, and shorter ones are shown whole.
		if(sales.getStartTime().length() >= 20) {
			time = "活动时间    " + sales.getStartTime().substring(0, 19)
					+ " ~ " + sales.getEndTime().substring(0, 19);
		} else {
			time = "活动时间    " + sales.getStartTime()
					+ " ~ " + sales.getEndTime();
		}
		
		tvTime.setText(time);
		
		//初始图片
		String thumbLocal = "";
		// The thumbnail sales<salesId>.png is read from a sales folder on external storage when it
		// is mounted, and otherwise from under the configured PIC_SAVE_PATH.
		String stateCard = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(stateCard)) {
			thumbLocal = Environment.getExternalStorageDirectory() + "/sales/sales" + salesId + ".png";
		} else {
			thumbLocal = prop.getProperty("PIC_SAVE_PATH") + "/sales/" + "sales" + salesId + ".png";
		}
		Bitmap bitSales  = getLoacalBitmap(thumbLocal);
		if(bitSales != null) {
			imgThumb.setImageBitmap(bitSales);
		} else {
			imgThumb.setImageResource(R.drawable.no_pic);
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long startL = 0, endL = 0, nowL = 0;
		
		// When the start time is shorter than 19 characters nothing is parsed and all three values
		// stay 0; neither comparison below then holds, so state becomes 2.
		if(sales.getStartTime().length() >= 19) {
			try {
				startL = sdf.parse(sales.getStartTime().substring(0, 19)).getTime();
				endL = sdf.parse(sales.getEndTime().substring(0, 19)).getTime();
				nowL = System.currentTimeMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// Example: with start 10:00, end 12:00 and now 11:00, nowL >= startL and nowL < endL, so
		// state is 1.
		if(nowL < startL) {
			//即将开始 0
			imgState.setBackgroundResource(R.drawable.sales_start);
			state = 0;
		} else {
			if(nowL < endL) {
				// 进行中1 
				imgState.setBackgroundResource(R.drawable.sales_this);
				state = 1;
			} else {
				// 已结束2 
				imgState.setBackgroundResource(R.drawable.sales_over);
				state = 2;
			}
		}
		
		tvTitle.setOnClickListener(onclicklistener);
		tvPrimary.setOnClickListener(onclicklistener);
		tvSmsWord.setOnClickListener(onclicklistener);
		tvInviteWord.setOnClickListener(onclicklistener);
		
		imgPic1.setOnClickListener(onclicklistener);
		imgPic2.setOnClickListener(onclicklistener);
		imgPic3.setOnClickListener(onclicklistener);
		imgPic4.setOnClickListener(onclicklistener);
		
		tvPicList.setOnClickListener(onclicklistener);
	}
	
	/**
	 * Returns the decoded bitmap, or null when the file cannot be opened or BitmapFactory cannot
	 * decode it. The finally block closes the stream whenever it was opened.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	public View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title:
				goToPushActivity();
				break;
			case R.id.tv_primary:
				goToPushActivity();
				break;
			case R.id.tv_sms_word:
				// Empty text or the literal word "null" counts as no script, so a toast is shown
				// and no dialog opens.
				wordContent = sales.getSmsWord().trim();
				if(wordContent.equals("") || wordContent.equals("null")) {
					Toast.makeText(SalesInfoActivity.this, "暂无话术", Toast.LENGTH_SHORT).show();
					break;
				}
				// Each part of the split becomes one choice in the dialog.
				wordContents = wordContent.split(splitSms);
				showWordDialog("短信话术");
				break;
			case R.id.tv_invite_word:
				wordContent = sales.getInviteWord().trim();
				if(wordContent.equals("") || wordContent.equals("null")) {
					Toast.makeText(SalesInfoActivity.this, "暂无话术", Toast.LENGTH_SHORT).show();
					break;
				}
				wordContents = wordContent.split(splitInvite);
				showWordDialog("邀约话术");
				break;
			case R.id.img_pic_1:
				// type records the tapped slot, and bigImage, takePicture and onActivityResult all
				// read it from this field.
				type = 1;
				bigImage();
				break;
			case R.id.img_pic_2:
				type = 2;
				bigImage();
				break;
			case R.id.img_pic_3:
				type = 3;
				bigImage();
				break;
			case R.id.img_pic_4:
				type = 4;
				bigImage();
				break;
			case R.id.tv_pic_lst:
				Intent it = new Intent();
				it.putExtra("type", 0);
				it.putExtra("parent_id", "");
				it.putExtra("section_name", "促销");
				it.putExtra("remark", salesId);
				it.setClass(SalesInfoActivity.this, LevelViewActivity.class);
				startActivity(it);
				break;
			}
		}
	};
	
	/**
	 * 此方法：显示对话框
	 * @param title - 标题
	 */
	protected void showWordDialog(String title) {
		Dialog dialog = new Dialog(this);
		// A num kept from a longer list could point past the end of this one. For example, num 2
		// with a two-item list resets to -1, so nothing is preselected.
		if(num >= wordContents.length) num = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(wordContents,num,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// This only records the choice; sharing waits for the positive button.
					num = which;
				}
			});
		
		builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("SALES", "num:" + num);
				// If no choice was made, num is -1 and Share does nothing.
				if(num >= 0) {
					// The chosen text goes both to the clipboard and, as a text message, to the
					// IWXAPI.
					ClipboardManager cmb = (ClipboardManager) getSystemService("clipboard"); 
					cmb.setText(wordContents[num]); 
					
					WXTextObject textObj = new WXTextObject();
					textObj.text = wordContents[num];
					
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = wordContents[num];
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					
					// buildTransaction("text") gives "text" followed by the current milliseconds,
					// which tags this request.
					req.transaction = buildTransaction("text");
					req.message = msg;
					req.scene = 0;
					api.sendReq(req);
				}
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing the choice makes the next dialog open with nothing selected; Share
				// leaves num as it is.
				num = -1;
			}
		});
		builder.create().show();
	}
	
	private String buildTransaction(final String type) {
		// A null type gives only the millisecond count, e.g. "1000"; otherwise the prefix is
		// joined to it, e.g. "text1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	protected void bigImage() {
		// Uses the slot held in type. With no stored pictures it offers to take one; otherwise it
		// opens SalesPicListActivity with type, sales_id and the computed state.
		int num = spDao.findPics(salesId, type).size();
		if(num == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SalesInfoActivity.this);
			builder.setTitle("提示");
			builder.setMessage("还没有为这个项目拍过照，现在拍照吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					takePicture();
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			builder.create().show();
		} else {
			Intent it = new Intent();
			
			Bundle bd = new Bundle();
			bd.putInt("type", type);
			bd.putString("sales_id", salesId);
			bd.putInt("state", state);
			it.putExtras(bd);
			
			it.setClass(SalesInfoActivity.this, SalesPicListActivity.class);
			startActivity(it);
		}
	}

	/**
	 * 此方法：开启系统相机
	 */
	protected void takePicture() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			String filesDir;
			// A mounted card stores the photo in the app's external pictures folder; otherwise
			// PIC_SAVE_PATH from the config is used.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
				Log.d("SALES", "有内存卡:" + getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			} else {
				filesDir = prop.getProperty("PIC_SAVE_PATH");
				Log.d("SALES", "无内存卡:" + getFilesDir());
			}
			// The file name comes from getPhotoFileName, so photos taken in different seconds get
			// different names.
			mPhotoPath = filesDir+ "/" + getPhotoFileName();// 获取存储的文件路径
			Log.d("SALES", "mPhotoPath:" + mPhotoPath);
			mPhotoFile = new File(mPhotoPath);// 为mPhotoPath初始化
			// The empty file is created before the camera starts, and its Uri is passed as
			// EXTRA_OUTPUT so the camera writes the full image there.
			if (!mPhotoFile.exists()) {
				mPhotoFile.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, CAMERA_RESULT);
		} catch (Exception e) {
			Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
		}
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is tested. Whether a photo was taken is judged by CompressImage
		// yielding a bitmap from mPhotoPath; a null result or an exception skips both the save and
		// the display.
		if (requestCode == CAMERA_RESULT) {
			CompressImage compress = new CompressImage(this, mPhotoPath);
			try {
				newBm = compress.getBitmap();
			} catch (Exception e) {
				newBm = null;
				e.printStackTrace();
			}
			
			SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			if(newBm != null) {
				// 保存到数据库
				SalesPic sp = new SalesPic(salesId, type, mPhotoPath,
						sm.format(new Date()), 0);
				// The picture is stored under the current type so that getPathByType and bigImage
				// find it for the same slot.
				spDao.save(sp);
				
				// 显示图片
				switch (type) {
				case 1:
					imgPic1.setImageBitmap(newBm);
					break;
				case 2:
					imgPic2.setImageBitmap(newBm);
					break;
				case 3:
					imgPic3.setImageBitmap(newBm);
					break;
				case 4:
					imgPic4.setImageBitmap(newBm);
					break;
	
				default:
					break;
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	protected void goToPushActivity() {
		Intent it = new Intent();
		it.setClass(this, WebPushActivity.class);
		it.putExtra("path", sales.getNetPath());
		it.putExtra("post_id", salesId);
		it.putExtra("section_catalog", 2540);
		it.putExtra("title", sales.getTitle());
		
		startActivity(it);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sales_info, menu);
		return true;
	}

}
