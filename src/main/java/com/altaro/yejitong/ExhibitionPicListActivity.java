/*
 * Shows the stored exhibition pictures of one category (the int extra "type", 1 to 3), lets the
 * user take new photos with the camera, and uploads chosen pictures that are not yet marked
 * uploaded. Taking a photo creates the target file and starts the camera with CAMERA_RESULT; on
 * return the photo is compressed, a record is saved and initList rebuilds the list, as it also
 * does on every onResume and after a swipe delete. Uploading fills the parallel lists uploadImages
 * and epUpload from a multi-choice dialog. uploadImage then either stores each picture as an
 * Offline record or sends it as a package whose replies arrive in handlePackage. Both paths share
 * uploadNum and pdialog: each success raises uploadNum, and when it equals the number chosen the
 * dialog closes and every chosen picture is marked uploaded.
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

import com.altaro.yejitong.adapter.ExhibitionPicAdapter;
import com.altaro.yejitong.dao.ExhibitionPicDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.entity.ExhibitionPic;
import com.altaro.yejitong.entity.Offline;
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
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspExhibitionPic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;

public class ExhibitionPicListActivity extends BaseActivity implements
		IHandlePackage {

	private ActionBar actionBar;
	private int type;
	private SwipeMenuListView lstPic;
	private TextView tvPicType;
	private TextView tvSubmit;
	private TextView tvTakePic;
	private Properties prop;
	private OfflineDao olDao;
	private ExhibitionPicDao epDao;
	/**
	 * Paths of the pictures chosen in the upload dialog; index i matches epUpload at index i, and
	 * uploadImage reads both by the same index.
	 */
	private ArrayList<String> uploadImages = new ArrayList<String>();
	private ProgressDialog pdialog;
	private List<ExhibitionPic> epUpload = new ArrayList<ExhibitionPic>();
	/**
	 * Count of pictures confirmed in the current batch; reset by uploadImage and raised per
	 * offline save or per successful reply in handlePackage.
	 */
	private int uploadNum = 0;
	/**
	 * Path the camera is told to write to; set in takePicture and read back in onActivityResult,
	 * so it must keep its value until the camera returns.
	 */
	private String mPhotoPath;
	/**
	 * Request code passed to startActivityForResult; onActivityResult only handles results
	 * carrying this code.
	 */
	public static final int CAMERA_RESULT = 8888;
	public static final String TAG = "xx";
	private File mPhotoFile;
	private Bitmap newBm;

	/**
	 * Click handler shared by the upload text (menu1) and the take-picture text (menu2), both
	 * wired up in onCreate.
	 */
	public View.OnClickListener onclicklistener = new View.OnClickListener() {
		/**
		 * 处理上传按钮和拍照按钮的点击事件
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu1:
				

				// Clears any previous selection so a new batch starts empty and the two lists stay
				// index-aligned.
				epUpload.clear();
				uploadImages.clear();
				// num sizes all dialog arrays; findPics(type, 0) is queried again when filling
				// picPaths and epUpload, and its order is relied on to match these indexes.
				final int num = epDao.findPics(type, 0).size();
				if (num == 0) {
					Toast.makeText(ExhibitionPicListActivity.this, "图片已全部上传",
							Toast.LENGTH_SHORT).show();
				} else {
					Dialog dial = new Dialog(ExhibitionPicListActivity.this);
					final String[] selectPics = new String[num];// 点击对话框后的选择项
					// 各选择项对应的初始选择状态
					final boolean[] flags = new boolean[num];
					final String[] picPaths = new String[num];
					final String[] typeNames = { "橱窗", "产品", "店内" };
					
					// Labels use each not-uploaded picture's 1-based position in the full
					// findPics(type) list: with four pictures where the 2nd and 4th are uploaded,
					// showNums is [1, 3], and type 1 gives 橱窗1 and 橱窗3.
					final List<ExhibitionPic> eps = epDao.findPics(type);
					List<Integer> showNums = new ArrayList<Integer>();
					for (int j = 0; j < eps.size(); j++) {
						if (eps.get(j).getIsUpload() == 0) {
							showNums.add(j + 1);
						}
					}
					
					for (int j = 0; j < picPaths.length; j++) {
						// typeNames[type - 1] requires type to be 1, 2 or 3; any other value
						// throws here.
						selectPics[j] = typeNames[type - 1] + showNums.get(j);// 点击对话框后的选择项
						picPaths[j] = epDao.findPics(type, 0).get(j)
								.getPicPath();
						flags[j] = false;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ExhibitionPicListActivity.this);
					builder.setTitle("请选择上传的图片：");
					builder.setMultiChoiceItems(selectPics, flags,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									flags[which] = isChecked;
									Log.d("DISPLAY", "flags[" + which + "]:"
											+ isChecked);
								}
							});
					builder.setPositiveButton(getResources().getString(
							R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Checked entries are copied in dialog order, so
									// uploadImages[i] and epUpload[i] describe the same picture.
									for (int i = 0; i < flags.length; i++) {
										if (flags[i]) {
											uploadImages.add(picPaths[i]);
											epUpload.add(epDao.findPics(type, 0)
													.get(i));
										}
									}
									// A chosen picture whose stored path is the text "no path"
									// blocks the whole batch.
									int picCount = 0;
									for (int i = 0; i < uploadImages.size(); i++) {
										if (uploadImages.get(i).equals(
												"no path")) {
											picCount++;
										}
									}
									// Upload runs only when no chosen path is "no path" and at
									// least one picture is chosen; the non-cancelable spinner
									// stays until handlePackage, handleErrorEvent or uploadImage
									// closes it.
									if (picCount == 0
											&& uploadImages.size() > 0) {
										pdialog = new ProgressDialog(
												ExhibitionPicListActivity.this);
										pdialog.setMessage("图片上传中");
										pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										pdialog.setIndeterminate(true);
										pdialog.setCancelable(false);
										pdialog.show();
										uploadImage();
									} else if (uploadImages.size() == 0) {
										Toast.makeText(
												ExhibitionPicListActivity.this,
												"请选择照片后再上传",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												ExhibitionPicListActivity.this,
												"请拍完照片后再上传",
												Toast.LENGTH_SHORT).show();
									}
								}
							});
					AlertDialog dlg = builder.create();
					dlg.show();
				}
				break;
			case R.id.menu2:
				takePicture();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_pic_list);

		actionBar = getActionBar();
		actionBar.setTitle("图片列表");
		actionBar.setIcon(R.drawable.exhibition_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_6));

		epDao = new ExhibitionPicDao(ExhibitionPicListActivity.this);
		olDao = new OfflineDao(this);
		prop = PropertiesUtil.loadConfig(ExhibitionPicListActivity.this);

		lstPic = (SwipeMenuListView) findView(R.id.lst_pic);
		tvPicType = (TextView) findView(R.id.tv_pic_type);
		tvSubmit = (TextView) findView(R.id.menu1);
		tvTakePic = (TextView) findView(R.id.menu2);

		Intent it = getIntent();
		// getExtras() returning null here would throw, so the launching intent must carry the int
		// extra "type".
		type = it.getExtras().getInt("type");

		switch (type) {
		case 1:
			tvPicType.setText("橱窗");
			break;
		case 2:
			tvPicType.setText("产品");
			break;
		case 3:
			tvPicType.setText("店内");
			break;
		default:
			break;
		}

		tvTakePic.setOnClickListener(onclicklistener);
		tvSubmit.setOnClickListener(onclicklistener);

	}

	/**
	 * 加载图片list列表
	 */
	private void initList() {

		// eps is captured by the click listener below; each initList call builds a fresh list,
		// adapter and set of listeners.
		final List<ExhibitionPic> eps = epDao.findPics(type);
		ExhibitionPicAdapter lpa = new ExhibitionPicAdapter(
				ExhibitionPicListActivity.this, eps);
		lstPic.setAdapter(lpa);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				deleteItem.setTitle("删除");
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lstPic.setMenuCreator(creator);

		// Snapshot arrays taken from eps: the delete handler indexes picPaths by row position, and
		// the viewer receives all three arrays with the tapped position.
		final String[] picPaths = new String[eps.size()];
		final int[] scores = new int[eps.size()];
		final String[] comments = new String[eps.size()];

		for (int i = 0; i < picPaths.length; i++) {
			picPaths[i] = eps.get(i).getPicPath();
			scores[i] = eps.get(i).getScore();
			comments[i] = eps.get(i).getComment();
		}

		lstPic.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// delete

					String deletePath = picPaths[position];
					// Deletes the database record by path first, then the image file if it still
					// exists, and rebuilds the list so the snapshot arrays match the new rows.
					epDao.delete(deletePath);
					File file = new File(deletePath);
					Log.d("EXHIBITION", "删除的图片路径：" + deletePath);
					if (file.exists()) {
						Boolean flag = file.delete();
						Log.d("FIELD", "删除是否成功：" + flag);
					}
					initList();
					break;
				}
			}
		});
		lstPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the picture's comment as read (value 1) before opening the viewer.
				epDao.modifyCommentRead(eps.get(position).getId(), 1);
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putInt("position", position);
				bd.putStringArray("pic_paths", picPaths);
				bd.putIntArray("scores", scores);
				bd.putStringArray("comments", comments);
				it.putExtras(bd);
				it.setClass(ExhibitionPicListActivity.this,
						ShowPhotosNewActivity.class);
				startActivity(it);

			}
		});
	}

	/**
	 * Builds one JSON request (type 25) per chosen picture. In online mode each package is sent
	 * and counted later in handlePackage; a null package closes the dialog and returns, leaving
	 * the rest unsent while earlier ones stay sent. In offline mode each request is stored as an
	 * Offline record and counted at once.
	 */
	private void uploadImage() {
		uploadNum = 0;
		if (uploadImages.size() > 0) {
			for (int i = 0; i < uploadImages.size(); i++) {
				try {
					JSONObject json = new JSONObject();
					json.put("pic_id", epUpload.get(i).getId());
					json.put("pic_path", uploadImages.get(i));
					// The name is the text after the last slash: "/a/b/IMG_x.jpg" gives
					// "IMG_x.jpg"; with no slash, lastIndexOf is -1 and the whole path is used.
					json.put("pic_name", uploadImages.get(i).substring(
							uploadImages.get(i).lastIndexOf("/") + 1));// 图片文件名
					json.put("pic_type", type);
					String strJson = json.toString();
					int reqType = 25;

					// Read for every picture; 0 means online mode, and a missing or non-numeric
					// property throws NumberFormatException, which is caught below for that
					// picture only.
					int isOfflineMode = Integer.parseInt(prop
							.getProperty("IS_OFFLINE_MODE"));
					if (isOfflineMode == 0) {
						Package pkg = WebServiceCenter.CallWebServiceReq(this,
								reqType, strJson);
						if (pkg == null) {
							pdialog.dismiss();
							Toast.makeText(this, "图片上传失败，请重新上传",
									Toast.LENGTH_SHORT).show();
							return;
						}
						ServiceClient.getInstance(this).sendWebPackage(this,
								pkg);
					} else {
						Offline ol = new Offline(0, reqType, strJson);
						olDao.save(ol);
						uploadNum = uploadNum + 1;
						pdialog.setMessage("已上传" + uploadNum + "/"
								+ uploadImages.size() + "张图片");
						// When the last offline save lands, the batch completes here the same way
						// a final successful reply completes it in handlePackage.
						if (uploadNum == (uploadImages.size())) {
							pdialog.dismiss();
							AlertDialog dlg = new AlertDialog.Builder(
									this)
									.setTitle("提示")
									.setMessage(
											"图片上传成功")
									.setPositiveButton(
											getResources()
													.getString(R.string.back),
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
							for (int j = 0; j < epUpload.size(); j++) {
								epDao.modifyIsUpload(epUpload.get(j)
										.getPicPath(), 1);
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

	protected void takePicture() {
		try {

			Intent intent = new Intent(
					"android.media.action.IMAGE_CAPTURE"); // 启动相机
			String state = Environment.getExternalStorageState();

			String filesDir;
			// With external storage mounted, the app's external Pictures directory is used;
			// otherwise the PIC_SAVE_PATH config value.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				filesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
				Log.d("SALES", "有内存卡:" +this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			} else {
				filesDir = prop.getProperty("PIC_SAVE_PATH");
				Log.d("SALES", "无内存卡:" + this.getFilesDir());
			}
			
			mPhotoPath = filesDir+"/" + getPhotoFileName();
			Log.d("SALES", "mPhotoPath:" + mPhotoPath);
			mPhotoFile = new File(mPhotoPath);

			// The empty file is created before the camera starts, so the Uri passed as
			// EXTRA_OUTPUT points at an existing file.
			if (!mPhotoFile.exists()) {
				mPhotoFile.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile)); // 指定图片路径和名称
			startActivityForResult(intent, CAMERA_RESULT); // 自定义常数CAMERA_RESULT为int类型

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, giving names of the form IMG_yyyyMMdd_HHmmss.jpg; two
		// photos taken in the same second get the same name and path.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@SuppressLint("SimpleDateFormat")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("EXHIBITION", "拍完照requestCode:" + requestCode);
		Log.e("EXHIBITION", "CAMERA_RESULT:" + CAMERA_RESULT);

		// resultCode is not inspected; whether a record is saved depends only on CompressImage
		// producing a bitmap from mPhotoPath.
		if (requestCode == CAMERA_RESULT) {
			CompressImage compress = new CompressImage(
					ExhibitionPicListActivity.this, mPhotoPath);
			try {
				newBm = compress.getBitmap();
			} catch (Exception e) {
				newBm = null;
				e.printStackTrace();
			}
			// A null bitmap, including one left by a thrown exception, saves nothing; otherwise a
			// record with a fresh hyphen-free id and the current time is stored and the list is
			// reloaded.
			if (newBm != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");// 图片获取时间
				String time = sdf.format(new Date());

				String picId = getUUID();
				ExhibitionPic ep = new ExhibitionPic(picId, type, mPhotoPath,
						time, 0, 0, "", time, 1);
				epDao.save(ep);
				Toast.makeText(ExhibitionPicListActivity.this, "picId:" + picId,
						Toast.LENGTH_SHORT).show();
				initList();
			}
		}
	}

	/**
	 * 生成去掉连字符的UUID
	 */
	public static String getUUID() {
		// UUID text is 36 characters with hyphens at indexes 8, 13, 18 and 23; the five substrings
		// skip those, leaving 32 hex characters.
		String s = UUID.randomUUID().toString();
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
				+ s.substring(19, 23) + s.substring(24);
	}

	@Override
	protected void onResume() {
		// Reloading before super.onResume refreshes the list every time the screen returns,
		// including after the viewer closes.
		initList();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exhibition_pic_list, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		Log.e("EXHIBITION", "进入一次回调函数");
		Log.e("EXHIBITION", "pdialog状态：" + pdialog.isShowing());
		// Only packages addressed to this activity are handled.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION", "***********************fds.zize():"
					+ fds.size());

			// The first field of every reply is read as a ResultField. When its code is not 1,
			// the progress dialog is closed, a toast is shown and uploadNum does not advance.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("EXHIBITION", "*********************" + rlt);

			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(ExhibitionPicListActivity.this, "该手机编号已被停用",
						Toast.LENGTH_SHORT).show();
			} else {
				// Tid 26 carries the upload reply, whose second field holds the per-picture
				// result; other tids are ignored.
				int tid = pkg.getTid();
				switch (tid) {
				case 26:
					RspExhibitionPic fd1 = (RspExhibitionPic) fds.get(1);
					// Each reply with result code 1 counts one picture. With 3 chosen, the dialog
					// reads 已上传2/3 after the second reply, and the third closes it, marks all
					// epUpload records uploaded and reloads the list.
					if (fd1.rltCode == 1) {
						uploadNum = uploadNum + 1;
						Log.e("EXHIBITION", "已上传" + uploadNum + "/"
								+ uploadImages.size() + "张图片");
						pdialog.setMessage("已上传" + uploadNum + "/"
								+ uploadImages.size() + "张图片");
						if (uploadNum == (uploadImages.size())) {
							pdialog.dismiss();
							AlertDialog dlg = new AlertDialog.Builder(
									this)
									.setTitle("提示")
									.setMessage(
											"图片上传成功")
									.setPositiveButton(
											getResources()
													.getString(R.string.back),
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
							for (int i = 0; i < epUpload.size(); i++) {
								epDao.modifyIsUpload(epUpload.get(i)
										.getPicPath(), 1);
							}
							initList();
						}
					} else {
						// One failed reply ends the batch for the user: the spinner closes and
						// they are asked to upload again.
						pdialog.dismiss();
						AlertDialog dlg = new AlertDialog.Builder(
								this)
								.setTitle("提示")
								.setMessage(
										"图片上传失败，请重新上传")
								.setPositiveButton(
										getResources().getString(R.string.back),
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
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			// Event 5 is treated as an upload failure that offers a switch to offline mode; other
			// ids are ignored.
			int id = event.eventID;
			switch (id) {
			case 5:

				// Only the first failure in a batch shows the dialog, because it closes pdialog;
				// later failures just log.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(
							ExhibitionPicListActivity.this)
							.setTitle(
									getResources().getString(R.string.warning))
							.setMessage("图片上传失败，请检查网络或者调成离线模式后重新上传")
							.setPositiveButton(
									"调换模式",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Opens SettingActivity so the user can change the
											// mode before retrying.
											Intent it = new Intent();
											it.setClass(
													ExhibitionPicListActivity.this,
													SettingActivity.class);
											startActivity(it);
										}
									})
							.setNegativeButton(
									getResources()
											.getString(R.string.back),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					dlg.show();
				} else {
					Log.d("SALES", "dialog已经消失，还有图片上传失败");
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Converts dp to pixels using the display density and truncates the result: 90 dp at density
	 * 2.0 gives 180 px, the width used for the delete item.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

}
