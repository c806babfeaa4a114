/*
 * Runs a sense-check screen where an evaluator ticks items, attaches one photo per item and
 * submits the scores with evaluator credentials. initList copies CheckStore rows from
 * CheckStoreDao into the parallel arrays menus, items, mScores and checkIds, all indexed
 * [group][child], and the expandable-list adapter renders from those arrays. Each child row still
 * reads its checked flag and photo path from the DAO when bound. refreshCheckItems and
 * submitCheckInfo send requests through ServiceClient, and their replies come back to
 * handlePackage, or to handleErrorEvent on failure. The photo buttons record currentGroup and
 * currentChild before the camera starts, because onActivityResult needs them to know which row
 * gets the new picture.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ralrevo.Package2.RspSubmitCheck;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

//五感评测页面
public class ExhibitionSenseCheckActivity extends BaseActivity implements
		View.OnClickListener,IHandlePackage {
	/**
	 * One label per group: the parent's name, two spaces, then the level-2 item's name. Its index
	 * is the first index of items, mScores and checkIds.
	 */
	private String[] menus;
	/**
	 * Child titles per group, with the same shape as checkIds and mScores; initList rebuilds all
	 * three together.
	 */
	private String[][] items;
	private ExpandableListView lstCheck;//展示检核项列表
	/**
	 * DAO primary keys of the child items. List positions become database rows only through this
	 * array.
	 */
	private int[][] checkIds;//检核id
	/**
	 * Shared by refresh and submit; each call replaces it, and handlePackage or handleErrorEvent
	 * dismisses whichever one is current.
	 */
	private ProgressDialog pdialog;//进度条
	private CheckStoreDao csDao;//数据访问
	private Properties prop;//配置文件
	/**
	 * Set by takePic before the camera starts, then read by onActivityResult as both the file to
	 * compress and the path saved to the row.
	 */
	private String mPhotoPath;//照片路径
	public static final String TAG = "xx";//日志tag
	private File mPhotoFile;
	/**
	 * Full score of each item, parsed from the row's score string; submitCheckInfo sends it only
	 * for checked items.
	 */
	private float[][] mScores;
	/**
	 * Set by the photo buttons. When it is at least 0, initList re-expands this group and scrolls
	 * to it, so the list returns to where the user was after taking a photo.
	 */
	private int currentGroup=-1;//当前点击的item组
	private int currentChild=-1;//当前点击的item子项
	private Bitmap newBm;
	public static final int CAMERA_RESULT = 8888;
	/**
	 * Separator that splits the parallel field strings in the refresh reply.
	 */
	private String SPLITALL="normalSplit";
	private ActionBar actionBar;
	private String checkLogin="";//评比人员登录账号
	private String checkPwd="";//评比人员登陆密码
	private TextView tvScore;
	/**
	 * Sets up the action bar and DAO, then shows the local rows at once through initList, so the
	 * list has content before the server reply arrives.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_sense_check);
		actionBar = this.getActionBar();
		actionBar.setBackgroundDrawable( getResources().getDrawable(R.drawable.actionbar_bg_section_6));
		actionBar.setDisplayUseLogoEnabled(true);
	   actionBar.setDisplayHomeAsUpEnabled(true);
	   actionBar.setTitle("五感评测");
	   actionBar.setIcon(R.drawable.exhibition_head);
		csDao=new CheckStoreDao(this);
		prop = PropertiesUtil.loadConfig(this);
		lstCheck =(ExpandableListView)this.findView(R.id.lst_check) ;
		initList();//初始化列表项
		// The list is first built from the local database, then replaced when the server reply
		// arrives in handlePackage. A screen recreated after rotation keeps its unsubmitted checks.
		if (savedInstanceState == null) {
			refreshCheckItems();//刷新数据
		}
	}
	//初始化列表项
private void initList(){
	// Groups are the level-2 rows under parent id 2, in DAO order, and each group label adds its
	// parent's name through findById. With no rows the adapter shows an empty list.
	List<CheckStore> menuCss=csDao.getSenseLevel2ByParentId(2);//根据parentId查找二级检核项
	Log.d("EXHIBITION", "menu数量："+menuCss.size());
	menus=new String[menuCss.size()];
	for (int i = 0; i < menus.length; i++) {
		menus[i]=csDao.findById(menuCss.get(i).getParentId()).getName()+"  "+menuCss.get(i).getName();
	}
	items=new String[menus.length][];
	mScores=new float[menus.length][];
	checkIds=new int[menus.length][];
	for (int i = 0; i < menuCss.size(); i++) {
		List<CheckStore> itemCss=csDao.getCheckStoresByParentId(menuCss.get(i).getCheckId());
		items[i]=new String[itemCss.size()];
		mScores[i]=new float[itemCss.size()];
		checkIds[i]=new int[itemCss.size()];
		for(int j=0;j<itemCss.size();j++){
			items[i][j]=itemCss.get(j).getName();
			// The score string must be numeric; Float.parseFloat throws NumberFormatException
			// otherwise, and nothing in this method catches it.
			mScores[i][j]=Float.parseFloat(itemCss.get(j).getScore());
			checkIds[i][j]=itemCss.get(j).getCheckId();
		}
	}
	// Setting the adapter again makes the list re-read the rebuilt arrays and collapses every
	// group, which is why the next lines reopen currentGroup.
	lstCheck.setAdapter(adapter);
	lstCheck.setGroupIndicator(null);
	if(currentGroup>=0){
		lstCheck.expandGroup(currentGroup);
		lstCheck.setSelection(currentGroup);
	}
	
}
//刷新检核项
private void refreshCheckItems(){
	
	pdialog = new ProgressDialog(this);
	pdialog.setMessage("刷新数据中...");

	// 设置进度条的形式为圆形转动的进度条
	pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	// 设置为不确定进度
	pdialog.setIndeterminate(true);
	// 设置不可取消
	pdialog.setCancelable(false);
	pdialog.show();
	try {
		JSONObject json = new JSONObject();
		json.put("req_code", 0);// 请求来源，手机端为0
		String strJson = json.toString();
		// The reply to this request reaches handlePackage with tid 106.
		int reqType = 105;
		com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
				strJson);
		// Passing this as the receiver is what lets handlePackage and handleErrorEvent match the
		// reply with rcver == this.
		ServiceClient.getInstance(this).sendWebPackage(this, pkg);
	} catch (Exception e) {
		e.printStackTrace();
	}
}
//自定义adapter
final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 返回父类显示的view
   
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Each call builds a new row and ignores convertView.
		LinearLayout ll = new LinearLayout(ExhibitionSenseCheckActivity.this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		final ImageView imgv=new ImageView(ExhibitionSenseCheckActivity.this);
		imgv.setBackgroundResource(R.drawable.head_write);
		ll.addView(imgv);
		TextView textView = getTextView();
		textView.setText(getGroup(groupPosition).toString());
		textView.setTextSize(20);
		Drawable drawable =  getResources().getDrawable(R.drawable.list_not_expanded);
		Drawable drawable_1 =  getResources().getDrawable(R.drawable.list_is_expanded);
		// setCompoundDrawables draws with the bounds already set, so each arrow needs explicit
		// bounds or it would not be drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
		drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight()); //设置边界
		if (!isExpanded) {
			textView.setCompoundDrawables(null,null, drawable, null);
		}else {
			textView.setCompoundDrawables(null,null, drawable_1, null);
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





	// 返回子类显示的view
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild , View convertView,
			ViewGroup parent) {
		// Each bind inflates a new row instead of reusing convertView, so listeners are never
		// attached to a recycled view.
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View item = factory.inflate(R.layout.item_exhibition_check, null);
		TextView tvTitle = (TextView) item.findViewById(R.id.tv_item_title);
		final CheckBox cbChecked= (CheckBox) item.findViewById(R.id.cb_check_item);
		final ImageView imgTakePic=(ImageView)item.findViewById(R.id.img_take_pic);
		final ImageView imgLookPic=(ImageView)item.findViewById(R.id.img_look_pic);
		// Database lookup on every bind, so the checked box and photo button reflect the latest
		// stored state.
		final CheckStore cs=csDao.findById(checkIds[groupPosition][childPosition]);
		// An empty path means the item has no photo, so the view-photo button is hidden.
		if(cs.getPicPath().equals("")){
			imgLookPic.setVisibility(View.GONE);
		}
		tvTitle.setText(" ● "+items[groupPosition][childPosition]);
		// The state is set before the listener is attached, so binding a row does not write back
		// to the database.
		if(cs.getIsCkecked()==1)cbChecked.setChecked(true);
		else cbChecked.setChecked(false);
		cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Stores 1 or 0 by the item's id, using the positions captured when this row
					// was bound.
					csDao.modifyIsChecked(checkIds[groupPosition][childPosition], 1);
				}else{
					csDao.modifyIsChecked(checkIds[groupPosition][childPosition], 0);
				}
				// Sums the score strings of every row whose checked flag is 1, across all groups.
				float score=0f;
				List<CheckStore> checkedCss= csDao.getCheckStoresByIsChecked(1);
				for(int i=0;i<checkedCss.size();i++){
					score+=Float.parseFloat(checkedCss.get(i).getScore());
				}
				// Rebinds the visible rows so they read the new database state.
				notifyDataSetChanged();
			}
		});
		imgTakePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The camera result arrives later in onActivityResult, so the row's position must
				// be kept in activity fields.
				currentGroup=groupPosition;
				currentChild=childPosition;
				takePic();
			}
		});
		imgLookPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentGroup=groupPosition;
				currentChild=childPosition;
				Intent it= new Intent();
				it.setClass(ExhibitionSenseCheckActivity.this, ShowPhotosNewActivity.class);
				// Uses the row object read at bind time; a photo taken afterwards is picked up
				// only once the list is rebuilt.
				String picPath=cs.getPicPath();
				it.putExtra("pic_paths", new String[]{picPath});
				startActivity(it);
			}
		});
		
         return item;
		
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items[groupPosition][childPosition];
	}
	//创建TextView用于在界面显示
	TextView getTextView() {
		int height= getWindowManager().getDefaultDisplay().getWidth() * 48 / 320;
		Log.d("TRAINING", "exLst高度1："+height);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 100);
		TextView textView = new TextView(ExhibitionSenseCheckActivity.this);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// Set the text starting position
		textView.setPadding(6, 0, 0, 0);
		textView.setTextSize(14);
		return textView;
	}
};


@Override
public void onClick(View v) {
	

}
/**
 * Builds three flat arrays in group-then-child order, so ids[k], scores[k] and pic_paths[k]
 * describe the same item. For example, groups with 2 and 3 items give 5 entries each, and an
 * unchecked item whose full score is 5 is sent as 0.
 */
