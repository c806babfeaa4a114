/*
 * Shows the list of readers of one notice. onCreate reads the notice id from the launching intent.
 * refreshReadList sends it as JSON in a type 144 web request and shows a spinner that cannot be
 * cancelled. The reply comes back through handlePackage, which closes the spinner and checks the
 * result code in the first field. For tid 145 it turns each remaining field into id, name, time
 * and image arrays, which initList passes to a NoticeListAdapter. Error event 5 arrives through
 * handleErrorEvent instead and replaces the spinner with a warning dialog.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.NoticeListAdapter;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspNoticeReadList;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoticeReadListActivity extends BaseActivity implements IHandlePackage{

	private ActionBar actionBar;
	private ListView lstNotice;
	private String noticeId;
	private ProgressDialog pdialog;
	/**
	 * Id returned by sendWebPackage for the pending request. It is passed to the dialog's back
	 * button listener, so it must be set before showDialog builds that listener.
	 */
	private int refreshId=0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_read_list);
		
		actionBar=getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_9));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("店长列表");
		actionBar.setIcon(R.drawable.notice_head);
		
		// The launching intent must carry extras with a notice_id string; it becomes the only key
		// of the request JSON.
		noticeId=getIntent().getExtras().getString("notice_id");
		lstNotice=(ListView)findView(R.id.lst_notice);
		refreshReadList();
	}

	private void refreshReadList(){
		// Any exception thrown while building or sending the request is only printed. If it
		// happens before showDialog, no spinner appears.
		try {
			JSONObject json=new JSONObject();
			json.put("notice_id", noticeId);
			String strJson=json.toString();
			
			int reqType = 144;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			refreshId=ServiceClient.getInstance(this).sendWebPackage(this, pkg);	
			// Called after sendWebPackage so that refreshId already holds this request's id when
			// the button listener is created.
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void showDialog() {
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("刷新数据中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		pdialog.setButton("返回", new SureButtonListener(pdialog,this,refreshId));
		
		pdialog.setIndeterminate(true);
		// The back key cannot close the dialog. It closes only through its button or through the
		// reply and error handlers.
		pdialog.setCancelable(false);
		pdialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notice_read_list, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Packages arrive together with their intended receiver; any meant for another handler are
		// ignored.
		if (this != rcver)
			return;

		if(pdialog!=null){
			pdialog.dismiss();
		}
			
		ArrayList<Field> fds = pkg.getData();
		Log.d("NOTICE", "***********************fds.zize():"+fds.size()); 
		// Field 0 is always read as the result. A code other than 1 shows a toast and leaves the
		// list unchanged.
		ResultField fd0 = (ResultField)fds.get(0);
		int rlt = fd0.optRltCode;

		Log.d("NOTICE", "*********************"+rlt);
		if (rlt != 1) {
			Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
		}else{
			int tid = pkg.getTid();
			switch (tid) {
			case 145:
				// Field 0 is the result, so there is one reader per remaining field. With 4
				// fields, each array holds 3 entries, filled at index i-1.
				String[] ids=new String[fds.size()-1];
				String[] names=new String[fds.size()-1];
				String[] times=new String[fds.size()-1];
				Bitmap[] bitmaps=new Bitmap[fds.size()-1];
				
				Log.d("NOTICE", "共有"+(fds.size()-1)+"个阅读者");
				for(int i=1;i<fds.size();i++){
					Log.d("NOTICE", "第"+i+"个阅读者");
					RspNoticeReadList field=(RspNoticeReadList)fds.get(i);
					
					String id=field.id;
					String name=field.name;
					String time=field.time;
					byte[] buf=field.picContentBuf;
					// The picture bytes are decoded into a Bitmap stored in the same slot as that
					// reader's id, name and time.
					Bitmap bitmap=BitmapFactory.decodeByteArray(buf, 0, buf.length);
					
					ids[i-1]=id;
					names[i-1]=name;
					times[i-1]=time;
					bitmaps[i-1]=bitmap;
				}		
				initList(ids, names, times, bitmaps);
				break;
				
			}
		}
	}

	/**
	 * Each successful reply builds a new adapter that replaces the one already on the list.
	 */
	private void initList(String[]ids,String[]names,String[]times,Bitmap[]bitmaps){
		NoticeListAdapter nla=new NoticeListAdapter(this, ids, names, times, bitmaps);
		lstNotice.setAdapter(nla);
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			switch (id) 
			{
			case 5:
				// The warning appears only while the spinner is still showing; otherwise the event
				// is just logged.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.warning)).setMessage("刷新数据失败，请检查网络后重试").setPositiveButton(getResources().getString(R.string.back),new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											Log.d("SALES", "&(((((((((((((((n");
											
										}
									}).create();
					dlg.show();
				} else {
					Log.d("SALES", "dialog已经消失");
				}
				break;
				
			}
		}
	}
	
	
}
