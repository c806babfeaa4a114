/*
 * Shows PicBoss pictures, whose bitmaps are already decoded, in a grid labeled by picture type. It
 * also acts as a network receiver for submitting a score and comment on a picture. submitComment
 * shows a non-cancelable progress dialog and sends a JSON request of type 146 through
 * ServiceClient, with this adapter as receiver. Replies come back through handlePackage, and
 * failures through handleErrorEvent. Both check that they are the addressed receiver, dismiss the
 * dialog and report the outcome with a toast or alert. Both handlers dereference pdialog, so they
 * rely on submitComment having run first.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.R;
import com.altaro.yejitong.entity.PicBoss;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSubmitPicComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SalesPicBossGridAdapter extends BaseAdapter implements IHandlePackage {
	private Activity context;
	private List<PicBoss> list;
	private int index;
	/**
	 * Created in submitComment and dismissed by whichever reply or error handler runs.
	 */
	private ProgressDialog pdialog;
	
	
	public SalesPicBossGridAdapter(Activity context,List<PicBoss> list){
		this.context = context;
		this.list = list;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = context.getLayoutInflater().inflate(R.layout.item_exhibition_pic_boss_grid, null);
		PicBoss item = list.get(position);
		ImageView pic = (ImageView)view.findViewById(R.id.img_pic);
		TextView name = (TextView)view.findViewById(R.id.tv_pic_name);
		ImageView comment = (ImageView)view.findViewById(R.id.img_comment);
		// The comment icon is hidden on every row.
		comment.setVisibility(View.INVISIBLE);
		
		
		pic.setImageBitmap(item.getBitmap());
		// Types 1–4 map to fixed labels; any other type keeps the layout's default text.
		switch(item.getPicType()) {
		case 1:name.setText("门店");break;
		case 2:name.setText("橱窗");break;
		case 3:name.setText("岛柜");break;
		case 4:name.setText("背柜");break;
		}
		
		
		return view;
	}
	private void submitComment(int id,int score,String comment){
		pdialog = new ProgressDialog(context);
		pdialog.setMessage("提交数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		// Because it cannot be cancelled, it stays up until handlePackage or handleErrorEvent
		// dismisses it.
		pdialog.setCancelable(false);
		pdialog.show();
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("score", score);
			json.put("comment", comment);
			String strJson = json.toString();
			// The request goes out as type 146; the matching reply is handled below as tid 147.
			int reqType = 146;
			Package pkg = WebServiceCenter.CallWebServiceReq(context, reqType, strJson);
			// Passing this makes ServiceClient hand the reply or error back to this adapter's
			// handlers with this as the receiver.
			ServiceClient.getInstance(context).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// Packages addressed to any other receiver are ignored.
		if(this == rcver){
		ArrayList<Field> fds = pkg.getData();
		Log.d("EXHIBITION","***********************fds.zize():" + fds.size());
		// The first field carries the overall result code. Any value other than 1 dismisses the
		// dialog and reports the phone number as disabled.
		ResultField fd0 = (ResultField) fds.get(0);
		int rlt = fd0.optRltCode;
		Log.d("EXHIBITION","*********************" + rlt);
		if(rlt != 1)//手机编号出错或已被停用
		{
			pdialog.dismiss();
			Toast.makeText(context, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
		}else{//请求执行成功
			int tid = pkg.getTid();
			switch(tid){
			// Only tid 147 is handled here; for any other tid the dialog is left open.
			case 147:
				pdialog.dismiss();
				 // The second field holds the submit result: 0 means the insert failed and 1 means
				 // success. Other values show nothing.
				 RspSubmitPicComment fieldpc = (RspSubmitPicComment)fds.get(1);
				switch (fieldpc.rltCode) {
				case 0:
					Toast.makeText(context, "数据插入失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(context, "图片评论成功", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	 }
	}
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if(rcver == this){
			int id = event.eventID;
			switch(id)
			{			   
				// On event 5, a still-showing progress dialog is replaced by a network-failure
				// alert. If it is already gone, the event is only logged.
				case 5:
					if(pdialog.isShowing()){
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.warning))
					.setMessage("提交失败，请检查网络")
					.setPositiveButton(context.getResources().getString(R.string.back),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							Log.d("SALES", "&(((((((((((((((n");
						}
					}).create();
					dlg.show();
					}else
					{
						Log.d("EXHIBITION", "dialog已经消失");
					}
				    break;
			}
		}
	}

}