protected void submitCheckInfo(){
	pdialog = new ProgressDialog(this);
	pdialog.setMessage("提交数据中...");

	// 设置进度条的形式为圆形转动的进度条
	pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	// 设置为不确定进度
	pdialog.setIndeterminate(true);
	// 设置不可取消
	pdialog.setCancelable(false);
	pdialog.show();
	try {
		JSONObject json = new JSONObject();
		json.put("check_id", 1);// 提交门店五感评测检核标识
		json.put("feedback_type", 0);// 提交门店五感评测反馈类型标识
		json.put("node_id", "");
		json.put("check_login", checkLogin);// 提交门店五感评测检核人登录账号
		json.put("check_pwd", checkPwd);// 提交门店五感评测检核人登陆密码
		JSONArray ids=new JSONArray();
		JSONArray scores=new JSONArray();
		JSONArray picPaths=new JSONArray();
		for(int i=0;i<checkIds.length;i++){
			Log.d("CHECK", "第"+(i+1)+"栏，item数量："+checkIds[i].length);
			for(int j=0;j<checkIds[i].length;j++){
			CheckStore cs=csDao.findById(checkIds[i][j]);
			ids.put(checkIds[i][j]);
			if(cs.getIsCkecked()==1)scores.put(mScores[i][j]);
			else scores.put(0);
			picPaths.put(cs.getPicPath());
			}
		}
		json.put("ids", ids);// 提交门店五感评测检核项标识数组
		json.put("scores", scores);// 提交门店检核项分数数组，未勾选的为0
		json.put("pic_paths", picPaths);// 检核项图片路径数组（每一个检核项一张图片）

		String strJson = json.toString();
		// The reply to this request reaches handlePackage with tid 110.
		int reqType = 109;
		com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
				strJson);
		// A null package is shown to the user as a failed photo read that asks for a retake. The
		// dialog is dismissed first because it cannot be cancelled.
		if (pkg == null) {
			pdialog.dismiss();
			Toast.makeText(this, "检核图片读取失败，请重新拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		ServiceClient.getInstance(this).sendWebPackage(this, pkg);
	} catch (Exception e) {
		e.printStackTrace();
	}
}
//拍照
private void takePic(){
	try{
	// Creates an empty target file and passes its file Uri as EXTRA_OUTPUT, so the camera writes
	// the full-size image to mPhotoPath.
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
     String picSavePath="";
     String state = Environment.getExternalStorageState();
     // Uses the app's external pictures directory when storage is mounted, otherwise the
     // PIC_SAVE_PATH property from the loaded config.
     if (Environment.MEDIA_MOUNTED.equals(state)) { // 有sd卡
        
         picSavePath =this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
         Log.d("SALES", "有内存卡:"+this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
     } else { // 没有sd卡
         
    	 picSavePath =prop.getProperty("PIC_SAVE_PATH");
         Log.d("SALES", "无内存卡:"+this.getFilesDir());
     }
     // Names change once per second, so two photos taken within the same second share a name and
     // the existing file is reused.
     mPhotoPath = picSavePath + "/" + getPhotoFileName();
     Log.d("SALES", "mPhotoPath:"+mPhotoPath);
     mPhotoFile = new File(mPhotoPath);// 原始照片路径
     if (!mPhotoFile.exists()) {
         mPhotoFile.createNewFile();
     }
     intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((mPhotoFile)));
     // The result returns to onActivityResult under CAMERA_RESULT.
     startActivityForResult(intent, CAMERA_RESULT);
     }catch(Exception e){
    	 e.printStackTrace();
    	 Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
     }
}

@SuppressLint("SimpleDateFormat")
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //拍照
    if (requestCode == CAMERA_RESULT) {
    	// Only the request code is checked; whether a usable photo exists depends on whether
    	// CompressImage yields a bitmap.
    	CompressImage compress = new CompressImage(this,mPhotoPath);
		
    	try {
    		newBm = compress.getBitmap();
    		
    	} catch (Exception e) {
    		newBm = null;
    		e.printStackTrace();
    	}if(null!=newBm){
    		
    		//先删除原来的图片，再保存新图片路径并刷新列表
    		
    			String delPath=	csDao.findById(checkIds[currentGroup][currentChild]).getPicPath();
    			// The old photo file is deleted before the new path is stored, so each item keeps
    			// at most one file on disk.
    			if(!delPath.equals("")){
    				File file=new File(delPath);
    				Log.d("SALES", "删除的图片路径："+delPath);
    				if(file.exists()){
    					Boolean flag=file.delete(); 
    					Log.d("SALES", "删除是否成功："+flag);
    				}
    			}
    			csDao.modifyPicPath(checkIds[currentGroup][currentChild], mPhotoPath);
    			// Rebuilding re-expands currentGroup, so the row that just got its photo stays in
    			// view.
    			initList();
    	}
	}
}
@SuppressLint("SimpleDateFormat")
private String getPhotoFileName() {
	Date date = new Date(System.currentTimeMillis());
	// The quoted 'IMG' is literal text, giving names such as IMG_yyyyMMdd_HHmmss.jpg once ".jpg"
	// is added.
	SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
	return dateFormat.format(date) + ".jpg";
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {

	// Menu items are matched by their title text, which must equal the titles in the menu
	// resource.
	if(item.getTitle().equals("重置")){
		// Deletes every stored photo file, then has the DAO reset all rows, and redraws the list
		// from that state.
		List<CheckStore> css= csDao.getAllCheckStores();
		for(int i=0;i<css.size();i++){
			String delPath=	css.get(i).getPicPath();
			
			if(!delPath.equals("")){
				File file=new File(delPath);
				Log.d("SALES", "删除的图片路径："+delPath);
				if(file.exists()){
					Boolean flag=file.delete(); 
					Log.d("SALES", "删除是否成功："+flag);
				}
				
			}
		}
		
		
		csDao.reset(csDao.getAllCheckStores());
		initList();
	}
	// Asks for the evaluator's login and password. An empty login only shows a toast, and the
	// dialog still closes because AlertDialog buttons dismiss it by default; the password may be
	// empty.
	if(item.getTitle().equals("提交")){
        LayoutInflater factory = LayoutInflater.from(this);
    	final View dialogView = factory.inflate(R.layout.input_dialog, null);
    	
    	AlertDialog dlg=new AlertDialog.Builder(this)
    	.setTitle("请输入评比人员信息:")
    	.setView(dialogView)
    	
    	.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {

    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		
    		EditText strInput1 = (EditText) dialogView
    				.findViewById(R.id.edt_dialog_input1);
    		EditText strInput2 = (EditText) dialogView
    				.findViewById(R.id.edt_dialog_input2);
    		if(strInput1.getText().toString().trim().equals("") ){
    			Toast.makeText(ExhibitionSenseCheckActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
    		}else{
    			checkLogin= strInput1.getText().toString().trim();
    			checkPwd= strInput2.getText().toString().trim();
    			submitCheckInfo();
    		}
    		
    	}
    	}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			 
    			
    		}
    		}).create();
    	
    	dlg.show();
	}
	return super.onOptionsItemSelected(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// The titles of these items must match the strings tested in onOptionsItemSelected.
	getMenuInflater().inflate(R.menu.exhibition_sense_check, menu);
	return true;
}

