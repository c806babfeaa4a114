/*
 * Shows PicBoss photos in a grid and lets the user comment on one: tapping a cell's comment icon
 * opens a dialog for a star rating and text, submitComment shows a non-cancelable spinner and
 * sends a request of type 146 through ServiceClient, and handlePackage or handleErrorEvent later
 * report the outcome with a toast or alert. The pdialog field is shared between the send and the
 * two callbacks, which dismiss it.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

//展陈照片Adapter
public class ExhibitionPicBossGridAdapter extends BaseAdapter implements IHandlePackage{

	private Activity context;
	private List<PicBoss> list;
	/**
	 * Created anew by each submitComment call, so the callbacks always act on the spinner of the
	 * most recent submission.
	 */
	private ProgressDialog pdialog;
	
	public ExhibitionPicBossGridAdapter(Activity context,List<PicBoss> list) {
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
	private int index; 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 View view = context.getLayoutInflater().inflate(R.layout.item_exhibition_pic_boss_grid, null);
         final PicBoss item = list.get(position);
         ImageView picView = (ImageView)view.findViewById(R.id.img_pic);
         TextView picNameTv =  (TextView)view.findViewById(R.id.tv_pic_name);
         ImageView commentImg = (ImageView)view.findViewById(R.id.img_comment);
         picView.setImageBitmap(item.getBitmap());
         switch (item.getPicType()) {
		case 1:
			picNameTv.setText("橱窗");
			break;
		case 2:
			picNameTv.setText("产品");
			break;
		case 3:
			picNameTv.setText("店内");
			break;
		}
         // The listener captures item and position through the final locals, so each cell's dialog
         // submits the id of its own photo.
         commentImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				//弹出输入评论对话框
				LayoutInflater inflater = LayoutInflater.from(context);
				final View dialogView = inflater.inflate(R.layout.input_dialog_comment, null);
				AlertDialog dlg = new AlertDialog.Builder(context)  
				.setTitle("请输入评论信息:")  
				.setView(dialogView)  
				.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {  
						EditText edtComment=(EditText) dialogView.findViewById(R.id.edt_comment);
						RatingBar ratingBar = (RatingBar)dialogView.findViewById(R.id.ratingBar);
						// A rating of zero means no star was picked; the dialog closes with a
						// toast and nothing is sent.
						if(ratingBar.getRating()==0){
							Toast.makeText(context, "请勾选评分", Toast.LENGTH_SHORT).show();
						}else{
							// The cast drops any fraction, e.g. a rating of 3.5 is sent as 3.
							int score = (int)ratingBar.getRating();//评分
							String comment = edtComment.getText().toString().trim();//评论内容
							//发起评论请求
							submitComment(item.getId(),score,comment);
						}
					}  
				})  
				.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {  
						//什么都不做仅仅关闭对话框
					}  
				})  
				.create();  
				dlg.show(); 
			}
		});
		return view;
	}
	//发起评论请求
	private void submitComment(int id,int score,String comment){
		// The spinner cannot be cancelled. It is dismissed by a reply with a result other than 1,
		// by a 147 reply with result 1, or by network error 5 while it is showing.
		pdialog = new ProgressDialog(context);
		pdialog.setMessage("提交数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		try {
			// The body is a JSON object such as {"id":7,"score":3,"comment":"..."} with the
			// comment trimmed of surrounding whitespace, and it is handed with request type 146 to
			// CallWebServiceReq to build the package.
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("score", score);
			json.put("comment", comment);
			String strJson = json.toString();
			int reqType = 146;
			Package pkg = WebServiceCenter.CallWebServiceReq(context, reqType, strJson);
			// The adapter is passed as the receiver, and the callbacks below act only when the
			// receiver they are given is this adapter.
			ServiceClient.getInstance(context).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void handlePackage(IHandlePackage rcver, Package rt) {
		// Replies for other receivers are ignored. The first field is read as a ResultField whose
		// code gates the rest; any code other than 1 dismisses the spinner and ends in a toast.
		if (this == rcver ) {
			ArrayList<Field> fds = rt.getData();
			Log.d("EXHIBITION", "***********************fds.zize():"+fds.size());
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("EXHIBITION", "*********************"+rlt);
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(context, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {			
				// Only reply type 147 is acted on; its second field carries the outcome, 1 for
				// success and 0 for a failed insert, each shown as a toast.
				switch (rt.getTid()) {
				case 147:
					pdialog.dismiss();
					RspSubmitPicComment rspSubmitPicComment = (RspSubmitPicComment) fds.get(1);
					int result = rspSubmitPicComment.rltCode;
					switch (result) {
					case 0:
						Toast.makeText(context, "数据插入失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(context, "图片评论成功", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event e) {
		// Only event 5 is handled, and only while the spinner is still up; once a reply has
		// dismissed it, a late error is just logged.
		if (rcver == this) {
			int errorID = e.eventID;
			switch (errorID) {
			case 5:// 网络连接异常
				if(pdialog.isShowing()){
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(context)  
					.setTitle(context.getResources().getString(R.string.warning))  
					.setMessage("提交失败，请检查网络")  
					.setPositiveButton(context.getResources().getString(R.string.back), new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int which) {  
							Log.d("SALES","&(((((((((((((((n");
						}  
					})  
					.create();  
					dlg.show(); 
				}else{
					Log.d("EXHIBITION", "dialog已经消失");
				}
				break;
			}
		}
	}
}
