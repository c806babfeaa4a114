/*
 * Shows a paged grid of one salesperson's pictures fetched from a web service. onCreate reads the
 * node and sales ids from the intent extras, shows a blocking spinner and calls refreshData, which
 * sends a type 120 JSON request carrying the page counter mark. handlePackage takes a tid 121
 * reply, decodes each picture, writes it to storage as a JPEG, appends it to epbs and rebuilds the
 * grid, then advances mark so the next pull-up fetches the next batch. Tapping a picture opens
 * ShowPhotosNewActivity with every saved path, and onDestroy deletes those files.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.SalesPicBossGridAdapter;
import com.altaro.yejitong.entity.PicBoss;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.helper.PullToRefreshView;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshSalePics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class SalesPicGridBossActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, IHandlePackage {
    private ActionBar actionBar;
	private Properties prop;
    PullToRefreshView mPullToRefreshView;
    GridView mGridView;
    
    /**
     * Grows across batches and is never cleared, so the grid always shows every picture loaded so
     * far.
     */
    private List<PicBoss> epbs = new ArrayList<PicBoss>();     //销售图片信息列表
    /**
     * Page counter sent with each request, starting at 1; it only advances after a reply that
     * holds pictures, and a value of 1 marks the first load.
     */
    private int mark = 1;
    private String nodeId = "";
    private String salesId = "";
    private ProgressDialog pdialog; // 进程条
 
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_pic_grid_boss);
        actionBar = getActionBar();
        actionBar.setTitle("图片列表");
        actionBar.setIcon(R.drawable.sales_head);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_bg_section_7));
		prop = PropertiesUtil.loadConfig(this);        //读取配置文件
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mGridView = (GridView) findViewById(R.id.gridview);          // 图片列表
        mPullToRefreshView.setOnFooterRefreshListener(this);         // 上拉加载更多
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        
        // Both values go into every request; Bundle.getString gives null for a missing key.
        Bundle bd = this.getIntent().getExtras();                    // 获取节点号和销售员编号
        nodeId = bd.getString("node_id");
        salesId = bd.getString("sales_id");
        
        // 滚动条
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新图片中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		// Not cancelable, so it stays up until handlePackage or network error event 5 dismisses
		// it.
		pdialog.setCancelable(false);
		pdialog.show(); // 显示进度条
		refreshData();
    }
    
    private void refreshData(){
		try {
			JSONObject json = new JSONObject();
			json.put("node_id", nodeId);
			json.put("mark", mark);
			json.put("sales_id", salesId);
			String strJson = json.toString();
			int reqType = 120;
			// The activity passes itself as receiver, so the reply comes back through
			// handlePackage or handleErrorEvent, which check that receiver.
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void initList(){
    	// The listener captures this array, so the viewer gets the paths as they were when the
    	// grid was last rebuilt.
    	String[] picPaths = new String[epbs.size()];
    	for(int i = 0; i < picPaths.length; i++){
    		picPaths[i] = epbs.get(i).getPicPath();
    	}
    	
    	SalesPicBossGridAdapter adapter = new SalesPicBossGridAdapter(this, epbs);    //初始化GridView适配器
    	mGridView.setAdapter(adapter);
    	mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			Intent it = new Intent();
    			it.setClass(SalesPicGridBossActivity.this, ShowPhotosNewActivity.class);
    			Bundle bd = new Bundle();
    			bd.putInt("position", position);         // 点击图片的位置
    			bd.putStringArray("pic_paths", picPaths);// 图片路径
    			it.putExtras(bd);
    			startActivity(it);
    		}
    	});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sales_pic_grid_boss, menu);
        return true;
    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//在网络中读取下一批图片
		refreshData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down fetches nothing; after 1000 ms it only ends the header animation and hints
		// that more pictures come from pulling up.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(SalesPicGridBossActivity.this, "没有更多数据，请尝试上拉加载更多图片", Toast.LENGTH_SHORT).show();
			}
		}, 1000);
		
	}
	
	@Override
	protected void onDestroy(){
		// Removes every saved picture file, so the files exist only while this activity lives.
		String[] picPaths = new String[epbs.size()];
		for(int i = 0; i < picPaths.length; i++){
	    	picPaths[i] = epbs.get(i).getPicPath();
			File file = new File(picPaths[i]);
			Log.d("FIELD", "删除的图片路径：" + picPaths[i]);
			if(file.exists()){
				 Boolean flag = file.delete();
				 Log.d("FIELD", "删除是否成功：" + flag);
			}
		}
		super.onDestroy();
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Runs before the receiver check, so the footer indicator stops for any package.
		mPullToRefreshView.onFooterRefreshComplete();
		if(this == rcver){
			if(pdialog != null){    //刷新完数据，滚动条消失
				pdialog.dismiss();
			}

			ArrayList<Field> fds = pkg.getData();
			Log.d("SALES", "***********************fds.zize():" + fds.size());
			// The first field is always read as the result; a code other than 1 shows a message
			// and returns, leaving mark and the list unchanged.
			ResultField fd0 = (ResultField)fds.get(0); 
			int rlt = fd0.optRltCode;
			Log.d("SALES", "*********************" + rlt);
			if(rlt != 1){
				Toast.makeText(SalesPicGridBossActivity.this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			int tid = pkg.getTid();
			switch(tid){
			    case 121:
		    		// A single field means the reply holds only the result and no pictures; mark
		    		// tells an empty shop (first load) from the end of the list.
		    		if(fds.size() == 1){
		    			//未读取到图片
		    			if(mark == 1){
		    				//第一次读取
		    				Toast.makeText(SalesPicGridBossActivity.this, "该店铺暂未提交图片", Toast.LENGTH_SHORT).show();
		    			} else {
		    				Toast.makeText(SalesPicGridBossActivity.this, "没有更多图片", Toast.LENGTH_SHORT).show();
		    			}
		    		} else {
			    		//读取到图片
			    		for(int i = 1; i < fds.size(); i++){
			    			RspRefreshSalePics fd = (RspRefreshSalePics)fds.get(i);  
			    			int id = fd.id;
			    			int picType = fd.picType;
			    			String time = fd.time;
			    			byte[] buf = fd.picContentBuf;
			    			Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
			    			String state = Environment.getExternalStorageState();
			    		    String filesDir;
			    		    // Uses the app's external pictures folder when storage is mounted,
			    		    // otherwise the PIC_SAVE_PATH value from the config file.
			    		    if (Environment.MEDIA_MOUNTED.equals(state)) {  
			    		    	filesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString(); //有内存卡  
			    		    	Log.d("SALES", "有内存卡:" + this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			    		    } else{ 
			    		    	filesDir = prop.getProperty("PIC_SAVE_PATH");   //无内存卡 
			    		    	Log.d("SALES", "无内存卡:"+this.getFilesDir());
			    		    } 
			    		    String filePath = filesDir + "/yjt/sales/";
			    		    // For id 42 under filesDir "/x" this gives
			    		    // "/x/yjt/sales//sales42.jpg"; the same id always maps to the same
			    		    // file, which is overwritten.
			    		    String picPath = filePath + "/sales" + id + ".jpg"; // 文件路径  
			    		    if(bitmap == null){
			    		    	Log.d("SALES", "bitmap为空");
			    		    }else{
			    		    	Log.d("SALES", "bitmap不为空");
			    		    }
			    		    // Called even for a null bitmap, which leaves an empty file at
			    		    // picPath.
			    		    saveMyBitmap(bitmap, filePath, picPath);
			    			PicBoss epb = new PicBoss(id, picType, time, bitmap, picPath, 0, "");
			    			epbs.add(epb);
			    		}
			    		// Advances once per batch, not once per picture.
			    		mark++;
			    		this.initList();
		    		}
		    		
		    		break;
			}
		}
	}
	
	/**
	 * Creates the folder chain and the file, opens a stream that truncates it and writes the
	 * bitmap as JPEG at quality 100. Each IO failure is only printed; a stream that can't be
	 * opened ends the method early, while flush or close failures don't stop the rest.
	 */
	public void saveMyBitmap(Bitmap mBitmap, String filePath, String picPath) {  
        			File dirFile = new File(filePath);  
        			if(!dirFile.exists()){              
        			dirFile.mkdirs();  
                        }  
                        File f = new File(picPath);
			try {  
    				if(!f.exists()){
    					f.createNewFile();  
    				}
			} catch (IOException e1) {  
				e1.printStackTrace();  
			}  
                        FileOutputStream fOut = null;  
			try {  
				fOut = new FileOutputStream(f);  
			} catch (FileNotFoundException e) {  
				e.printStackTrace();  
			}  
			// 文件无法打开时不保存
			if (fOut == null) {
				return;
			}
			if (mBitmap != null) {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);  
			}
			try {  
				fOut.flush();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}  
			try {  
				fOut.close();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}  
    }

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// Only event 5 is handled; the warning dialog appears only while the spinner still shows,
		// which is during the first load, so a failed pull-up only stops the footer animation.
		mPullToRefreshView.onFooterRefreshComplete();
		if ( rcver == this ){
			int id = event.eventID;
			switch( id ){
			case 5:			// 网络失败
				if(pdialog.isShowing()){
					pdialog.dismiss();
					android.app.AlertDialog dlg = new AlertDialog.Builder(this).
					setTitle(this.getResources().getString(R.string.warning)).
					setMessage("刷新数据失败，请检查网络后重试").
					setPositiveButton(this.getResources().getString(R.string.back),	new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.d("SALES", "&(((((((((((((((n");
						}
					}).create();
					dlg.show();
				}else{
					Log.d("SALES", "dialog已经消失");
				}
				break;
			}
		}
	}

}
