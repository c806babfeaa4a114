/*
 * Shows answered product feedback: rows received from the server come first, then answered entries
 * stored locally. onCreateView builds the list from current data, then refreshFeedback sends a
 * request through ServiceClient with this fragment as receiver and opens a progress dialog. The
 * reply arrives in handlePackage, which closes the dialog, splits the delimited reply fields into
 * parallel arrays, adds type 1 entries to webPfs, writes the others back through the DAO and
 * rebuilds the list. refreshId links the dialog's back button to the pending request, and
 * handleErrorEvent swaps the dialog for a warning on event 5.
 */
package com.altaro.yejitong;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.ProductFeedbackDao;
import com.altaro.yejitong.entity.ProductFeedback;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspRefreshProductFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 产品反馈更多界面
 */
public class FragProductFeedback extends Fragment implements IHandlePackage{
	private View rootView;
	private TextView tvMyFeedback;
	private ListView lstSolvedFb;
	private ProgressDialog pdialog;
	private ProductFeedbackDao pfDao ;
	/**
	 * Replaced on every initList call by a fresh DAO query, so it always reflects the latest local
	 * modify calls.
	 */
	private List<ProductFeedback> myPfs=new ArrayList<ProductFeedback>(); ;
	/**
	 * Entries are only added to this list here, so each successful reply appends to what earlier
	 * replies added.
	 */
	private List<ProductFeedback> webPfs=new ArrayList<ProductFeedback>();
	/**
	 * Separator between entries inside each reply field; each field is split on it, so the ith
	 * piece of every field describes the same entry.
	 */
	private String NORMALSPLIT = "normalSplit";
	/**
	 * Id returned by sendWebPackage; showDialog passes it to the back button's listener.
	 */
	private int refreshId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_product_feedback, container, false);
		pfDao = new ProductFeedbackDao(getActivity());
		lstSolvedFb = (ListView) rootView.findViewById(R.id.lst_solved_feedback);
		tvMyFeedback = (TextView) rootView.findViewById(R.id.tv_my_feedback); 
		tvMyFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), MyFeedbackActivity.class);
				FragProductFeedback.this.startActivity(it);
			}
		});
		// Runs before the refresh so locally stored answered entries appear at once; webPfs is
		// still empty at this point.
		initList();
		refreshFeedback();		//调用刷新产品反馈方法
		return rootView;
	}

	//刷新产品反馈
	private void refreshFeedback(){
		try {
			JSONObject json = new JSONObject();
			// The request body is just {"req_code":0}, sent as request type 37.
			json.put("req_code", 0);
			String strJson = json.toString();
			int reqType = 37;
			Package pkg = WebServiceCenter.CallWebServiceReq(getActivity(), reqType, strJson);
			// Registers this fragment as the receiver, which is why both handlers compare rcver
			// with this.
			refreshId = ServiceClient.getInstance(getActivity()).sendWebPackage(this, pkg);
			Log.e("DIALOG", "刷新Id为：" + refreshId);
			// The dialog is created after the send so refreshId already holds the new id when
			// SureButtonListener receives it.
			showDialog();
		} catch (Exception e) {
			// Any exception from building the JSON or sending is only printed, and no dialog is
			// shown in that case.
			e.printStackTrace();
		}
	}
	//显示进度条对话框
	private void showDialog(){
		pdialog = new ProgressDialog(getActivity());
		pdialog.setMessage("更新数据中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setButton(getActivity().getResources().getString(R.string.back),new SureButtonListener(pdialog,getActivity(),refreshId));
		pdialog.setIndeterminate(true);
		// Not cancelable, so only the back button, a reply or error event 5 closes it.
		pdialog.setCancelable(false);
		pdialog.show();
	}
	//初始化LIST 并映射 
	private void initList() {
		// One map per row, with keys matching the from-array of the adapter below; server rows are
		// added first, then local ones.
		List<Map<String, Object>> temp = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < webPfs.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			ProductFeedback pf = webPfs.get(i);
			map.put("question", "问题：" + pf.getQuestion());
			map.put("answer", "回复：" + pf.getAnswer());
			map.put("type", "后台分享");
			temp.add(map);
		}
		myPfs = pfDao.getFeedbacksByHasAnswer(1);
		for (int i = 0; i < myPfs.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			ProductFeedback pf = myPfs.get(i);
			map.put("question", "问题：" + pf.getQuestion());
			map.put("answer", "回复：" + pf.getAnswer());
			map.put("type", "我的反馈");
			temp.add(map);
		}
		// The keys question, answer and type fill tv_question, tv_answer and tv_sourse in that
		// order.
		SimpleAdapter sa = new SimpleAdapter(getActivity(),temp,R.layout.item_solved_feedback,
				new String[]{"question","answer","type"},new int[]{R.id.tv_question,R.id.tv_answer,R.id.tv_sourse});
		lstSolvedFb.setAdapter(sa);
	}
	
	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		if(this==rcver){
			ArrayList<Field> fds = pkg.getData();
			Log.d("PRODUCT", "***********************fds.zize():"+fds.size());
			// The first field is always read as a ResultField; any result code other than 1 shows
			// a toast and leaves the list unchanged.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("PRODUCT", "*********************" + rlt);
			// Dismissed before branching so the dialog closes on both failure and success.
			pdialog.dismiss();
			if(rlt != 1){
				Toast.makeText(getActivity(), "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			}else{
				// Only reply tid 38 is handled; other tids just close the dialog.
				int tid = pkg.getTid();
				switch(tid){
				case 38:
					RspRefreshProductFeedback fd1 = (RspRefreshProductFeedback)fds.get(1);
					String fbId = fd1.fbId;
					String question = fd1.question;
					String answer = fd1.answer;
					String type = fd1.type;
					Log.d("PRODUCT", "fbId:" + fbId );
					Log.d("PRODUCT", "question:" + question );
					Log.d("PRODUCT", "answer:" + answer );
					Log.d("PRODUCT", "type:" + type );
					// An empty id field means the server has no entries, so only a toast is shown.
					if(fbId.equals("")){
						Toast.makeText(getActivity(), "暂无产品反馈信息", Toast.LENGTH_SHORT).show();
					}else{
						// Fields are parallel. For example, fbId "7normalSplit9" with type
						// "1normalSplit2" gives two entries: 7 goes to webPfs and 9 is written
						// locally. The loop runs over types.length, so every other field needs at
						// least that many pieces.
						String[] fbIds = fbId.split(NORMALSPLIT);
						String[] questions = question.split(NORMALSPLIT);
						String[] answers = answer.split(NORMALSPLIT);
						String[] types = type.split(NORMALSPLIT);
						for(int i = 0 ; i < types.length ; i++){
							if(Integer.parseInt(types[i]) == 1 ){
								ProductFeedback webPf = new ProductFeedback(fbIds[i],questions[i],answers[i],Integer.parseInt(types[i]));
								webPfs.add(webPf);
							}else{
								// Non-1 entries are stored through modify with the extra values 1,
								// 1 and an empty string; they then show up through initList's
								// local query if they match it.
								ProductFeedback modPf = new ProductFeedback(fbIds[i],questions[i],answers[i],1,1,"");
								pfDao.modify(modPf);
							}
						}
						// Rebuilds the adapter from scratch so the new server rows and modified
						// local rows both appear.
						initList();
					}
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if(rcver==this){
			int id = event.eventID;
			switch(id){
			case 5:         
				// Acts only while the progress dialog is still open, so an error after a reply has
				// already closed it shows nothing.
				if(pdialog.isShowing()){            
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(getActivity())     
							.setTitle(getResources().getString(R.string.warning))     
							.setMessage("请检查网络后重新加载")    
							.setPositiveButton(getResources().getString(R.string.back), 
									new DialogInterface.OnClickListener(){       
										// Empty handler; the AlertDialog closes itself when the
										// button is pressed.
										@Override          
										public void onClick(DialogInterface dialog, int which) {                      

										}               
							}).create();          
					dlg.show();//显示对话框 
				}
				break;	
			}
		}
	}
}
