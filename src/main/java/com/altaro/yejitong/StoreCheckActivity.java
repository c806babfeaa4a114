/*
 * Runs a check screen whose items live in a local CheckStore table: the groups are the records
 * under parent id 6, and each group's children are the items that can be checked. initList loads
 * the table into parallel arrays that the expandable-list adapter reads. Checkbox taps and camera
 * photos write back to the table, and checkbox taps also recompute the score total. Requests go
 * out through ServiceClient with this activity as receiver, and handlePackage picks a branch by
 * tid: rebuilding the table, reporting a submission result or resolving a store search. Submitting
 * with type 1 first needs a store id from the search, then a login typed into a dialog.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.CheckStoreDao;
import com.altaro.yejitong.entity.CheckStore;
import com.altaro.yejitong.helper.CompressImage;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshCheckStore;
import com.ralrevo.Package2.RspSearchStoreName;
import com.ralrevo.Package2.RspSubmitCheck;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IHandlePackage so that replies and network errors for its own requests reach
 * handlePackage and handleErrorEvent.
 */
public class StoreCheckActivity extends BaseActivity 
								implements View.OnClickListener, IHandlePackage{
	private ExpandableListView lstCheck;//考核列表入口
	private String[] menus;//显示数据列
	private String[][] items;//显示列中的元素
	private float[][] mScores;//每个项目分数
	private ActionBar actionBar;
	private CheckStoreDao csDao;
	private int[][] checkIds;//数据库中项目id
	public final static String TAG = "xx";
	private Properties prop;
	private TextView tvScore;
	/**
	 * currentGroup and currentChild hold the row last used for a photo action; -1 means none yet,
	 * and initList only reopens currentGroup when it is 0 or more.
	 */
	private int currentGroup = -1;
	private int currentChild = -1;
	/**
	 * Request code that onActivityResult matches to treat a result as coming from the camera.
	 */
	public final static int CAMERA_RESULT = 8888;
	private LinearLayout llStore;
	private int type;//区别门店评测还是展台检核
	private EditText edtStore;
	private ImageView imgSearch;
	private ProgressDialog pdialog;
	/**
	 * Stays empty until a store search resolves to one id; while it is empty, submission is
	 * blocked for type 1.
	 */
	private String mNodeId = "";
	private String checkLogin = "";
	private String checkPwd = "";
	/**
	 * Separator for every multi-value string in the server replies; parts of different strings are
	 * paired by index.
	 */
	private String SPLITALL = "normalSplit";
	private Bitmap newBm;
	/**
	 * Set by takePic just before the camera starts and read back in onActivityResult.
	 */
	private String mPhotoPath;
	private File mPhotoFile;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_store_check);
		
		//设置ActionBar
		actionBar = this.getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_6));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("门店评测");
		actionBar.setIcon(R.drawable.exhibition_head);
		
		csDao = new CheckStoreDao(this);
		
		prop = PropertiesUtil.loadConfig(this);
		
		lstCheck = (ExpandableListView)this.findView(R.id.lst_check);
		llStore = (LinearLayout)this.findView(R.id.ll_store);
		tvScore = (TextView)this.findView(R.id.tv_score);
		imgSearch = (ImageView)this.findView(R.id.img_search);
		edtStore = (EditText)this.findView(R.id.edt_store);
		
		// The launching intent must carry extras with an int "type"; 0 hides the store search row,
		// and submit only insists on a store id when type is 1.
		type = this.getIntent().getExtras().getInt("type");
		if(type ==0){
			llStore.setVisibility(View.GONE);
		}
		// initList runs first so the stored items show at once; the refresh reply later rebuilds
		// the list.
		initList();
		// A screen recreated after rotation keeps its unsubmitted checks.
		if (savedInstanceState == null) {
			refreshCheckItems();
		}
		imgSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A blank or spaces-only keyword is refused before any request; otherwise a
				// spinner that cannot be cancelled stays up until a reply is handled.
				if(edtStore.getText().toString().trim().equals("")){
					Toast.makeText(StoreCheckActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
				}else{
					pdialog = new ProgressDialog(StoreCheckActivity.this);
					pdialog.setMessage("店铺搜索中");
					pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdialog.setCancelable(false);
					pdialog.setIndeterminate(true);
					pdialog.show();
					searchStoreName();
				}
				
			}
		});
	}
	
	private void initList(){
		// Total score: each record with isChecked 1 adds its score string parsed as a float, e.g.
		// checked scores "2.5" and "3" give 5.5.
		float count = 0;
		List<CheckStore> checkedCss = csDao.getCheckStoresByIsChecked(1);
		for(int i=0; i<checkedCss.size(); i++){
			count += Float.parseFloat(checkedCss.get(i).getScore());
		}
		tvScore.setText(""+count+"");
		
		// Groups are the records whose parent id is 6; their checkIds then serve as parent ids
		// when fetching each group's items.
		List<CheckStore> menuCss = csDao.getCheckStoresByParentId(6);
		menus = new String[menuCss.size()];
		for(int i=0; i<menus.length; i++){
			menus[i] = menuCss.get(i).getName();
		}
		items = new String[menus.length][]; //这里是关键（multi-dimensional arrays:多维数组）
		mScores = new float[menus.length][];
		checkIds = new int[menus.length][];
		
		// items, mScores and checkIds share indexes, so [i][j] in each describes the same record;
		// the adapter and submitCheckInfo depend on that.
		for(int i=0; i<menuCss.size(); i++){//每一栏中的item
			List<CheckStore> itemCss = csDao.getCheckStoresByParentId(menuCss.get(i).getCheckId());
			items[i] = new String[itemCss.size()];
			mScores[i] = new float[itemCss.size()];
			checkIds[i] = new int[itemCss.size()];
			for(int j=0; j<itemCss.size(); j++){
				items[i][j] = itemCss.get(j).getName();
				mScores[i][j] = Float.parseFloat(itemCss.get(j).getScore());
				checkIds[i][j] = itemCss.get(j).getCheckId();
			}
		}
		
		// Setting the adapter again makes the list redraw from the new arrays, and the group last
		// used for a photo is expanded again and scrolled to.
		lstCheck.setAdapter(adapter);
		lstCheck.setGroupIndicator(null);
		if(currentGroup>=0){
			lstCheck.expandGroup(currentGroup);
			lstCheck.setSelection(currentGroup);//执行选择某个元素
		}
	}
	
	private void refreshCheckItems() {
		// The spinner cannot be cancelled, so it stays until handlePackage or handleErrorEvent
		// dismisses it.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		
		try {
			JSONObject json = new JSONObject();
			// The body only carries req_code 0; reqType 30 selects the call that WebServiceCenter
			// builds.
			json.put("req_code", 0);
			
			String strJson = json.toString();
			
			int reqType = 30;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg );
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 搜索输入关键词对应的门店名称及id
	 */
	protected void searchStoreName() {
		try {
			JSONObject json = new JSONObject();
			// Sends the trimmed keyword; the reply comes back to handlePackage with this activity
			// as receiver.
			json.put("keyword", edtStore.getText().toString().trim());
			String strJson = json.toString();

			int reqType = 112;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void submitCheckInfo(){
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("提交数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		
		try {
			JSONObject json = new JSONObject();
			// A fixed check_id 3 goes with the feedback type, the chosen store id, and the login
			// and password from the submit dialog.
			json.put("check_id", 3);
			json.put("feedback_type", type);
			json.put("node_id", mNodeId);
			json.put("check_login", checkLogin);
			json.put("check_pwd", checkPwd);
			//以下是复选框相关内容
			JSONArray ids = new JSONArray();
			JSONArray scores = new JSONArray();//分数（打钩的传该项分数，没打钩的传0）
			JSONArray picPaths = new JSONArray();
			// Every item is sent in group order, checked or not, so the three arrays stay the same
			// length and aligned: with groups of 2 and 1 items scored 5, 3 and 2, where the first
			// and last are checked, scores become [5.0, 0, 2.0].
			for(int i=0; i<checkIds.length; i++){
				Log.d("CHECK", "第"+(i+1)+"栏，item数量："+checkIds[i].length);
				for(int j=0; j<checkIds[i].length; j++){
					// Checked state and photo path come from the table rather than the arrays,
					// because checkbox taps and photos only write to the table.
					CheckStore cs = csDao.findById(checkIds[i][j]);
					ids.put(checkIds[i][j]);
					if(cs.getIsCkecked() ==1){
						scores.put(mScores[i][j]);
					}else{
						scores.put(0);
					}
					picPaths.put(cs.getPicPath());
				}   
			}		
			json.put("ids", ids);
			json.put("scores", scores);
			json.put("pic_paths", picPaths);
			String strJson = json.toString();
			int reqType = 109;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			// A null package is reported to the user as an unreadable check photo, and the spinner
			// is taken down because nothing was sent.
			if (pkg == null) {
				pdialog.dismiss();
				Toast.makeText(this, "检核图片读取失败，请重新拍照", Toast.LENGTH_SHORT).show();
				return;
			}
			ServiceClient.getInstance(this).sendWebPackage(this, pkg );
				
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Adapter over menus, items and checkIds; group and child ids are their positions, and each
	 * child row reads its record from csDao when drawn.
	 */
	final ExpandableListAdapter adapter = new BaseExpandableListAdapter(){
	    //自定义的TextView
		TextView getTextView(){
	     
	      int dp = StoreCheckActivity.this.getWindowManager().getDefaultDisplay().getWidth()*48/320;
	      Log.d("TRAINING", "exLst高度1："+dp);
	      // Rows are a fixed 100 pixels tall and as wide as their parent.
	      final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100);
	      TextView textView = new TextView(StoreCheckActivity.this);
	      textView.setLayoutParams(lp);
	      textView.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
	      textView.setPadding(6, 0, 0, 0);//控制图片和文字的距离
	      textView.setTextSize(14);
	      return textView;
	    }
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			//取得自定义的textview
			LinearLayout ll = new LinearLayout(StoreCheckActivity.this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ImageView imgv = new ImageView(StoreCheckActivity.this);
			imgv.setBackgroundResource(R.drawable.head_write);
			ll.addView(imgv);
			TextView textView = getTextView();
			textView.setText(getGroup(groupPosition).toString());
			textView.setTextSize(20);
			Resources resource = StoreCheckActivity.this.getResources();
			Drawable imgIsNotExpanded = resource.getDrawable(R.drawable.list_not_expanded);
			Drawable imgIsExpanded = resource.getDrawable(R.drawable.list_is_expanded);
			// Compound drawables need bounds before setCompoundDrawables, so each is sized to its
			// own minimum width and height.
			imgIsNotExpanded.setBounds(0, 0, imgIsNotExpanded.getMinimumWidth(), imgIsNotExpanded.getMinimumHeight());
			imgIsExpanded.setBounds(0, 0, imgIsExpanded.getMinimumWidth(), imgIsExpanded.getMinimumHeight());
			if(isExpanded==false){
				textView.setCompoundDrawables(null, null, imgIsNotExpanded, null);//没有展开设置未展开图标
			}else{
				textView.setCompoundDrawables(null, null, imgIsExpanded, null);//已展开设置展开图标
			}
			ll.addView(textView);
			
			return ll;

		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public int getGroupCount() {
			return menus.length;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return menus[groupPosition];
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return items[groupPosition].length;
		}			
		
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater inflater = 
					(LayoutInflater)StoreCheckActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view =	inflater.inflate(R.layout.item_exhibition_check, null);
			TextView tvTitle = (TextView)view.findViewById(R.id.tv_item_title);
			CheckBox cbChecked = (CheckBox)view.findViewById(R.id.cb_check_item);
			ImageView imgTakePic = (ImageView)view.findViewById(R.id.img_take_pic);
			ImageView imgLookPic = (ImageView)view.findViewById(R.id.img_look_pic);
			
			// The record is fetched fresh so the checkbox and the look-photo button show the
			// latest table state; rows with an empty picPath hide the look button.
			final CheckStore cs = csDao.findById(checkIds[groupPosition][childPosition]);
			if(cs.getPicPath().equals("")){
				imgLookPic.setVisibility(View.GONE);
			}
			tvTitle.setText(" ● "+items[groupPosition][childPosition]);
			// The state is set before the listener is attached, so drawing a row never writes to
			// the table.
			if(cs.getIsCkecked() == 1){//表示已经勾选
				cbChecked.setChecked(true);
			}else{
				cbChecked.setChecked(false);
			}
			cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean checked) {
					if(checked == true){
						// Writes the new state, recomputes the total the same way initList does,
						// and redraws so that rows read the updated table.
						csDao.modifyIsChecked(checkIds[groupPosition][childPosition],1);
					}else{
						csDao.modifyIsChecked(checkIds[groupPosition][childPosition],0);
					}
					float count = 0;
					List<CheckStore> checkedCss = csDao.getCheckStoresByIsChecked(1);
					for(int i=0; i<checkedCss.size(); i++){
						count += Float.parseFloat(checkedCss.get(i).getScore());
					}
					tvScore.setText(""+count+"");
					notifyDataSetChanged();
				}
			});
			
			imgTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The tapped position is remembered because onActivityResult only receives the
					// request code and has to know which record gets the photo.
					currentGroup = groupPosition;
					currentChild = childPosition;
					takePic();
				}
			});
			imgLookPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					currentGroup = groupPosition;
					currentChild = childPosition;
					Intent it = new Intent();
					it.setClass(StoreCheckActivity.this, ShowPhotosNewActivity.class);
					// The viewer gets a one-element array under pic_paths holding this item's
					// photo path.
					String picPath = cs.getPicPath();
					String[] pic_paths = {picPath};
					it.putExtra("pic_paths", pic_paths);
					StoreCheckActivity.this.startActivity(it);
				}
			});
			return view;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids repeat across groups, since only the position inside the group is
			// returned.
			return childPosition;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return items[groupPosition][childPosition];
		}
		   	   
  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
  	getMenuInflater().inflate(R.menu.store_check, menu);
  	return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
  	
  	// Menu items are told apart by their titles, so the strings here must match the menu's titles
  	// exactly.
  	if(item.getTitle().equals("重置")){
  		// Photo files are deleted while their paths can still be read from the table, before
  		// csDao.reset runs and initList redraws.
  		List<CheckStore> css = csDao.getAllCheckStores();
  		for(int i=0; i<css.size(); i++){
  			String delPath =css.get(i).getPicPath();
  			if(!delPath.equals("")){
  				File file = new File(delPath);
	  				Log.d("SALES", "删除的图片路径："+ delPath);
	  				if(file.exists()){
	  					Boolean flag = file.delete();
	  					Log.d("SALES", "删除是否成功："+ flag);
	  				}
  			}
  		}
  		csDao.reset(csDao.getAllCheckStores());
  		initList();
  	}
  	if(item.getTitle().equals("提交")){
			// A type 1 check cannot be submitted until a store search has set mNodeId.
			if(mNodeId.equals("")&&type==1){
				Toast.makeText(this, "请点击门店右边查询按钮确认该门店名称是否准确", Toast.LENGTH_SHORT).show();
			}else{
				final View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);

				AlertDialog dlg = new AlertDialog.Builder(StoreCheckActivity.this)
				.setTitle("请输入评比人员信息:")
				.setView(dialogView)
				.setPositiveButton(getResources().getString(R.string.confirm), 
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						EditText strInput1 = (EditText)dialogView.findViewById(R.id.edt_dialog_input1);
						EditText strInput2 = (EditText)dialogView.findViewById(R.id.edt_dialog_input2);
						// Only the login must be non-empty, and the password may be blank; with a
						// blank login only a toast appears and the dialog closes, so it has to be
						// opened again.
						if(strInput1.getText().toString().trim().equals("")){
							Toast.makeText(StoreCheckActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
						}else{
							checkLogin = strInput1.getText().toString().trim();
							checkPwd = strInput2.getText().toString().trim();
							submitCheckInfo();
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel), 
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.create();
				dlg.show();
			}
  	}
  	return super.onOptionsItemSelected(item);
  }
	private void takePic() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With external storage mounted the photo goes in the app's external pictures folder;
			// otherwise the folder comes from PIC_SAVE_PATH in the loaded properties.
			String state = Environment.getExternalStorageState();
			String filesDir;
			if(Environment.MEDIA_MOUNTED.equals(state)){
				filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
				Log.d("SALES", "有内存卡:"+ getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			}else{
				filesDir = prop.getProperty("PIC_SAVE_PATH");
				Log.d("SALES", "无内存卡:"+ getFilesDir());
			}
			mPhotoPath = filesDir+"/"+getPhotoFileName();
			Log.d("SALES", "mPhotoPath:"+ mPhotoPath);
			mPhotoFile=new File(mPhotoPath);
			// The empty file is made first so the camera has a target to write into through
			// EXTRA_OUTPUT; any failure here shows a camera-start error instead.
			if(!mPhotoFile.exists())
				mPhotoFile.createNewFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
		
			startActivityForResult(intent, CAMERA_RESULT);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
		}
		
	}	
	@SuppressLint("SimpleDateFormat") 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked; whether the photo is kept depends on CompressImage
		// producing a bitmap from mPhotoPath.
		if(requestCode==CAMERA_RESULT){//taking picture
			CompressImage compress = new CompressImage(this, mPhotoPath);
			try {
				newBm = compress.getBitmap();
			} catch (Exception e) {
				newBm = null;
				e.printStackTrace();
			}
			if(newBm != null){
				//如果原先存在图片删除
				String delPath = csDao.findById(checkIds[currentGroup][currentChild]).getPicPath();
				if(!delPath.equals("")){
					File file = new File(delPath);
					Log.d("SALES", "删除的图片路径："+ delPath);
					if(file.exists()){
						Boolean flag = file.delete();
						Log.d("SALES", "删除是否成功："+ flag);
					}
				}
				// The old file was removed before the new path is stored, so the replaced photo is
				// not left behind; initList then redraws and the look button appears.
				csDao.modifyPicPath(checkIds[currentGroup][currentChild], mPhotoPath);
				initList();
			}
		}
		
	}
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names read IMG_ plus an eight-digit date, an
		// underscore, a six-digit time and .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	@Override
	public void onClick(View arg0) {
		
	}
  
	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Replies meant for other receivers are ignored. Field 0 is read as the result; any code
		// other than 1 stops processing after dismissing the spinner.
		if(this== rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION", "***********************fds.zize():"+fds.size());
			ResultField fd0 = (ResultField)fds.get(0);
			
			int rlt = fd0.optRltCode;
			Log.d("EXHIBITION", "*********************"+rlt);
			if(rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The tid selects the reply type, and field 1 is cast to the matching response class.
			int tid = pkg.getTid();
			switch(tid) {
			
			
			case 31:{
				pdialog.dismiss();
				RspRefreshCheckStore fd = (RspRefreshCheckStore)fds.get(1);
				String checkId = fd.checkId;
				String parentId = fd.parentId;
				String title = fd.title;
				String level = fd.level;
				String score = fd.score;
				
				Log.d("EXHIBITION", "checkId:"+checkId);
				Log.d("EXHIBITION", "parentId:"+parentId);
				Log.d("EXHIBITION", "title:"+title);
				Log.d("EXHIBITION", "level:"+level);
				Log.d("EXHIBITION", "score:"+score);
				// Each string holds one value per item joined by SPLITALL, and index i across all
				// five arrays makes one record: checkId "11normalSplit12" with parentId
				// "6normalSplit11" yields item 11 under parent 6 and item 12 under parent 11.
				// These locals shadow the checkIds field, which initList rebuilds.
				String[] checkIds = checkId.split(SPLITALL);
				String[] parentIds = parentId.split(SPLITALL);
				String[] titles = title.split(SPLITALL);
				String[] levels = level.split(SPLITALL);
				String[] scores = score.split(SPLITALL);
				//刷新所有数据
				List<CheckStore> delCss = csDao.getAllCheckStores();
				Integer[] delIds = new Integer[delCss.size()];
				for(int i=0; i<delIds.length; i++){
					delIds[i] = delCss.get(i).getCheckId();
					//如果删除考核项目同时删除拍照图片
					String delPath =delCss.get(i).getPicPath();
					if(!delPath.equals("")){
						File file = new File(delPath);
							Log.d("SALES", "删除的图片路径："+ delPath);
							if(file.exists()){
								Boolean flag = file.delete();
								Log.d("SALES", "删除是否成功："+ flag);
							}
					}
				}
				//删除旧数据
				csDao.delete(delIds);
				for(int i=0; i<checkIds.length; i++){
					// New records start unchecked and with an empty photo path.
					CheckStore cs = new CheckStore(
							Integer.parseInt(checkIds[i]),
							Integer.parseInt(parentIds[i]),
							titles[i],
							Integer.parseInt(levels[i]),
							scores[i],
							0,
							"");
					csDao.save(cs);
				}
				//重新加载列表
				initList();
				break;			
			}
			
			case 110:{
				pdialog.dismiss();
				RspSubmitCheck fieldSc = (RspSubmitCheck)fds.get(1);
				// Codes outside 0 to 3 show no message.
				int rltCode = fieldSc.rltCode;
				switch(rltCode){
				case 0:
					Toast.makeText(this, "数据插入失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(this, "检核信息上传成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(this, "评比用户不存在或已被停用", Toast.LENGTH_SHORT).show();
					break;
				}
				break;			
			}
			
			case 113:{
				pdialog.dismiss();
				RspSearchStoreName fd = (RspSearchStoreName)fds.get(1);
				String nodeTitle = fd.nodeTitles;
				final String nodeId = fd.nodeIds;
				// An empty title string means no match; otherwise titles and ids are split in
				// parallel, so position n in one matches position n in the other.
				if(nodeTitle.equals("")){
					Toast.makeText(this, "未找到匹配门店", Toast.LENGTH_LONG).show();
					break;
				}
				final String[] nodeTitles = nodeTitle.split(SPLITALL);
				final String[] nodeIds = nodeId.split(SPLITALL);
				// A single match is taken at once; several open a single-choice list with nothing
				// preselected, and mNodeId is only set when the user picks one.
				if(nodeTitles.length == 1){
					edtStore.setText(nodeTitles[0]);
					mNodeId = nodeIds[0];
					Toast.makeText(this, "门店名称核实准确", Toast.LENGTH_LONG).show();
				}else{
					Dialog dialog = new Dialog(this);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("搜索结果");
					builder.setSingleChoiceItems(nodeTitles, -1, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dg, int which) {
							edtStore.setText(nodeTitles[which]);
							mNodeId = nodeIds[which];
							dg.dismiss();
						}
					});
					builder.create().show();
				}
				break;			
			}
			
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// Event 5 is handled as a failed request: the alert only appears while a spinner is still
		// showing, so an error arriving after it closed is just logged.
		if(rcver ==this){
			int id = event.eventID;
			switch (id) {
			case 5:{
				if(pdialog.isShowing()){//判断是不是正在刷新
					pdialog.dismiss();
					
					AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage("刷新数据失败，请检查网络")
					.setPositiveButton(getResources().getString(R.string.back), 
							new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.d("SALES", "&(((((((((((((((n");
						}}).create();
					dlg.show();
				}else{
					Log.d("EXHIBITION", "dialog已经消失");
				}
			}
				break;
			default:
				break;
			}
		}

	}
}
