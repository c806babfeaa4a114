/*
 * Shows one level of a node hierarchy and drills down through it one screen per level. onCreate
 * reads type, parent_id, section_name and remark from the launching intent and styles the action
 * bar for the section. refreshNewView then sends a type 129 web request carrying type and
 * parent_id. handlePackage splits a tid 130 reply into parallel id, name and type arrays, and
 * initList shows the names. Tapping a row starts another LevelViewActivity one level deeper, or at
 * the last level opens the screen for the current section; section_name and remark pass down
 * unchanged through every level.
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

public class LevelViewActivity extends BaseActivity implements IHandlePackage {

	private ActionBar actionBar;
	private ListView lstLevel;
	private ProgressDialog pdialog;// 刷新对话框

	/**
	 * Level code sent as "type" in the request; Bundle.getInt yields 0 when the extra is absent.
	 */
	private int type = 0;
	private String parentId;
	private String sectionName = "";
	/**
	 * Carried unchanged through every level and sent as sales_id when the 促销 section reaches its
	 * last level.
	 */
	private String remark = "";

	private String SPLITALL = "normalSplit";// 数据分割标签

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_view);

		// 更改actionbar
		actionBar = getActionBar();

		lstLevel = (ListView) findView(R.id.lst_level);

		// The intent must carry section_name, because equals is called on it below and on every
		// row click.
		Bundle bd = getIntent().getExtras();
		type = bd.getInt("type");
		parentId = bd.getString("parent_id");
		sectionName = bd.getString("section_name");
		remark = bd.getString("remark");

		// Only these three section names restyle the action bar; any other name keeps the default
		// title and look.
		if (sectionName.equals("展陈")) {
			actionBar.setTitle("陈列图片");
			actionBar.setIcon(R.drawable.exhibition_head);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_bg_section_6));
		} else if (sectionName.equals("日志")) {
			actionBar.setTitle("下级日志");
			actionBar.setIcon(R.drawable.shop_manage_head);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_bg_section_2));
		} else if (sectionName.equals("促销")) {
			actionBar.setTitle("促销图片");
			actionBar.setIcon(R.drawable.sales_head);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_bg_section_7));
		}

		refreshNewView();
	}

	private void refreshNewView() {

		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();

		try {
			JSONObject json = new JSONObject();
			// A screen opened from a level 5 row whose id is "7" sends
			// {"type":10,"parent_id":"7"}.
			json.put("type", type);
			json.put("parent_id", parentId);

			String strJson = json.toString();
			int reqType = 129;
			com.ralrevo.Package2.Package pkg = WebServiceCenter
					.CallWebServiceReq(this, reqType, strJson);

			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initList(final String[] nodeIds, final String[] nodeNames,
			final String[] types) {
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
		// The row count follows nodeIds.length, so nodeNames must have at least as many entries as
		// nodeIds.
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
		lstLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position为点击item的下标
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The level is read from types[0] alone, so every row of a list is treated as the
				// same level. The levels step 5, 10, 12, 13, 15: with types[0] equal to "12",
				// tapping row 2 starts a new screen with type 13 and parent_id nodeIds[2]. A
				// non-numeric types[0] makes parseInt throw, and an unlisted code does nothing.
				switch (Integer.parseInt(types[0])) {
				case 5:
					goToNextLevel(10, position);
					break;
				case 10:
					goToNextLevel(12, position);
					break;
				case 12:
					goToNextLevel(13, position);
					break;
				case 13:
					goToNextLevel(15, position);
					break;
				case 15:// 最后一级，按栏目打开对应页面
					if (sectionName.equals("展陈")) {
						Intent it = new Intent();
						it.setClass(LevelViewActivity.this,
								ExhibitionPicGridBossActivity.class);
						it.putExtra("node_id", nodeIds[position]);
						startActivity(it);
					} else if (sectionName.equals("日志")) {
						// For the 日志 section the last level only shows a toast and opens no
						// screen.
						Toast.makeText(LevelViewActivity.this, "点击了店面日志",
								Toast.LENGTH_SHORT).show();
					} else if (sectionName.equals("促销")) {
						Intent it = new Intent();
						it.setClass(LevelViewActivity.this,
								SalesPicGridBossActivity.class);
						it.putExtra("node_id", nodeIds[position]);
						it.putExtra("sales_id", remark);
						startActivity(it);
					}

					break;
				default:
					break;
				}
			}

			// Each level is a new activity on the back stack, so Back returns to the parent
			// level's list. The section name and remark are copied forward so the last level still
			// knows which screen to open.
			private void goToNextLevel(int nType, int position) {
				Intent it = new Intent();
				it.setClass(LevelViewActivity.this, LevelViewActivity.class);
				it.putExtra("type", nType);
				it.putExtra("parent_id", nodeIds[position]);
				it.putExtra("section_name", sectionName);
				it.putExtra("remark", remark);
				startActivity(it);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.level_view, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver,
			com.ralrevo.Package2.Package pkg) {
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("EXHIBITION", "***********************fds.zize():" + fds.size());

			// The first field must be a ResultField; codes other than 1 close the progress dialog
			// and show a toast.
			ResultField firstField = (ResultField) fds.get(0);
			int rlt = firstField.optRltCode;// 结果
			Log.d("EXHIBITION", "*********************" + rlt);

			// Any code other than 1 stops the load here, so no list is built.
			if (rlt != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				case 130:

					// Only tid 130 is handled; a successful package with another tid leaves the
					// spinner showing.
					pdialog.dismiss();

					RspSearchNextTable nextTable = (RspSearchNextTable) fds
							.get(1);
					String nodeId = nextTable.nodeId;
					String nodeName = nextTable.nodeName;
					String type = nextTable.type;
					Log.d("EXHIBITION", "nodeId:" + nodeId);
					Log.d("EXHIBITION", "nodeName:" + nodeName);
					Log.d("EXHIBITION", "type:" + type);

					if (nodeId.equals("")) {// 无下属
						Toast.makeText(this, "暂无店铺", Toast.LENGTH_SHORT).show();
					} else {
						// Trailing empty entries are dropped from nodeIds and types by split, but
						// kept in nodeNames because of the -1 limit.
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
				// The isShowing check means an error after the dialog has closed only logs, so at
				// most one warning dialog follows each refresh.
				if (pdialog.isShowing()) {
					pdialog.dismiss();// 关闭刷新对话框

					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(
									LevelViewActivity.this.getResources()
											.getString(R.string.warning))
							.setMessage("刷新数据失败，请检查网络")
							.setPositiveButton(
									LevelViewActivity.this.getResources()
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
