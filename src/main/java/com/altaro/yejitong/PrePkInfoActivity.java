/*
 * Shows a staff profile screen in one of two modes. With no store in the launching intent it shows
 * the user's own details from the loaded properties; with a store it fetches another person's
 * details from the server and lets the user send a praise. onCreate reads the intent extras and
 * fills the views, calling refreshInfo for a store, and tapping the praise image calls praise.
 * Both requests put searchId into a JSON body, send it through ServiceClient with this activity as
 * receiver, and keep a blocking ProgressDialog in the shared pdialog field. Replies arrive in
 * handlePackage, which closes the dialog and updates the views by package tid, while
 * handleErrorEvent closes it on error event 5.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.helper.ImageUtil;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspPraise;
import com.ralrevo.Package2.RspSearchManagerInfo;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IHandlePackage so ServiceClient can deliver replies and error events back here; both
 * callbacks ignore anything addressed to another receiver.
 */
public class PrePkInfoActivity extends BaseActivity implements IHandlePackage{
	private ActionBar actionBar;
	private ImageView imgHead;
	private TextView tvName;
	private TextView tvAge;
	private TextView tvHobby;
	private TextView tvSignature;
	private TextView tvPraise;
	private ImageView imgPraise;
	private TextView tvStore;
	private TextView tvLevel;
	private Properties prop;
	private ProgressDialog pdialog;
	/**
	 * Taken from the "search_id" extra and sent as "searchMobile" in every request.
	 */
	private String searchId;
	/**
	 * Null means the screen shows the user's own profile; any non-null value, even an empty one,
	 * switches to the remote profile with praise controls.
	 */
	private String store="";
	private int level=0;
	private String SPLITPK="splitPk";
	private LinearLayout layoutPraise;
	/**
	 * Order matters: prop must be loaded before the intent branch reads STORE_NAME, NAME and the
	 * other keys, and store must be set before the network check decides whether to call
	 * refreshInfo.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_pk_info);
		actionBar=getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_3));
		actionBar.setIcon(R.drawable.preformance_head);
		prop = PropertiesUtil.loadConfig(this);
		
		imgHead=(ImageView) findView(R.id.img_manager_head);
		imgPraise=(ImageView) findView(R.id.img_praise);
		tvName=(TextView)findView(R.id.tv_manager_name);
		tvAge=(TextView)findView(R.id.tv_manager_age);
		tvHobby=(TextView)findView(R.id.tv_manager_hobby);
		tvSignature=(TextView)findView(R.id.tv_manager_signature);
		tvPraise=(TextView)findView(R.id.tv_praise);
		tvStore=(TextView)findView(R.id.tv_store);
		tvLevel=(TextView)findView(R.id.tv_level);
		layoutPraise=(LinearLayout) findViewById(R.id.llll);

		Intent it =getIntent();
		if(it!=null){
			// The "imagebytes" extra wins. Otherwise "bitmap" is tried, and if that extra is
			// absent its null array throws inside the try, so the default head image is set
			// instead.
			if(it.getByteArrayExtra("imagebytes")!=null){
				imgHead.setImageBitmap(BitmapFactory.decodeByteArray(it.getByteArrayExtra("imagebytes"), 0, it.getByteArrayExtra("imagebytes").length));
			}else{//没有传入图片数据
				try{
					byte[]bis=it.getByteArrayExtra("bitmap");
					Bitmap bitmap=BitmapFactory.decodeByteArray(bis,0,bis.length);
					imgHead.setImageBitmap(bitmap);
				}catch(Exception e){
					imgHead.setBackgroundResource(R.drawable.no_head_img2);
					e.printStackTrace();
				}
			}
			searchId=it.getStringExtra("search_id");
			store=it.getStringExtra("store");
			Log.d("TAG","searchId:"+searchId);
			// With no store the text comes from the local properties and the praise row is hidden.
			if(store==null){
					//获取不到商店
				tvStore.setText(prop.getProperty("STORE_NAME"));
				tvName.setText(prop.getProperty("NAME"));
				tvAge.setText(prop.getProperty("AGE"));
				tvHobby.setText(prop.getProperty("HOBBY"));
				tvSignature.setText(prop.getProperty("SIGNATURE"));
				//不显示赞
				tvPraise.setVisibility(View.GONE);
				imgPraise.setVisibility(View.GONE);
				layoutPraise.setVisibility(View.GONE);
			}
			else{
				tvStore.setText(store);
				//显示赞
				tvPraise.setVisibility(View.VISIBLE);
				imgPraise.setVisibility(View.VISIBLE);
				layoutPraise.setVisibility(View.VISIBLE);
			}
			
			if(store==null)//如果是自己，显示个人资料
			{
				// The own profile gets the manager title only when USER_NODETYPE is exactly "25",
				// otherwise the personal title.
				if(prop.getProperty("USER_NODETYPE").equals("25")){
					actionBar.setTitle("店长资料");
				}else{
					actionBar.setTitle("个人资料");
				}
			}
			else//如果不是自己，显示店长资料
			{
				actionBar.setTitle("店长资料");
			}
		}
		// Without a network only a short toast is shown (duration 0 is LENGTH_SHORT) and nothing
		// is requested. With a network, a request is sent only for another person's profile.
		if(this.isNetWorkConnected(this)){
			if(store != null){
				refreshInfo();
			}
		}else{
			Toast.makeText(this, "请检查网络", 0).show();
		}
		// The store check repeats the one that hid the praise controls, so a click never sends a
		// praise request for the user's own profile.
		imgPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(store != null){
					praise();
				}
			}
		});
	}
	
	/**
	 * Sends request type 89 with the searched person's identifier; handlePackage later updates
	 * only the praise text and count when a package with tid 90 arrives.
	 */
	protected void praise(){
		// show progress dialog
		pdialog = new ProgressDialog(this);
		pdialog.setTitle(getResources().getString(R.string.wait));
		pdialog.setMessage("正在为您的小伙伴点赞^^");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		// The dialog cannot be cancelled by the user. It is closed by handlePackage, by error
		// event 5, or at once when no request is sent.
		pdialog.setCancelable(false);
		pdialog.show();
		
		JSONObject json=new JSONObject();
		try {
			json.put("searchMobile", searchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strJson=json.toString();
		
		int reqType=89;
		
		// IS_OFFLINE_MODE must parse as an integer. Any value other than 0 skips the request and
		// closes the dialog at once, so no callback follows.
		int isOfflineMode=Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
		if(isOfflineMode==0){
			Package pkg=WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		}else{
			pdialog.dismiss();
		}
		
	}
	
	/**
	 * Same flow as praise but with request type 87; handlePackage fills the name, age, hobby,
	 * signature and praise views for tid 88. Each call replaces pdialog, so the callbacks dismiss
	 * only the latest dialog.
	 */
	private void refreshInfo(){
		// show progress dialog
		pdialog = new ProgressDialog(this);
		pdialog.setTitle(getResources().getString(R.string.wait));
		pdialog.setMessage("刷新数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		
		JSONObject json=new JSONObject();
		try {
			json.put("searchMobile", searchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strJson=json.toString();
		
		int reqType=87;
		
		int isOfflineMode=Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
		if(isOfflineMode==0){
			Package pkg=WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		}else{
			pdialog.dismiss();
		}
	}
	
	
	/**
	 * With a null context, or when getActiveNetworkInfo returns null because there is no active
	 * network, the result is false; otherwise the active network's isAvailable decides.
	 */
	public boolean isNetWorkConnected(Context ctx){
		if(ctx==null)
			return false;
		ConnectivityManager cm=(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwi=cm.getActiveNetworkInfo();
		if(nwi==null)
			return false;
		else
			return nwi.isAvailable();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pre_pk_info, menu);
		return true;
	}

	/**
	 * Loads a head image from headPath on a background thread via ImageUtil; any exception is
	 * logged and becomes a null result.
	 */
	private class LoadImgTast extends AsyncTask<Void, Integer, Bitmap>{
		private Context context;
		private String headPath;
		private LoadImgTast(Context context,String headPath){
			this.context=context;
			this.headPath=headPath;
		}
		@Override
		protected Bitmap doInBackground(Void... values) {
			Bitmap result;
			try{
					result=ImageUtil.getImageBitmap(headPath);
					if(result==null){
						result=null;
				}
			}catch(Exception e){
				e.printStackTrace();
				result=null;
			}
			
			return result;
		}


		/**
		 * Runs on the UI thread. A bitmap replaces the head image, while a null result sets the
		 * default head drawable as background; the log shows 1 or 0 to match.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			if(result!=null){
				Log.e("MAIN", "下载结果result:1");
				imgHead.setImageBitmap(result);
			}
			else{
				Log.e("MAIN", "下载结果result:0");
				imgHead.setBackgroundResource(R.drawable.no_head_img2);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// For this receiver the dialog is closed first, so it does not stay open even when the
		// result code reports an error.
		if (this == rcver) {
			if (pdialog != null) {
				pdialog.dismiss();
			}
			
			ArrayList<Field> fds = pkg.getData();
			Log.d("PK", "***********************fds.zize():"+fds.size());
			
			// Field 0 is read as a ResultField, and optRltCode must equal 1; otherwise a load
			// error toast ends handling before the tid is inspected.
			ResultField fd0 = (ResultField)fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("PK", "*********************" + rlt);
			
			if (rlt != 1) {
				Toast.makeText(this, getResources().getString(R.string.load_data_error),  Toast.LENGTH_SHORT).show();
				return;
			}

			int tid = pkg.getTid();
			// Field 1 is cast according to the tid. Tids other than 88 and 90 pass through with no
			// view change.
			switch (tid) {
			case 88: {
				RspSearchManagerInfo fd1=(RspSearchManagerInfo)fds.get(1);
				// rltCode 0 means no data was found; the views keep their earlier text.
				if (fd1.rltCode == 0) { 
					Toast.makeText(this, "抱歉，没有获取到数据",  Toast.LENGTH_SHORT).show();
					return;
				}
				
				String name = fd1.name;
				String age = fd1.age;
				String hobby = fd1.hobby;
				String signature = fd1.signature;
				String praiseMan = fd1.praiseMan;
				int praiseNum = fd1.praiseNum;
				String praisePath = fd1.praisePath;
				
				Log.d("PK", "**name:"+name);
				Log.d("PK", "**age:"+age);
				Log.d("PK", "**hobby:"+hobby);
				Log.d("PK", "**signature:"+signature);
				Log.d("PK", "**praiseMan:"+praiseMan);
				Log.d("PK", "**praiseNum:"+praiseNum);
				Log.d("PK", "**praisePath:"+praisePath);
				
				
				tvName.setText(name);
				tvAge.setText(age);
				tvHobby.setText(hobby);
				tvSignature.setText(signature);
				// For example, praiseMan "A" and praiseNum 3 give "A等3人觉得很赞", and tvLevel shows
				// "3".
				tvPraise.setText(praiseMan+"等"+praiseNum+"人觉得很赞");
				tvLevel.setText(praiseNum+"");
				break;
			}
			case 90:{
				RspPraise fd1=(RspPraise)fds.get(1);
				// rltCode 0 is reported as a praise already given, and the shown count is left
				// unchanged.
				if (fd1.rltCode == 0) { 
					Log.d("PK", "点赞失败");
					Toast.makeText(this, "已经为这个小伙伴点赞啦", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Log.d("PK", "点赞成功");
				Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
				String praiseMan = fd1.praiseMan;
				int praiseNum = fd1.praiseNum;
				
				Log.d("PK", "praiseMan:"+praiseMan);
				Log.d("PK", "praiseNum:"+praiseNum);

				
				tvPraise.setText(praiseMan+"等"+praiseNum+"人觉得很赞");
				tvLevel.setText(praiseNum+"");
				break;
			}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if(rcver==this){
			switch (event.eventID) {
			// Only event 5 is handled. The alert appears only if a dialog was created earlier, and
			// its button only logs before the alert closes.
			case 5:{
				if (pdialog != null) {
					pdialog.dismiss();
				
					Log.d("PK", "************event.eventDesp"+event.eventDesp);
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.warning))
							.setMessage(getResources().getString(R.string.data_interaction_error))
							.setPositiveButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.d("PK", "&(((((((((((((((n");
								}
							})
							.create();
					dlg.show();
				
				}
				break;
			}
			}
		}
		
	}
}
