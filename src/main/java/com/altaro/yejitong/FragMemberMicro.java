/*
 * Lists the catalogs under parent id 5724 and opens FragsaleNextActivity with the tapped catalog's
 * id, and also redeems an exchange code typed into a text field. Redeeming shows a spinner, wraps
 * {"code": ...} in a request of type 160 and hands it to ServiceClient with this fragment as
 * receiver. The reply comes back through handlePackage and failures through handleErrorEvent; both
 * ignore calls for other receivers, and both close the spinner that veriftyExchangeCode opened, so
 * they rely on it having run first. The result code in the reply picks which toast or dialog the
 * user sees.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.Fragsale;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspExchangeCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragMemberMicro extends Fragment implements IHandlePackage {
    private View rootView;
    /**
     * Kept as a field so the item listener can map a row position back to its catalog; rows are
     * built in this list's order.
     */
    private List<Catalog> catlog;
    private EditText edtCode;
	/**
	 * Created anew by each veriftyExchangeCode call; handlePackage dismisses it without a null
	 * check, and handleErrorEvent checks isShowing first.
	 */
	private ProgressDialog pdialog;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frag_member_sale, container, false);
		ListView list = (ListView) rootView.findViewById(R.id.list1);
		TextView text1 = (TextView) rootView.findViewById(R.id.tv_member_add);
		edtCode = (EditText) rootView.findViewById(R.id.edt_code);
		
		text1.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ShowToast")
			public void onClick(View arg0) {
				// Trimming makes whitespace-only input count as empty, so it shows the toast
				// (duration 0, which is Toast.LENGTH_SHORT) instead of sending a request.
				String code = edtCode.getText().toString().trim();
				
				if (code.equals(""))
				{
					Toast.makeText(getActivity(), "请输入兑换码", 0).show();
				}
				else
				{
					veriftyExchangeCode(code);
				}
			}
		});
		
		
		Fragsale dp=new Fragsale(getActivity());
		
		CatalogDao cd=new CatalogDao(getActivity());
		catlog=cd.getCatalogsByParentId(5724);//通过父Id找到catalog里面的第二层,文件夹
		
		
		Log.d("eku", "cccccccccccccccccccccc"+catlog.size());
		// Each catalog becomes a map whose "name" key the adapter binds to R.id.t1, so row i shows
		// catlog.get(i).
		ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String, String>>();
		for(int i=0;i<catlog.size();i++){
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("name", catlog.get(i).getCatalogName());
			data.add(map);
			Log.d("eku", "cccccccccccccccccccccc"+catlog.get(i).getCatalogName());
		}
		
		SimpleAdapter adp = new SimpleAdapter(getActivity(),data, R.layout.fragsaleitem, new String[]{"name"},new int[]{R.id.t1});
		 list.setAdapter(adp);
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 public void onItemClick(AdapterView<?> arg0,View view,
		           int positin, long arg3) {
		  Intent it=new Intent();
		  it.setClass(getActivity(),FragsaleNextActivity.class); /**切换到下一层**/
		  // The clicked position indexes catlog directly, which holds because rows were built in
		  // the same order.
		  it.putExtra("id", catlog.get(positin).getCatalogId());
		  startActivity(it);
		 }
		 });
		return rootView;
    }
	
	/**
	 * The spinner is not cancelable, so it stays up until a callback dismisses it; if building or
	 * sending the request throws, the stack trace is printed and the spinner remains.
	 */
	protected void veriftyExchangeCode(String code) {
		pdialog = new ProgressDialog(getActivity());
	    pdialog.setMessage("正在验证兑换码...");
	    pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    pdialog.setIndeterminate(true);
	    pdialog.setCancelable(false);
	    pdialog.show();
	    
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			
			String strJson = json.toString();
			
			int reqType = 160;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(
					getActivity(), reqType, strJson);
			ServiceClient.getInstance(getActivity()).sendWebPackage(
					this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	@Override
    public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
        // Packages meant for another receiver are ignored.
        if (this == rcver) {
        	pdialog.dismiss();
        	ArrayList<Field> fds = pkg.getData();
        	Log.d("MEMBER", "***********************fds.zize():"+fds.size());
        	
        	// The first field carries an overall result; any optRltCode other than 1 shows the
        	// disabled-number toast and skips the exchange result.
        	ResultField fd0 = (ResultField)fds.get(0);
        	int rlt = fd0.optRltCode;
		    if (rlt != 1){
		    	Toast.makeText(getActivity(), "该手机编号已被停用", Toast.LENGTH_SHORT).show();   	
		    } else {
		    	// Only tid 161 is handled; for any other tid the spinner is closed and nothing is
		    	// shown.
		    	int tid = pkg.getTid();
		    	switch(tid){
		    	case 161:
		    		// The second field holds the exchange result: 0 invalid code, 1 success
		    		// dialog, 2 outside the exchange period, 3 already redeemed with its prize, 4
		    		// error; other codes show nothing.
		    		RspExchangeCode fd1 = (RspExchangeCode) fds.get(1);
					int code = fd1.rltCode;
					switch(code)
					{
					case 0:
						Toast.makeText(getActivity(), "抱歉，该兑换码无效", Toast.LENGTH_SHORT).show();
		    			break;
					case 1:
						// Html.fromHtml turns the font tag into styling so the prize text appears
						// green; the prize is inserted into the markup as is.
						CharSequence msg = Html.fromHtml("恭喜您，成功兑换了<font color=\"green\">" 
									+ fd1.prize + "</font>"); 
						AlertDialog dlg = new AlertDialog.Builder(getActivity())
			        	.setTitle("提示")
			        	.setMessage(msg)
			        	.setPositiveButton(getResources().getString(R.string.back),
			        				new DialogInterface.OnClickListener() {
			        					public void onClick(DialogInterface dialog, int which) {
			        					}
			        				}).create();
						dlg.show();
						break;
					case 2:
						Toast.makeText(getActivity(), "抱歉，该码不在活动兑换时间内", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(getActivity(), "抱歉，该码已被兑换为"+fd1.prize, Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(getActivity(), "抱歉，兑换码使用出现异常，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
		    	}
		    }
        }
    }
    
    @Override
    public void handleErrorEvent(IHandlePackage rcver, Event event) {
        // Events for other receivers are ignored.
        if (rcver != this) {
            return;
        }
        int id = event.eventID;
        switch (id) {       
        // Only event 5 is handled, and only while the spinner is still showing, so a later event
        // after dismissal shows no second alert.
        case 5:
        	if( pdialog.isShowing()){
        		pdialog.dismiss();
        		AlertDialog dlg = new AlertDialog.Builder(getActivity())
    	    	.setTitle(getResources().getString(R.string.warning))
    	    	.setMessage("兑换请求失败，请检查网络")
    	    	.setPositiveButton(getResources().getString(R.string.back),
    	    				new DialogInterface.OnClickListener() {
    	    					public void onClick(DialogInterface dialog, int which) {
    	    						Log.d("SALES", "&(((((((((((((((n");
    	    					}
    	    				}).create();
    			dlg.show();
        	}
            break;
        }
    }
    
}
