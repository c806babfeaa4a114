/*
 * Lists the photos of one category for one sales record and lets the user take new ones with the
 * camera, delete them by swiping, and submit the ones not yet uploaded. Submitting opens a
 * multi-choice dialog whose confirm handler fills uploadImages and spUpload, shows pdialog and
 * calls uploadImage. In online mode each photo is sent as a web package and counted as replies
 * reach handlePackage. In offline mode each request is queued in the offline table and counted at
 * once. Either way, when uploadNum reaches the number selected, the records are marked uploaded
 * and the list is rebuilt.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.SalesPicAdapter;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.SalesPicDao;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.entity.SalesPic;
import com.altaro.yejitong.helper.CompressImage;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.swipemenulistview.SwipeMenu;
import com.altaro.yejitong.swipemenulistview.SwipeMenuCreator;
import com.altaro.yejitong.swipemenulistview.SwipeMenuItem;
import com.altaro.yejitong.swipemenulistview.SwipeMenuListView;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSubmitSalesPic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Implements IHandlePackage so that ServiceClient replies and error events come back to
 * handlePackage and handleErrorEvent, which act only when the receiver is this activity.
 */
public class SalesPicListActivity extends BaseActivity implements IHandlePackage{
	public static final String TAG = "xx";
	/**
	 * Request code passed to startActivityForResult in takePicture and matched again in
	 * onActivityResult.
	 */
	public static final int CAMERA_RESULT = 8888;
	private ActionBar actionBar;
	private SalesPicDao spDao;
	/**
	 * Picture category, 1 to 4, read from the intent extras; used as the label, the database
	 * filter, pic_type in the request JSON, and typeNames[type-1].
	 */
	private int type;
	private SwipeMenuListView lstPic;
	private TextView tvPicType;
	private TextView tvSubmit;
	private TextView tvTakePic;
	private String salesId;
	private String mPhotoPath;//表示该照片存储路径的变量
	private Properties prop;
	private File mPhotoFile;
	private Bitmap newBm;
	private ProgressDialog pdialog;
	private OfflineDao olDao;
	/**
	 * Activity state from the extras: 0 and 2 block submitting, and any other value allows it.
	 */
	private int state;
	/**
	 * Paths chosen in the current submission; its size is the target that uploadNum is compared
	 * against.
	 */
	private ArrayList<String> uploadImages = new ArrayList<String>();
	/**
	 * Records matching uploadImages by order; marked uploaded only after the whole batch
	 * completes.
	 */
	private List<SalesPic> spUpload = new ArrayList<SalesPic>();
	/**
	 * Count of confirmed or queued uploads in the current batch, shown in the progress message.
	 */
	private int uploadNum = 0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_pic_list);
		actionBar = getActionBar();
		actionBar.setTitle("图片列表");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_7));// 设置ActionBar背景
		spDao = new SalesPicDao(this);
		olDao = new OfflineDao(this);
		// prop supplies IS_OFFLINE_MODE for uploadImage and PIC_SAVE_PATH for takePicture.
		prop = PropertiesUtil.loadConfig(this);
		lstPic = (SwipeMenuListView) findView(R.id.lst_pic);
		tvPicType =  (TextView) findView(R.id.tv_pic_type);
		tvSubmit = (TextView) findView(R.id.menu1);
		tvTakePic = (TextView) findView(R.id.menu2);
		Intent it = getIntent();
		Bundle bd = it.getExtras();
		// The extras bundle must be present; getInt yields 0 for a missing key.
		type = bd.getInt("type");
		salesId = bd.getString("sales_id");
		state = bd.getInt("state");
		initList();
		// A type outside 1 to 4 leaves the label text unchanged.
		switch(type){
		case 1:
			tvPicType.setText("门店整体");
			break;
		case 2:
			tvPicType.setText("橱窗");
			break;
		case 3:
			tvPicType.setText("岛柜");
			break;
		case 4:
			tvPicType.setText("背柜");
			break;
		}
		tvTakePic.setOnClickListener(onclicklistener);
		tvSubmit.setOnClickListener(onclicklistener);
	}

	private void initList(){
		// Rebuilds the adapter, swipe menu and listeners from the database on every call, so it
		// serves as the refresh after a delete, a capture or a completed upload.
		final List<SalesPic> sps = spDao.findPics(salesId, type);
		final SalesPicAdapter spa = new SalesPicAdapter(this, sps);
		lstPic.setAdapter(spa);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// Width in pixels from dp2px, so the delete button keeps the same physical size on
				// every screen density.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				deleteItem.setTitle("删除");
				menu.addMenuItem(deleteItem);
				
			}
		};
		lstPic.setMenuCreator(creator);
		// Snapshot of paths in list order, so a row position maps straight to its path; because
		// initList rebuilds it, it stays aligned with the adapter after each refresh.
		final String[] picPaths = new String[sps.size()];
		for(int i=0;i<picPaths.length;i++){
			picPaths[i] = sps.get(i).getPicPath();
		}
		lstPic.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, the delete button.
				switch (index) {
				case 0:
					String deletePath = picPaths[position];
					// The database row goes first, then the file is removed only if it exists; the
					// delete result is only logged.
					spDao.delete(deletePath);
					File file = new File(deletePath);
					Log.d("EXHIBITION", "删除的图片路径：" + deletePath);
					if (file.exists()) {
						Boolean flag = file.delete();
						Log.d("FIELD", "删除是否成功：" + flag);
					}
					// Rebuilding keeps picPaths in step with the shortened list, so later
					// positions still map to the right file.
					initList();

					break;
				}
				
			}
		});
		lstPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				// The whole path array plus the tapped position lets the viewer open at that photo
				// and page through the rest.
				bd.putInt("position", position);
				bd.putStringArray("pic_paths", picPaths);
				it.putExtras(bd);
				it.setClass(SalesPicListActivity.this,
						ShowPhotosNewActivity.class);
				startActivity(it);

			}

		});
	}
	private void uploadImage(){
		// Resets the counter so each batch counts from zero.
		uploadNum = 0;
		if (uploadImages.size()>0) {
			// One request per selected image; an exception for one image is caught inside the
			// loop, and the loop moves on to the next.
			for(int i=0;i<uploadImages.size();i++){
			try {
				JSONObject json = new JSONObject();
				json.put("sales_id", salesId);
				json.put("pic_path",uploadImages.get(i));
				// The name is the text after the last slash, for example "a/b/c.jpg" gives
				// "c.jpg"; with no slash, lastIndexOf returns -1, so the whole string is used.
				json.put("pic_name", uploadImages.get(i).substring(uploadImages.get(i).lastIndexOf("/")+1));
				json.put("pic_type", type);
				String strJson = json.toString();
				// The submit reply is handled in handlePackage under tid 29.
				int reqType = 28;
				// A missing or non-numeric property makes parseInt throw, and the catch skips that
				// image.
				int isOfflineMode = Integer.parseInt(prop
						.getProperty("IS_OFFLINE_MODE"));
				// 0 selects online sending; any other value queues the request offline.
				if (isOfflineMode == 0) {
					com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this,
							reqType, strJson);
					// A null package dismisses the dialog and returns, so the images after this
					// one are not sent in this batch.
					if (pkg == null) {
						pdialog.dismiss();
						Toast.makeText(this, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
						return;
					}
					// Progress is not counted here; uploadNum advances only when a success reply
					// arrives in handlePackage.
					ServiceClient.getInstance(this).sendWebPackage(this, pkg);
				} else {
					Offline ol = new Offline(0, reqType, strJson);
					olDao.save(ol);
					// With no reply to wait for, a queued request counts as done straight away.
					uploadNum++;
					pdialog.setMessage("已上传"+uploadNum+"/"+uploadImages.size()+"张图片");
					// On the last queued image this runs the same completion as handlePackage:
					// dismiss the dialog, show success, mark the records and refresh.
					if(uploadNum==uploadImages.size()){
						pdialog.dismiss();
						AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("图片上传成功")
						.setPositiveButton(
								getResources().getString(
										R.string.back),
										new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										Log.d("SALES",
												"&(((((((((((((((n");

									}
								}).create();
						dlg.show();
						for(int j=0;j<spUpload.size();j++){
						// Setting isUpload to 1 removes the record from findPics(salesId, type,
						// 0), so it no longer appears in the submit dialog.
						spDao.modifyIsUpload(spUpload.get(j).getPicPath(), 1);
						}
						initList();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
		
	}
	/**
	 * 拍照函数，通过调用图片获取设备（摄像机）来获得照片，并保存在相应路径之下
	 */
	protected void takePicture(){
		try {
			//调用图片获取设备
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// This local holds the storage state string and hides the state field inside this
			// method.
			String state = Environment.getExternalStorageState();
			String filesDir;
			if ( Environment.MEDIA_MOUNTED.equals(state) ) {//如果SD卡存在，则图片存储在SD卡中
				/**
				 * 获取SD卡中app自己存放图片的目录
				 */
				filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
				Log.d("SALES","有内存卡:"+getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			}
			else{
				/**
				 * 无内存卡时使用配置文件中的图片保存路径
				 */
				filesDir = prop.getProperty("PIC_SAVE_PATH");
				Log.d("SALES","无内存卡:"+getFilesDir());
			}
			// For example, a directory "/d" gives "/d/IMG_..." plus the time-based name from
			// getPhotoFileName.
			mPhotoPath = filesDir + "/" + getPhotoFileName();//选定图片将要存放的路径
			Log.d("SALES","mPhotoPath:"+mPhotoPath);
			mPhotoFile = new File(mPhotoPath);
			//如果当前路径下不存在图片文件，则创建该文件。
			if( !mPhotoFile.exists() ){
				// The file is created up front so that the Uri passed to the camera points at an
				// existing file.
				mPhotoFile.createNewFile();
			}
			//将文件路径通过intent传给图片获取设备
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, CAMERA_RESULT);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 以当前系统时间为图片命名
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names take the form IMG_yyyyMMdd_HHmmss followed by
		// .jpg, with resolution to the second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean hasUpdate = false;
		// Success is judged by whether CompressImage can build a bitmap from mPhotoPath;
		// resultCode plays no part.
		if( requestCode == CAMERA_RESULT ){
			CompressImage compress = new CompressImage(this,mPhotoPath);
			try {
				newBm = compress.getBitmap();
			} catch (Exception e) {
				newBm = null;
				e.printStackTrace();
			}
			if (newBm != null)
				hasUpdate = true;
			if( hasUpdate ){

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				String time = sdf.format(new Date());
				// A new record starts with isUpload 0, so it becomes a candidate in the submit
				// dialog.
				SalesPic sp = new SalesPic(salesId, type, mPhotoPath, time, 0);
				spDao.save(sp);
				initList();
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sales_pic_list, menu);
		return true;
	}
	private int dp2px(int dp) {
		// Converts dp to pixels with the display density, for example 90 dp at density 2.0 gives
		// 180 px, truncated to int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	public View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// menu1 is submit and menu2 is take picture.
			switch (v.getId()) {
			case R.id.menu1:
				// Clearing both lists makes each submit start a fresh batch.
				spUpload.clear();
				uploadImages.clear();
				// Number of photos not yet uploaded; it sizes the dialog arrays.
				int num = spDao.findPics(salesId, type, 0).size();
				if(state==0){
					Toast.makeText(SalesPicListActivity.this, "活动尚未开始，还不能提交照片", Toast.LENGTH_SHORT).show();
				}else if(state==2){
					Toast.makeText(SalesPicListActivity.this, "活动已经结束，已不能提交照片", Toast.LENGTH_SHORT).show();
				}else if(num==0){
					Toast.makeText(SalesPicListActivity.this, "图片已全部上传", Toast.LENGTH_SHORT).show();
				}else{
					Dialog dlg = new Dialog(SalesPicListActivity.this);
					final String[] selectPics = new String[num];
					final boolean[] flags = new boolean[selectPics.length];
					final String[] picPaths = new String[selectPics.length];
					String[] typeNames = {"门店整体","橱窗","岛柜","背柜"};
					List<SalesPic> sps = spDao.findPics(salesId, type);
					// 1-based positions of the not-uploaded photos in the full list, so labels
					// match the list numbering; for example, with three photos and the second
					// uploaded, the labels end in 1 and 3.
					List<Integer> showNums = new ArrayList<Integer>();
					for(int j=0;j<sps.size();j++){
						if(sps.get(j).getIsUpload()==0){
							showNums.add(j+1);
						}
					}
					for(int j=0;j<picPaths.length;j++){
						// Label j is paired by index with picPaths[j] and with flags[j].
						selectPics[j] = typeNames[type-1]+showNums.get(j);
				    	picPaths[j] = spDao.findPics(salesId, type,0).get(j).getPicPath();
				    	flags[j] = false;
				    }
					AlertDialog.Builder builder = new AlertDialog.Builder(SalesPicListActivity.this);
				    builder.setTitle("请选择上传的图片：");
				    builder.setMultiChoiceItems(selectPics, flags, new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,  
			                    boolean isChecked) {  
							// The listener keeps flags current, and the confirm handler reads
							// them.
							flags[which] = isChecked;
							Log.d("DISPLAY","flags["+which+"]:"+isChecked);
			            }    
			        });
					builder.setPositiveButton(getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									for (int i = 0; i < flags.length; i++) {
										if (flags[i]) {
											uploadImages.add(picPaths[i]);
											// Adds the record at the same index i, so spUpload
											// stays in the same order as uploadImages.
											spUpload.add(spDao.findPics(salesId, type,0).get(i));
	
										}
	
									}
									int picCount = 0;
									// Counts selected paths equal to "no path"; any such entry
									// blocks the upload.
									for(int i=0;i<uploadImages.size();i++){
										if(uploadImages.get(i).equals("no path")){
											picCount++;
										}
									}
									if (picCount==0&&uploadImages.size() > 0) {
										// 显示dialog
										pdialog = new ProgressDialog(
												SalesPicListActivity.this);
										pdialog.setMessage("图片上传中");
										pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										pdialog.setIndeterminate(true);
										// Not cancelable, so it stays up until a completion,
										// failure or error path dismisses it.
										pdialog.setCancelable(false);
										pdialog.show();
										// 开始上传图片
										uploadImage();
	
									} else if (uploadImages.size() == 0) {
										Toast.makeText(SalesPicListActivity.this,
												"请选择照片后再上传", Toast.LENGTH_SHORT)
												.show();
	
									} else {
										Toast.makeText(SalesPicListActivity.this,
												"请拍完照片后再上传", Toast.LENGTH_SHORT)
												.show();
	
									}
	
								}
							});
					builder.create().show();
				}

				break;
			case R.id.menu2:
				takePicture();
				break;

			


			}
		}

		
	};
	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("SALES","***********************fds.zize():"+fds.size());
			// The first field is a ResultField; any optRltCode other than 1 dismisses the dialog
			// and shows the disabled-number message.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("SALES","*********************"+rlt);
			if (rlt != 1) {
				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT)
						.show();
			}

			else {
				int tid = pkg.getTid();

				switch (tid) {

				

				// Only tid 29 is handled; other tids fall through with no effect.
				case 29:
					RspSubmitSalesPic fd1 = (RspSubmitSalesPic) fds.get(1);
					int rltCode = fd1.rltCode;
					// Once the dialog has been dismissed by an earlier failure, later replies are
					// only logged and are not counted.
					if(pdialog.isShowing()){
						// rltCode 2 means outside the promotion time range, 1 means success, and
						// any other value shows a generic failure.
						if (rltCode == 2) {
							
							pdialog.dismiss();
							Toast.makeText(this, "不在促销活动时间范围内，请校准手机时间", Toast.LENGTH_SHORT)
									.show();
							

						} else if (rltCode == 1) {
							uploadNum++;
							pdialog.setMessage("已上传"+uploadNum+"/"+uploadImages.size()+"张图片");
							// Completion fires only when successes equal the number selected, for
							// example the third success out of three.
							if(uploadNum==uploadImages.size()){
								pdialog.dismiss();
							AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("图片上传成功")
							.setPositiveButton(
									getResources().getString(
											R.string.back),
											new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.d("SALES",
													"&(((((((((((((((n");

										}
									}).create();
							dlg.show();
							for(int i=0;i<spUpload.size();i++){
							spDao.modifyIsUpload(spUpload.get(i).getPicPath(), 1);
							}
							initList();
							}


						} else {
							pdialog.dismiss();
							AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("图片上传失败，请重新上传")
							.setPositiveButton(
									getResources().getString(
											R.string.back),
											new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.d("SALES",
													"&(((((((((((((((n");

										}
									}).create();
						dlg.show();

						}
					}
					else{
						Log.d("SALES","dialog已经消失，中途有图片上传失败");
						
					}

					
					break;
				}

			}
		}

	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			// Only event 5 is handled: it offers the settings screen or a plain return; other
			// event ids are ignored.
			switch (id) {
			
			case 5:
				if(pdialog.isShowing()){
				pdialog.dismiss();
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("图片上传失败，请检查网络或者调成离线模式后重新上传")
						.setPositiveButton("调换模式", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Opens SettingActivity, where the message tells the user to
								// switch to offline mode before resubmitting.
								Intent it =new Intent();
								it.setClass(SalesPicListActivity.this,
										SettingActivity.class);
								startActivity(it);

							}
						})
						.setNegativeButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										
									}
								}).create();
				dlg.show();
				
				}
				else{
					Log.d("SALES","dialog已经消失，还有图片上传失败");
				}

				


				break;

			
			}
		}

	
	}

}
