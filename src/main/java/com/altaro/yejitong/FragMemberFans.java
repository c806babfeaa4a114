/*
 * Shows six tappable entries for member care: three open a single-choice dialog of stored phrases,
 * and three start the add-member, member-list and evaluation activities. For a phrase dialog, the
 * child catalogs of parent id 5720 come from CatalogDao, the entry's index picks one of them, and
 * MemberWordDao supplies its words, whose titles fill the list. Sharing copies the chosen title to
 * the clipboard and sends it as a WeChat text message through the IWXAPI handle made in
 * onCreateView. showWordDialog and its button listeners share wordContents and num, so each dialog
 * rebuilds wordContents before its listeners read it.
 */
package com.altaro.yejitong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.MemberWordDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.MemberWord;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.List;

/**
 *会员界面 FragMemberFans
 */

public class FragMemberFans extends Fragment {
	private View rootView;
	/**
	 * num holds the selected row across dialogs, with -1 meaning none. "返回" resets it, and so
	 * does a dialog without that row; otherwise, after sharing, the next dialog opens with the
	 * same row preselected.
	 */
	private int num=-1;
	/**
	 * Titles of the rows in the dialog shown most recently; the share button reads
	 * wordContents[num], so this array and num must describe the same list.
	 */
	private String[] wordContents;
	/**
	 * WeChat handle created once in onCreateView and used by the share button for every request.
	 */
	private IWXAPI api;
	private CatalogDao clDao;
	private MemberWordDao mwDao;
	private TextView tvBirthday,tvHoliday,tvDaily,tvAdd,tvList,tvSurvey;
	/**
	 * Creates the WeChat handle and both DAOs before returning the view, because the click paths
	 * below use them; all six entries share one listener that dispatches on view id.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frag_member_fans, container, false);
		//微信分享
		api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID");
		//获得DAO层对象
		mwDao=new MemberWordDao(getActivity());
		clDao=new CatalogDao(getActivity());
		//获得控件id
		tvBirthday = (TextView)rootView.findViewById(R.id.tv_birthday);
		tvHoliday = (TextView)rootView.findViewById(R.id.tv_holiday);
		tvDaily = (TextView)rootView.findViewById(R.id.tv_daily);
		tvAdd = (TextView)rootView.findViewById(R.id.tv_member_add);
		tvList = (TextView)rootView.findViewById(R.id.tv_member_list);
		tvSurvey = (TextView)rootView.findViewById(R.id.tv_survey);
		//控件加监听
		tvBirthday.setOnClickListener(onclicklistener);
		tvHoliday.setOnClickListener(onclicklistener);
		tvDaily.setOnClickListener(onclicklistener);
		tvAdd.setOnClickListener(onclicklistener);
		tvList.setOnClickListener(onclicklistener);
		tvSurvey.setOnClickListener(onclicklistener);
		return rootView;
	}
	
	
	
	/**
	 * The three phrase entries pass 0, 1 and 2, which showWordDialog uses as positions in the
	 * catalog list; the add entry tells AddMemberActivity its mode through the extra kind=add.
	 */
	private View.OnClickListener onclicklistener=new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_birthday:
				showWordDialog(0,"生日祝福");
				break;
			case R.id.tv_holiday:
				showWordDialog(1,"节假日提醒");
				break;
			case R.id.tv_daily:
				showWordDialog(2,"日常回访");
				break;
			case R.id.tv_member_add:
				Intent it=new Intent();
				it.setClass(getActivity(),AddMemberActivity.class);
				it.putExtra("kind", "add");
				startActivity(it);
				break;
			case R.id.tv_member_list:
				Intent it1=new Intent();
				it1.setClass(getActivity(), MemberListActivity.class);
				startActivity(it1);
				break;
			case R.id.tv_survey:
				Intent it2=new Intent();
				it2.setClass(getActivity(),CustomerEvaluateActivity.class);
				startActivity(it2);
				break;
			}
		}
	};
	
	//------------------------弹出"生日祝福""节日提醒"或"日常回访"对话框-------------------------
	protected void showWordDialog(int type,String title) {
		// type indexes this list directly, so it must hold at least type+1 catalogs; only the
		// empty case is caught here, with a toast and no dialog.
		List<Catalog> cls=clDao.getCatalogsByParentId(5720);
		if(cls.size()==0){
			Toast.makeText(getActivity(), "catalog为空，暂无话术", Toast.LENGTH_SHORT).show();
		}else{
			List<MemberWord> mws=mwDao.getWordsByCatalogId(cls.get(type).getCatalogId());
			if(mws.size()==0){
				Toast.makeText(getActivity(), "words为空，暂无话术", Toast.LENGTH_SHORT).show();
			}else{
				wordContents=new String[mws.size()];
				for(int i=0;i<wordContents.length;i++){
					wordContents[i]=mws.get(i).getTitle();
				}
				// Drops a selection left over from a longer list: with num 4 from a five-row
				// dialog and three rows now, 4>=3 gives -1, so nothing is preselected and share
				// does nothing until a row is tapped.
				if(num>=wordContents.length) num=-1;
				final Dialog dialog=new Dialog(getActivity());
				AlertDialog.Builder ad=new AlertDialog.Builder(getActivity());
				ad.setTitle(title);
				ad.setSingleChoiceItems(wordContents, num, new DialogInterface.OnClickListener() {//第二个参数num是默认选中的行，-1表示不选中，num为成员变量
					public void onClick(DialogInterface dialog, int which) {
						// Only records the tapped row; the dialog stays open until one of its
						// buttons is pressed.
						num=which;
					}
				});
				ad.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d("SALES", "num:"+num);
						// With no row chosen, pressing share just closes the dialog.
						if(num>=0){
							//内容复制到剪贴板，并分享给微信好友
							ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE); 
							// The same title is used for the clipboard, the message text and the
							// message description.
							cmb.setText(wordContents[num]);
							WXTextObject textObj = new WXTextObject();
							textObj.text = wordContents[num];
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.description = wordContents[num];
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// Tags the request with "text" followed by the current milliseconds.
							req.transaction = buildTransaction("text");
							req.message = msg;
							req.scene = 0;
							api.sendReq(req);
						}
					}
				});
				ad.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						num=-1;
					}
				});
				AlertDialog adl=ad.create();
				adl.show();
			}
		}
	}
	//------------------微信SDK所需方法-----------------------
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
