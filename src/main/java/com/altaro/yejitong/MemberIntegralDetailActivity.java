/*
 * Shows a member's points history as a list. onCreate reads the member id from the launching
 * intent, and refreshIntegral shows a blocking spinner and sends request type 135 through
 * ServiceClient with this activity as the receiver. The reply arrives in handlePackage, which
 * closes the spinner and checks the result field. For tid 136 it splits four parallel strings and
 * passes the arrays to MemberIntegralAdapter. A connection failure arrives instead as event 5 in
 * handleErrorEvent, so the pdialog field is shared by the request and both callbacks and must be
 * created first.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.MemberIntegralAdapter;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspMemberIntegralDetail;

import java.util.ArrayList;

import org.json.JSONObject;

public class MemberIntegralDetailActivity extends BaseActivity implements
		IHandlePackage {
	private ListView lstIntegral;
	private ProgressDialog pdialog;
	private ActionBar actionBar;
	/**
	 * Separator between entries inside each reply string; split treats it as a regex, but these
	 * letters carry no special meaning, so it matches literally.
	 */
	private String NORMALSPLIT="normalSplit";
	private String memberId;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_integral_detail);
		actionBar=this.getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_5));
		actionBar.setIcon(R.drawable.member_head);
		actionBar.setTitle("积分详情");
		lstIntegral=(ListView)findView(R.id.lst_integral);
		// The activity must be started with a "member_id" extra; if the intent carries no extras
		// at all, getExtras() returns null and this line throws.
		memberId=this.getIntent().getExtras().getString("member_id");
		refreshIntegral();
	}
	//加载积分信息
	private void refreshIntegral() {
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("更新数据中");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		// Not cancelable, so the spinner stays until handlePackage, handleErrorEvent or the catch
		// below dismisses it.
		pdialog.setCancelable(false);
		pdialog.show();
		try{
			JSONObject json=new JSONObject();
			json.put("member_id", memberId);
			String strJson = json.toString();
			int reqType = 135;
			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			// The send is asynchronous; the answer comes back later through handlePackage with
			// this activity as rcver.
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		}catch(Exception e){
			// Any failure while building or sending the request closes the spinner here and asks
			// the user to reload.
			e.printStackTrace();
			pdialog.dismiss();
			Toast.makeText(this, "请检查网络后重新加载", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.member_integral_detail, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		String remark;
		String time;
		String type;
		String integral;
		// Replies for other receivers can pass through this callback and are ignored.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MEMBER", "***********************fds.zize():" + fds.size());
			// The first field is always read as the overall result; only optRltCode 1 leads on to
			// the payload.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("MEMBER", "*********************" + rlt);
			// Dismissed before branching so that every reply for this receiver closes the spinner,
			// whatever its tid or result.
			pdialog.dismiss();
			if (rlt != 1) {
				Toast.makeText(this, "该手机编号已被停用",Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				case 136://会员积分
				{
					// The second field holds the payload, with each of its four strings packing
					// every record's value for one column.
					RspMemberIntegralDetail fd1 = (RspMemberIntegralDetail) fds.get(1);
					time=fd1.time;
					type=fd1.type;
					integral=fd1.integral;
					remark=fd1.remark;
					Log.d("MEMBER", "time:"+time);
					Log.d("MEMBER", "type:"+type);
					Log.d("MEMBER", "integral:"+integral);
					Log.d("MEMBER", "remark:"+remark);
					// rltCode 0 means the member has no points records, so nothing is split or
					// shown.
					if(fd1.rltCode==0)
					{
						Toast.makeText(this, "暂无积分信息", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Entry i of each array belongs to the same record, e.g. "anormalSplitb"
						// becomes {"a","b"}; split drops trailing empty strings, so the arrays
						// only line up if every column has the same count.
						String times[]=time.split(NORMALSPLIT);
						String types[]=type.split(NORMALSPLIT);
						String integrals[]=integral.split(NORMALSPLIT);
						String remarks[]=remark.split(NORMALSPLIT);
						initList(times,types,integrals,remarks);
						
					}
				}
				break;
				}
			}
		}
	}
	//初始化积分列表
	private void initList(String[] times, String[] types, String[] integrals,
			String[] remarks) {
		// Each call builds a new adapter and replaces the one already on the list.
		MemberIntegralAdapter mia=new MemberIntegralAdapter(this, times, types, integrals, remarks);
		lstIntegral.setAdapter(mia);
	
	}
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			// Only event 5 is handled; the alert appears only while the spinner is still up, so an
			// error after a reply was processed shows nothing.
			case 5:
				if(pdialog.isShowing())
				{
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(MemberIntegralDetailActivity.this)
							.setTitle(getResources().getString(R.string.warning))
							.setMessage("请检查网络后重新加载")
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {

										// The button does nothing beyond the dialog closing itself
										// on click.
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).create();
					dlg.show();
				}
				break;
			}
		}	
	}
}
