/*
 * Shows a list of subordinate nodes and opens a log screen for the one tapped. onCreate styles the
 * action bar and calls refreshNewView, which shows a spinner and sends a type 124 web request
 * through ServiceClient. The reply arrives later in handlePackage, which checks the result code,
 * splits the delimited id and name strings of a tid 130 reply and passes them to initList to fill
 * the ListView. A type 5 error event from handleErrorEvent instead closes the spinner and shows a
 * warning dialog. The pdialog field is the state shared by all of these paths.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspSearchNextTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LevelTerminalViewActivity extends BaseActivity implements
		IHandlePackage {

	private ActionBar actionBar;
	private ListView lstLevel;
	private ProgressDialog pdialog;// 刷新对话框

	/**
	 * Delimiter placed between entries in the id, name and type strings of a reply; the three
	 * strings are parallel, so entry i in each describes the same node.
	 */
	private String SPLITALL = "normalSplit";// 数据分割标签

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_terminal_view);

		// 更改actionbar
		actionBar = getActionBar();
		actionBar.setTitle("人员列表");
		actionBar.setIcon(R.drawable.shop_manage_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_2));

		lstLevel = (ListView) findView(R.id.lst_level);

		refreshNewView();
	}

	private void refreshNewView() {

		// A new non-cancelable dialog is built on each refresh. The tid 130 reply, a failed result
		// code or error event 5 dismisses it.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();

		try {
			// The request body serializes as {"type":0,"parent_id":""}. An exception here is only
			// printed, and the non-cancelable dialog then stays up until handlePackage or
			// handleErrorEvent closes it.
			JSONObject json = new JSONObject();
			json.put("type", 0);
			json.put("parent_id", "");

			String strJson = json.toString();
			int reqType = 124;
			com.ralrevo.Package2.Package pkg = WebServiceCenter
					.CallWebServiceReq(this, reqType, strJson);

			// The activity passes itself as receiver, so the reply comes back with rcver == this,
			// which both handlers check before acting.
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row count follows nodeIds.length, so nodeNames must have at least as many entries; each
	 * row shows the name at the same index as its id.
	 */
	private void initList(final String[] nodeIds, final String[] nodeNames,
			final String[] types) {
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < nodeIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", nodeNames[i]);
			temp.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, //
				temp, R.layout.item_exhibition_boss, //
				new String[] { "name" },//
				new int[] { R.id.tv_name, });
		lstLevel.setAdapter(adapter);
		// The listener keeps the nodeIds array, so a clicked position maps straight back to the id
		// of the row built at that index.
		lstLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position为点击item的下标
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(LevelTerminalViewActivity.this,
						WebLogActivity.class);
				it.putExtra("id", nodeIds[position]);
				startActivity(it);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.level_terminal_view, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver,
			com.ralrevo.Package2.Package pkg) {
		// Packages addressed to another receiver are ignored.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION", "***********************fds.zize():" + fds.size());

			// The first field is always cast to ResultField, and a result code of 1 means success.
			// Any other code dismisses the dialog and shows a toast.
			ResultField firstField = (ResultField) fds.get(0);
			int rlt = firstField.optRltCode;// 结果
			Log.d("EXHIBITION", "*********************" + rlt);

			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				// Only tid 130 is handled; a successful package with any other tid leaves the
				// dialog showing.
				int tid = pkg.getTid();
				switch (tid) {
				case 130:

					pdialog.dismiss();

					// The second field carries the node data as three strings joined by SPLITALL.
					RspSearchNextTable nextTable = (RspSearchNextTable) fds
							.get(1);
					String nodeId = nextTable.nodeId;
					String nodeName = nextTable.nodeName;
					String type = nextTable.type;
					Log.d("EXHIBITION", "nodeId:" + nodeId);
					Log.d("EXHIBITION", "nodeName:" + nodeName);
					Log.d("EXHIBITION", "type:" + type);

					// An empty id string means there are no entries, so a toast is shown and the
					// adapter is not replaced.
					if (nodeId.equals("")) {// 无下属
						Toast.makeText(this, "暂无下属终端", Toast.LENGTH_SHORT).show();
					} else {
						// split takes a regex, but "normalSplit" has no metacharacters, so it
						// splits literally. For example, "7normalSplit9" gives {"7", "9"}. Trailing
						// empty pieces are dropped from nodeIds but kept in nodeNames.
						String[] nodeIds = nodeId.split(SPLITALL);// 拆分数据
						String[] nodeNames = nodeName.split(SPLITALL, -1);
						String[] types = type.split(SPLITALL);

						initList(nodeIds, nodeNames, types);// 更新列表
					}
					break;
				}
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			final int id = event.eventID;
			switch (id) {
			case 5:// 连接失败
				// The isShowing check means a late error, arriving after the dialog is already
				// closed, only logs and opens no warning dialog.
				if (pdialog.isShowing()) {
					pdialog.dismiss();// 关闭刷新对话框

					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(
									LevelTerminalViewActivity.this.getResources()
											.getString(R.string.warning))
							.setMessage("刷新数据失败，请检查网络")
							.setPositiveButton(
									LevelTerminalViewActivity.this.getResources()
											.getString(R.string.back),
									new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													Log.d("SALES",
															"&(((((((((((((((n");
												}
											}).create();
					dlg.show();
				} else {
					Log.d("EXHIBITION", "dialog已经消失");
				}

				break;
			default:
				break;
			}
		}

	}

}
