/*
 * Fragment screen that lists stored work items, lets the user pick a sender and a receiver from a
 * locally cached person list, and uploads a typed message. onCreateView wires the views, registers
 * a broadcast receiver and fills the list (init1) and the spinners (innit). When the person cache
 * is empty it first requests the list from the server with refreshperson. Uploads either go out
 * through ServiceClient or, in offline mode, are saved to OfflineDao. Server replies come back
 * through handlePackage, which acts only when the receiver passed in is this fragment; spinner
 * picks are kept in index and index1 between those calls.
 */
package com.altaro.yejitong;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ForworkAdarpter;
import com.altaro.yejitong.dao.Forkwork;
import com.altaro.yejitong.dao.ForworkDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.PersonDao;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragwork extends Fragment implements IHandlePackage {
	private View rootView;
	private EditText e1;
	private Button b1;
	private Spinner sb1;
	private Spinner sb2;
	/**
	 * Rows for the work list adapter; a new list is built on every init1 call.
	 */
	private ArrayList<HashMap<String, String>> listxx;
	ForworkDao fd;
	/**
	 * Person names and ids from PersonDao, kept parallel so that ss[i] and id[i] describe the same
	 * person; both stay null until innit runs with a non-null list.
	 */
	private String[] ss;
	private String[] id;
	/**
	 * Positions picked in sb1 and sb2, used as indexes into ss and id when uploading.
	 */
	private int index = 0;
	private int index1 = 0;
	/**
	 * Position of the person whose id equals USER_NODEID, used as sb1's first selection; keeps its
	 * previous value if no id matches.
	 */
	private int flag1 = 0;
	PersonDao ped;
	/**
	 * Shared progress dialog: each refresh or upload replaces it, and the response and error
	 * handlers dismiss whichever one is current.
	 */
	private ProgressDialog pdialog;
	private com.altaro.yejitong.dao.OfflineDao olDao;
	private MyReceiver receiver;
	private Properties prop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_work, container, false);

		// Registered on the host activity so broadcasts with this action rebuild the list;
		// onDestroy unregisters it.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lx.activity.CountService");
		getActivity().registerReceiver(receiver, filter);

		ped = new PersonDao(getActivity());
		olDao = new OfflineDao(getActivity());

		fd = new ForworkDao(getActivity());
		// Loaded before init1 and innit because both read prop.
		prop = PropertiesUtil
				.loadConfig(getActivity());

		// init1 needs only rootView, fd and prop, so it can run before the buttons and spinners
		// are looked up.
		init1();
		b1 = (Button) rootView.findViewById(R.id.b1);
		e1 = (EditText) rootView.findViewById(R.id.e1);
		sb1 = (Spinner) rootView.findViewById(R.id.sb1);
		sb2 = (Spinner) rootView.findViewById(R.id.sb2);
		innit();

		// With no cached persons the spinners would be empty, so the list is fetched at once
		// behind a non-cancelable dialog that handlePackage or handleErrorEvent dismisses.
		if (ped.getAll().size() == 0) {
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("正在刷新");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.show();
			refreshperson();
		}
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				refreshforwork();

			}
		});

		Button refresh = (Button) rootView.findViewById(R.id.refresh);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pdialog = new ProgressDialog(getActivity());
				pdialog.setMessage("正在刷新");
				pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdialog.setIndeterminate(true);
				pdialog.setCancelable(false);
				pdialog.show();
				refreshperson();
			}
		});
		
		// Tapping the input field reloads the work list from the database.
		e1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				
				init1();
			}
			
		});
		return rootView;
	}

	/**
	 * Rebuilds the list from ForworkDao with 1-based numbered titles whose status text depends on
	 * whether state equals "1". Content of 18 or more characters is cut to its first 18 plus
	 * "...", so a 20-character text shows 18 characters and the ellipsis, while content1 keeps the
	 * full text.
	 */
	private void init1() {
		List<Forkwork> lists = fd.getAll();
		listxx = new ArrayList();
		for (int i = 0; i < lists.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (lists.get(i).getContent().length() >= 18) {
				map.put("content",
						lists.get(i).getContent().substring(0, 18) + "...");
			} else {
				map.put("content", lists.get(i).getContent());
			}
			map.put("content1", lists.get(i).getContent());
			map.put("one", lists.get(i).getOne());
			map.put("two", lists.get(i).getTwo());

			if (lists.get(i).getState().equals("1")) {
				map.put("title", (i + 1) + "." + "未接收");
			} else {
				map.put("title", (i + 1) + ".已接收");
			}

			map.put("time", lists.get(i).getTime());
			map.put("id", lists.get(i).getId());
			map.put("to", lists.get(i).getTo());
			listxx.add(map);
		}
		ListView list = (ListView) rootView.findViewById(R.id.list1);

		// The adapter is given the current value of refresh, which MyReceiver sets from broadcast
		// extras before calling init1.
		final ForworkAdarpter adp = new ForworkAdarpter(getActivity(),
				listxx, refresh, prop);
		list.setAdapter(adp);
		// A tap opens CaseSharingNextActivity with the full content of the item at that position
		// under "log"; name and date are passed empty.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("name", "");
				bd.putString("date", "");
				bd.putString("log", lists.get(position).getContent());
				bd.putString("updatestate", "0");
				it.putExtras(bd);
				it.setClass(getActivity(), CaseSharingNextActivity.class);
				startActivity(it);
			}
		});
	}
	
	/**
	 * Reloads on every resume so the list matches the database's current rows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init1();
	}

	/**
	 * Builds a tid 80 package: a VerifyField carrying the stored validation code, then a RspMubiao
	 * whose first value is this user's node id and whose second and third values are fixed
	 * literals. The reply arrives in handlePackage.
	 */
	private void refreshperson() {
		com.ralrevo.Package2.Package sndPkg = new com.ralrevo.Package2.Package();
		sndPkg.setTid(80);
		VerifyField vField = new VerifyField((short) 4095);
		String branch = prop
				.getProperty("USER_VALIDATIONCODE");
		vField.validationCode = branch;
		try {
			// Lengths are UTF-8 byte counts, not char counts.
			vField.validationCodeLen = branch
					.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sndPkg.AddField(vField);
		RspMubiao field = new RspMubiao((short) 80);
		field.frist = prop.getProperty("USER_NODEID");
		field.two = "张三";
		field.three = "李四";
		field.four = "";
		field.fav = "";
		field.rank = "";
		try {
			field.fristLen = field.frist.getBytes("utf-8").length;
			// A Chinese character takes 3 bytes in UTF-8, so a 2-character string gets a length of
			// 6.
			field.twoLen = field.two.getBytes("utf-8").length;
			field.threeLen = field.three.getBytes("utf-8").length;
			// The remaining strings are empty, so their lengths are set to 0 directly.
			field.fourLen = 0;
			field.favLen = 0;
			field.rankLen = 0;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		field.rltCode = 0;
		sndPkg.AddField(field);
		ServiceClient scl = ServiceClient.getInstance(getActivity());
		// Passing this as the receiver routes the reply back to this fragment's handlePackage.
		scl.sendWebPackage(this, sndPkg);

	}

	/**
	 * Checks the input, then builds JSON with the message, the sender name ss[index], the receiver
	 * name ss[index1] and the receiver id id[index1], sent under request type 76.
	 */
	private void refreshforwork() {
		if (e1.getText().length() == 0) {
			Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
		} else if (ss.length == 0) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.load_data_error),
					Toast.LENGTH_SHORT).show();
		} else {
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("正在上传");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.show();

			int reqType = 76;

			JSONObject json = new JSONObject();
			try {
				json.put("frist", e1.getText().toString());
				json.put("two", ss[index]);
				json.put("three", ss[index1]);
				json.put("four", id[index1]);

				json.put("fav", "");
				json.put("rank", "");
				json.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strJson = json.toString();

			// A value of 0 sends the request now. Any other value queues the same type and JSON in
			// OfflineDao and reports success at once without contacting the server.
			int isOfflineMode = Integer.parseInt(prop
					.getProperty("IS_OFFLINE_MODE"));
			if (isOfflineMode == 0) {
				com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(getActivity(),
						reqType, strJson);
				ServiceClient scl = ServiceClient.getInstance(getActivity());
				scl.sendWebPackage(this, pkg);
			} else {
				Offline ol = new Offline(0, reqType, strJson);
				olDao.save(ol);
				// No server reply will come for a queued request, so the dialog is closed here.
				pdialog.dismiss();
				AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage("上传成功")
						.setPositiveButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Log.d("SALES", "&(((((((((((((((n");
									}
								}).create();
				dlg.show();
			}

		}
	}

	/**
	 * The first field is always read as a ResultField, and an optRltCode other than 1 ends the
	 * request with an error toast. Otherwise the remaining fields are read as RspMubiao results
	 * and handled by tid; tids other than 77 and 81 are not acted on.
	 */
	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {

		// 判断是否是本界面请求,如果是则进行逻辑处理
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			ResultField fd0 = (ResultField) fds.get(0);

			if (fd0.optRltCode != 1) {
				pdialog.dismiss();
				Toast.makeText(getActivity(),
						getResources().getString(R.string.load_data_error),
						Toast.LENGTH_SHORT).show();
			} else {
				int i;
				int tid = pkg.getTid();
				switch (tid) {
				// For tid 77, a nonzero rltCode on a result means success and clears the input
				// field.
				case 77:
					for (i = 1; i < fds.size(); i++) {
						RspMubiao fd = (RspMubiao) fds.get(i);
						int rltCode = fd.rltCode;
						if (rltCode != 0) {
							pdialog.dismiss();
							Toast.makeText(getActivity(), "上传成功",
									Toast.LENGTH_SHORT).show();
							e1.setText("");
						} else {
							pdialog.dismiss();
							Toast.makeText(getActivity(),
									getResources().getString(R.string.load_data_error),
									Toast.LENGTH_SHORT).show();
						}
					}
					
					break;

				case 81:
					for (i = 1; i < fds.size(); i++) {
						RspMubiao fd = (RspMubiao) fds.get(i);
						int rltCode = fd.rltCode;
						if (rltCode != 0) {
							pdialog.dismiss();
							Toast.makeText(getActivity(), "刷新成功",
									Toast.LENGTH_SHORT).show();
							// frist holds names and two holds ids, each joined by the literal
							// separator normalSplit: "AnormalSplitB" yields ["A","B"]. The cache
							// is wiped, refilled pair by pair, and then innit rebinds the
							// spinners.
							String[] names = fd.frist.split("normalSplit");
							String[] id = fd.two.split("normalSplit");
							ped.deleteall();
							for (int j = 0; j < names.length; j++) {
								ped.save(names[j], id[j]);
							}
							innit();
						} else {
							pdialog.dismiss();
							Toast.makeText(getActivity(),
									getResources().getString(R.string.load_data_error),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Loads persons into ss and id, binds one shared adapter to both spinners, preselects the
	 * current user in sb1, and records later picks in index and index1.
	 */
	private void innit() {

		List<HashMap<String, String>> lists = ped.getAll();
		if(null != lists){
			ss = new String[lists.size()];
			id = new String[lists.size()];
			
			for (int i = 0; i < lists.size(); i++) {
				ss[i] = lists.get(i).get("name");
				id[i] = lists.get(i).get("id");
				if (prop.getProperty("USER_NODEID").equals(id[i])) {
					flag1 = i;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, ss);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
	
			sb1.setAdapter(adapter);
	
			sb1.setSelection(flag1);
	
			// sb2 gets no explicit selection, so it starts at the adapter's first item.
			sb2.setAdapter(adapter);
	
			sb1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					index = arg2;
	
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
	
				}
			});
	
			sb2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					index1 = arg2;
	
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		

	}

	/**
	 * Shows the timeout toast only if a progress dialog has been created at some point.
	 */
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (pdialog != null) {
			pdialog.dismiss();
			Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Last id received by broadcast; it is handed to the adapter on the next init1 and stays 0
	 * until one arrives.
	 */
	private int refresh;

	/**
	 * Reloads the list on each matching broadcast; when the extras carry an "id" string, it is
	 * parsed into refresh first so the rebuilt adapter gets it.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle.getString("id") == null) {
				init1();
			} else {
				refresh = Integer.valueOf(bundle.getString("id"));
				init1();
			}
			Log.d("MyReceiver", "ID==" + refresh);
		}

	}

	/**
	 * Pairs with the registration in onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
}