@Override
public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
	// Packages meant for other receivers are ignored.
	if (this == rcver) {
		ArrayList<Field> fds = pkg.getData();
		Log.d("EXHIBITION", "***********************fds.zize():"+fds.size());
		// The first field always carries a result code. Any code other than 1 dismisses the
		// dialog, shows the disabled-device message and skips the reply.
		ResultField fd0 = (ResultField) fds.get(0);
		int rlt = fd0.optRltCode;
		Log.d("EXHIBITION","*********************"+ rlt);
		if (rlt != 1) {
			pdialog.dismiss();
			Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			return;
		}
		int tid = pkg.getTid();
		switch (tid) {
		case 106:
			pdialog.dismiss();
			RspRefreshCheckStore fd= (RspRefreshCheckStore) fds.get(1);
			
			String checkId= fd.checkId;
			String parentId= fd.parentId;
			String title=  fd.title;
			String level= fd.level;
			String score= fd.score;
			Log.d("EXHIBITION", "checkId:"+checkId);
			Log.d("EXHIBITION", "parentId:"+parentId);
			Log.d("EXHIBITION", "title:"+title);
			Log.d("EXHIBITION", "level:"+level);
			Log.d("EXHIBITION", "score:"+score);
			
			// Each field is a list of values joined by SPLITALL, and entry i of every array forms
			// one row; for example, a checkId of "3normalSplit4" yields ["3","4"]. The loop below
			// indexes all five arrays by the length of checkIds.
			String[] checkIds=checkId.split(SPLITALL);
			String[] parentIds=parentId.split(SPLITALL);
			String[] titles=title.split(SPLITALL);
			String[] levels=level.split(SPLITALL);
			String[] scores=score.split(SPLITALL);
			// Every local row and its photo file are removed, so the server list fully replaces
			// local data, including checked flags.
			List<CheckStore> delCss=csDao.getAllCheckStores();
			Integer[] delIds=new Integer[delCss.size()];
			for(int i=0;i<delIds.length;i++){
				delIds[i]=delCss.get(i).getCheckId();
				String delPath=	delCss.get(i).getPicPath();
				if(!delPath.equals("")){
					File file=new File(delPath);
					Log.d("SALES", "删除的图片路径："+delPath);
					if(file.exists()){
						Boolean flag=file.delete(); 
						Log.d("SALES", "删除是否成功："+flag);
					}
					
				}
		
				
			}
			csDao.delete(delIds);
			for(int i=0;i<checkIds.length;i++){
				// New rows start unchecked, with an empty photo path.
				CheckStore cs=new CheckStore(Integer.parseInt(checkIds[i]),Integer.parseInt(parentIds[i]),titles[i],Integer.parseInt(levels[i]),scores[i],0,"");
				csDao.save(cs);
			}
			
			initList();
			break;
		case 110:
			pdialog.dismiss();
			RspSubmitCheck fieldSc= (RspSubmitCheck) fds.get(1);
			// Result codes 0 to 3 each show a toast; any other value shows nothing.
			switch (fieldSc.rltCode) {
			case 0:
				Toast.makeText(
						this,
						"数据插入失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
				
			case 1:
				Toast.makeText(
						this,
						 "检核信息上传成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(
						this,
						"用户名或密码不正确", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(
						this,
						"评比用户不存在或已被停用", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
			
		}
	}
}
@Override
public void handleErrorEvent(IHandlePackage rcver, Event event) {
	// Only event 5 is handled. The warning appears only while the progress dialog is still
	// showing; otherwise the event is just logged.
	if (rcver == this) {
		int id = event.eventID;
		switch (id) {
		
		case 5:
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				AlertDialog dlg=new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.warning))
				.setMessage("刷新数据失败，请检查网络")
				.setPositiveButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
					
		        	@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("SALES","&(((((((((((((((n");
					}
				}).create();
				dlg.show();
			} else {
				Log.d("EXHIBITION","dialog已经消失");
			}
			break;
		}
	}
}
}
