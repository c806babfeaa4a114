/*
 * Shows the store's members as a list sorted by pinyin, with a letter side bar, a search box and
 * dialogs to open, call or delete a member, and it uploads, deletes and syncs members with a
 * server. Every list refresh reloads all members from MemberDao into four parallel arrays and then
 * calls initViews, which rebuilds the adapter from them. Requests go out through ServiceClient and
 * come back through handlePackage or handleErrorEvent, matched by request ID in the map field.
 * When the IS_OFFLINE_MODE property is nonzero, uploads and deletes are saved as Offline records
 * through OfflineDao and applied locally at once.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.sidebar.CharacterParser;
import com.altaro.yejitong.sidebar.ClearEditText;
import com.altaro.yejitong.sidebar.PinyinComparator;
import com.altaro.yejitong.sidebar.SideBar;
import com.altaro.yejitong.sidebar.SortAdapter;
import com.altaro.yejitong.sidebar.SortModel;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspDeleteMember;
import com.ralrevo.Package2.RspSubmitMemberInfo;
import com.ralrevo.Package2.RspSynchronousMember;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class MemberListActivity extends BaseActivity implements IHandlePackage {
	private ProgressDialog pdialog;
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	/**
	 * Snapshot of the members taken when an upload batch starts; the indexes stored in map point
	 * into this list, so it must not change until every reply of the batch has been counted.
	 */
	private List<Member> notUploadMembers;
	private Properties prop;
	/**
	 * Successful and failed uploads in the current batch; the batch is finished when their sum
	 * equals the size of notUploadMembers.
	 */
	private int uploadNum = 0;
	private int unUploadNum = 0;
	// 请求ID -> 待上传列表下标，删除请求记为-1
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private OfflineDao olDao;
	private MemberDao mDao;
	/**
	 * Parallel arrays, one entry per member and all in the same order as MemberDao.getAll();
	 * filledData reads the same index from each, so all four must be refilled together before
	 * initViews.
	 */
	private String[] names;
	private String[] headPaths;
	private int[] isSubmits;
	private String[] ids;
	/**
	 * Request ID of the last sync, handed to the progress dialog's back button.
	 */
	private int refreshId = 0;
	private ActionBar actionBar;
	/**
	 * ID of the member whose server delete is pending; the delete reply carries no member ID, so
	 * it is read back from here.
	 */
	private String deleteId;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_5));
		actionBar.setTitle("会员列表");
		actionBar.setIcon(R.drawable.member_head);
		prop = PropertiesUtil.loadConfig(this);
		olDao = new OfflineDao(this);
		// Created only once per instance, so onResume and the other methods always share the same
		// DAO.
		if (mDao == null) {
			mDao = new MemberDao(this);
		}
	}

	@Override
	protected void onResume() {
		// 获取页面需要的数据
		if (mDao.getNotUpload().size() >= 5) {
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").setMessage("您已经有五条以上会员信息未上传了，是否上传？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							uploadMember();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			dlg.show();
		}
		// Reloading on every resume also refreshes the list after returning from
		// AddMemberActivity.
		List<Member> members = mDao.getAll();
		names = new String[members.size()];
		headPaths = new String[members.size()];
		isSubmits = new int[members.size()];
		ids = new String[members.size()];
		for (int i = 0; i < members.size(); i++) {
			names[i] = members.get(i).getName();
			headPaths[i] = members.get(i).getHeadPath();
			isSubmits[i] = members.get(i).getIsSubmit();
			ids[i] = members.get(i).getId();
			Log.d("MEMBER", "是否提交：" + members.get(i).getIsSubmit());
		}
		initViews();
		super.onResume();
	}

	private void initViews() {
		// 侧边栏设置
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no member sorts under the touched letter,
				// and then the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens AddMemberActivity in "search" mode for the tapped member, passing its ID
				// rather than its row, because the rows are re-sorted and filtered.
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("kind", "search");
				bd.putString("member_id", ((SortModel) adapter.getItem(position)).getId());
				it.putExtras(bd);
				it.setClass(MemberListActivity.this, AddMemberActivity.class);
				startActivity(it);
			}
		});
		// 长按其中某一条出现删除/呼叫选择dialog
		sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final String[] items = { "删除", "呼叫" };
				new AlertDialog.Builder(MemberListActivity.this).setTitle("请选择")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 删除操作
								if (which == 0) {
									AlertDialog dlg = new AlertDialog.Builder(MemberListActivity.this)
											.setTitle(getResources().getString(R.string.warning)).setMessage("确定删除该会员信息吗")
											.setNegativeButton(getResources().getString(R.string.back),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {

														}
													})
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int arg1) {
													String selectId = ((SortModel) adapter.getItem(position)).getId();
													// A delete state of 0 means the server does not need
													// to know, so the member is removed only from the
													// local database and the list is rebuilt at once.
													if (mDao.findById(selectId).getDeleteState() == 0) {
														mDao.delete(selectId);
														List<Member> members = mDao.getAll();
														names = new String[members.size()];
														headPaths = new String[members.size()];
														isSubmits = new int[members.size()];
														ids = new String[members.size()];
														for (int i = 0; i < members.size(); i++) {
															names[i] = members.get(i).getName();
															headPaths[i] = members.get(i).getHeadPath();
															ids[i] = members.get(i).getId();
															isSubmits[i] = members.get(i).getIsSubmit();
															Log.d("MEMBER", "是否提交：" + members.get(i).getIsSubmit());
														}
														initViews();
														Log.d("MEMBER", "删除未提交的会员");
													} else {
														// Any other delete state needs the server as well,
														// so a second confirmation is asked before
														// deleteMember sends the request.
														android.app.AlertDialog.Builder ad = new AlertDialog.Builder(
																MemberListActivity.this);
														ad.setTitle("提醒");
														ad.setMessage("删除该会员会同步删除服务器数据，确认删除吗？");
														ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface arg0, int arg1) {
																deleteMember(position);
																Log.d("MEMBER", "删除已提交的会员");
															}
														});
														ad.setNegativeButton("返回", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface arg0, int arg1) {

															}
														});
														ad.create().show();
													}
												}
											}).create();
									dlg.show();
								}
								if (which == 1) {
									String selectId = ((SortModel) adapter.getItem(position)).getId();
									String phone = mDao.findById(selectId).getPhone();
									// ACTION_CALL dials the member's stored phone number straight
									// away instead of opening the dialer.
									Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
									startActivity(intent);
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();
				return true;
			}
		});
		// Order matters here: the rows are built from the arrays, sorted by pinyin, and only then
		// handed to a new adapter that both the side bar and the click listeners read.
		SourceDateList = filledData(names, headPaths);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 删除会员信息功能
	private void deleteMember(int position) {
		// Clearing the map leaves only this delete's entry, which handleErrorEvent uses to tell a
		// delete failure from an upload failure.
		map.clear();
		pdialog = new ProgressDialog(MemberListActivity.this);
		pdialog.setTitle(getResources().getString(R.string.wait));
		pdialog.setMessage("正同步删除后台会员信息...");
		pdialog.setProgressStyle(-3);
		pdialog.setCancelable(false);
		pdialog.setIndeterminate(true);
		pdialog.show();
		try {
			JSONObject json = new JSONObject();
			deleteId = ((SortModel) adapter.getItem(position)).getId();
			json.put("member_id", deleteId);
			String strJson = json.toString();
			// Request type 41 is the member delete; its reply comes back as type 48.
			int reqType = 41;
			int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
			// In offline mode the delete is queued as an Offline record and applied locally at
			// once, exactly as the type 48 success branch does, so no reply is awaited.
			if (isOfflineMode != 0) {
				Offline ol = new Offline(0, reqType, strJson);
				olDao.save(ol);
				pdialog.dismiss();
				Toast.makeText(MemberListActivity.this, "同步删除成功", Toast.LENGTH_SHORT).show();
				String deletePath = mDao.findById(deleteId).getHeadPath();
				mDao.delete(deleteId);
				File file = new File(deletePath);
				Log.d("DISPLAY", "删除的图片路径：" + deletePath);
				if (file.exists()) {
					Boolean flag = file.delete();
					Log.d("DISPLAY", "删除是否成功：" + flag);
				}
				List<Member> members = mDao.getAll();
				names = new String[members.size()];
				headPaths = new String[members.size()];
				ids = new String[members.size()];
				isSubmits = new int[members.size()];
				for (int i = 0; i < members.size(); i++) {
					names[i] = members.get(i).getName();
					headPaths[i] = members.get(i).getHeadPath();
					ids[i] = members.get(i).getId();
					isSubmits[i] = members.get(i).getIsSubmit();
					Log.d("MEMBER", "是否提交：" + members.get(i).getIsSubmit());
				}
				initViews();
				return;
			}
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			int reqId = ServiceClient.getInstance(this).sendWebPackage(this, pkg);
			// The value -1 marks this request ID as a delete instead of an index into
			// notUploadMembers.
			map.put(reqId, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 为ListView填充数据
	private List<SortModel> filledData(String[] date, String[] headPaths) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setHeadPath(headPaths[i]);
			sortModel.setId(ids[i]);
			sortModel.setIsSubmit(isSubmits[i]);
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并且更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// An empty search shows the whole source list itself, not a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A member matches when the text appears anywhere in the name or its pinyin starts
				// with it; for example typing "zh" keeps a name whose pinyin is "zhangsan".
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	// 上传会员功能
	private void uploadMember() {
		// Resets all batch state so that replies and counts from an earlier batch cannot mix with
		// this one.
		map.clear();
		uploadNum = 0;
		unUploadNum = 0;
		if (notUploadMembers != null) {
			notUploadMembers.clear();
		}
		notUploadMembers = mDao.getNotUpload();
		// Nothing to send, so no progress dialog is shown and no requests go out.
		if (notUploadMembers.size() == 0) {
			Toast.makeText(MemberListActivity.this, "所有会员信息已同步到后台", Toast.LENGTH_SHORT).show();
		} else {
			pdialog = new ProgressDialog(MemberListActivity.this);
			pdialog.setTitle(getResources().getString(R.string.wait));
			pdialog.setMessage("上传会员信息中...");
			pdialog.setProgressStyle(-3);
			pdialog.setCancelable(false);
			pdialog.setIndeterminate(true);
			pdialog.show();
			for (int i = 0; i < notUploadMembers.size(); i++) {
				Member mem = notUploadMembers.get(i);
				try {
					JSONObject json = new JSONObject();
					json.put("member_id", mem.getId());
					json.put("name", mem.getName());
					json.put("gender", mem.getGendar());
					json.put("tel", mem.getPhone());
					json.put("address", mem.getAddress());
					json.put("remark", mem.getRemark());
					json.put("integral", mem.getAmount());
					json.put("head_path", mem.getHeadPath());
					json.put("weixin", mem.getWxNumber());
					json.put("birthday", mem.getBirthday());
					String strJson = json.toString();
					// Request type 39 submits one member; its reply comes back as type 40 and is
					// counted in handlePackage.
					int reqType = 39;
					int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
					if (isOfflineMode == 0) {
						com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
						// A member whose package can't be built, e.g. its head picture is gone,
						// counts as a failed upload.
						if (pkg == null) {
							unUploadNum++;
							if ((uploadNum + unUploadNum) == notUploadMembers.size()) {
								verifyUploadNum();
							}
							// Skips the send, so this member gets no map entry and no reply.
							continue;
						}
						int reqId = ServiceClient.getInstance(this).sendWebPackage(this, pkg);
						// Stores the member's index under the request ID so the reply can mark the
						// right member as uploaded.
						map.put(reqId, i);
					} else {
						Offline ol = new Offline(0, reqType, strJson);
						olDao.save(ol);
						// In offline mode the member is marked uploaded as soon as its record is
						// queued, without waiting for the server.
						mDao.modifyWhenUpload(mem.getId(), 1);
						// The list is refreshed once, after the last member has been queued; with
						// three members this happens when i is 2.
						if (i == notUploadMembers.size() - 1) {
							pdialog.dismiss();
							Toast.makeText(MemberListActivity.this, "信息上传完毕", Toast.LENGTH_SHORT).show();
							List<Member> members = mDao.getAll();
							names = new String[members.size()];
							headPaths = new String[members.size()];
							isSubmits = new int[members.size()];
							ids = new String[members.size()];
							for (int j = 0; j < members.size(); j++) {
								names[j] = members.get(j).getName();
								headPaths[j] = members.get(j).getHeadPath();
								isSubmits[j] = members.get(j).getIsSubmit();
								ids[j] = members.get(j).getId();
								Log.d("MEMBER", "是否提交：" + members.get(j).getIsSubmit());
							}
							initViews();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are matched by their title text, so a changed title string would stop its
		// action.
		if (item.getTitle().equals(getResources().getString(R.string.add))) {
			Intent it = new Intent();
			Bundle bd = new Bundle();
			bd.putString("kind", "add");
			it.putExtras(bd);
			it.setClass(this, AddMemberActivity.class);
			startActivity(it);
		}
		if (item.getTitle().equals("上传")) {
			uploadMember();
		}
		if (item.getTitle().equals("同步")) {
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.warning))
					.setMessage("确定同步门店所有会员信息吗")
					.setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							synchronousMember();
						}
					}).create();
			dlg.show();
		}
		return super.onOptionsItemSelected(item);
	}

	// 同步会员信息功能
	protected void synchronousMember() {
		// Clearing the map leaves it empty for the whole sync, which handleErrorEvent reads as a
		// sync failure.
		map.clear();
		try {
			JSONObject json = new JSONObject();
			json.put("req_id", 0);
			String strJson = json.toString();
			// Request type 148 asks for all of the store's members; the reply comes back as type
			// 149.
			int reqType = 148;
			com.ralrevo.Package2.Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType, strJson);
			refreshId = ServiceClient.getInstance(this).sendWebPackage(this, pkg);
			// showDialog must run after refreshId is assigned, because the back button is built
			// with that ID.
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void showDialog() {
		pdialog = new ProgressDialog(MemberListActivity.this);
		pdialog.setTitle(getResources().getString(R.string.wait));
		pdialog.setMessage("同步会员信息中...");
		pdialog.setProgressStyle(-3);
		pdialog.setCancelable(false);
		pdialog.setButton("返回", new SureButtonListener(pdialog, this, refreshId));
		pdialog.setIndeterminate(true);
		pdialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.member_list, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		// Only replies addressed to this activity are handled; the first field always holds the
		// overall result code.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MEMBER", "***********************fds.zize():" + fds.size());
			Field fd0 = fds.get(0);
			int rlt = ((ResultField) fd0).optRltCode;
			Log.d("MEMBER", "*********************" + rlt);
			// Any result code other than 1 ends the wait with a message that this phone number has
			// been disabled, whatever the request was.
			if (rlt == 1) {
				int rspType = pkg.getTid();
				switch (rspType) {
				case 40:
					RspSubmitMemberInfo fd1 = (RspSubmitMemberInfo) fds.get(1);
					if (fd1.rltCode == 1) {
						uploadNum++;
						// The reply's request ID leads back through map to the member's index in
						// notUploadMembers.
						int position = map.get(pkg.getRequestID());
						mDao.modifyWhenUpload(notUploadMembers.get(position).getId(), 1);
						// Each reply, success or failure, checks whether the batch is complete;
						// for example 4 members with 3 successes and 1 failure reach 3 + 1 = 4 and
						// the result is shown.
						if ((uploadNum + unUploadNum) == notUploadMembers.size()) {
							verifyUploadNum();
						}
					} else {
						unUploadNum++;
						if ((uploadNum + unUploadNum) == notUploadMembers.size()) {
							verifyUploadNum();
						}
					}
					break;
				case 149:
					// A reply holding only the result field means the server has no members for
					// this store.
					if (fds.size() == 1) {
						Toast.makeText(MemberListActivity.this, "本门店暂无会员信息", Toast.LENGTH_LONG).show();
						pdialog.dismiss();
						return;
					}
					// Members that are already uploaded, and their head pictures, are removed
					// before the server's copies are inserted; members not yet uploaded stay.
					List<Member> dMembers = mDao.getHasUpload();
					for (int i = 0; i < dMembers.size(); i++) {
						Member dMember = dMembers.get(i);
						Log.e("MEMBER", "删除本地第" + (i + 1) + "条会员信息");
						File file = new File(dMember.getHeadPath());
						Log.e("MEMBER", "删除的图片路径：" + dMember.getHeadPath());
						if (file.exists()) {
							Boolean flag = file.delete();
							Log.e("MEMBER", "删除是否成功：" + flag);
						}
						mDao.delete(dMember.getId());
					}
					// Starts at 1 because field 0 is the result field; each later field is one
					// member.
					for (int i = 1; i < fds.size(); i++) {
						Log.e("MEMBER", "添加门店第" + i + "条会员信息");
						RspSynchronousMember fdSm = (RspSynchronousMember) fds.get(i);
						String id = fdSm.id;
						String name = fdSm.name;
						String gender = fdSm.gender;
						String tel = fdSm.tel;
						String address = fdSm.address;
						String birthday = fdSm.birthday;
						String integral = fdSm.integral;
						String remark = fdSm.remark;
						String weixin = fdSm.weixin;
						byte[] buf = fdSm.picContentBuf;
						String headPath = savePic(buf, id);
						// Server members are saved with both int flags set to 1 and tagged with
						// the STORE_NAME property.
						Member sMember = new Member(id, name, gender, tel, address, remark, headPath, 1, 1, integral, weixin, birthday,
								prop.getProperty("STORE_NAME"));
						mDao.save(sMember);
					}
					pdialog.dismiss();
					List<Member> members = mDao.getAll();
					names = new String[members.size()];
					headPaths = new String[members.size()];
					ids = new String[members.size()];
					isSubmits = new int[members.size()];
					for (int i = 0; i < members.size(); i++) {
						names[i] = members.get(i).getName();
						headPaths[i] = members.get(i).getHeadPath();
						ids[i] = members.get(i).getId();
						isSubmits[i] = members.get(i).getIsSubmit();
					}
					initViews();
					break;
				// Reply to a server delete started by deleteMember; the member is removed locally
				// only when the server reports success.
				case 48:
					pdialog.dismiss();
					RspDeleteMember fdDm = (RspDeleteMember) fds.get(1);
					if (fdDm.rltCode == 1) {
						Toast.makeText(MemberListActivity.this, "同步删除成功", Toast.LENGTH_SHORT).show();
						// Uses the deleteId field set by deleteMember, so only one server delete
						// can be matched at a time.
						String deletePath = mDao.findById(deleteId).getHeadPath();
						mDao.delete(deleteId);
						File file = new File(deletePath);
						Log.d("DISPLAY", "删除的图片路径：" + deletePath);
						if (file.exists()) {
							Boolean flag = file.delete();
							Log.d("DISPLAY", "删除是否成功：" + flag);
						}
						List<Member> members2 = mDao.getAll();
						names = new String[members2.size()];
						headPaths = new String[members2.size()];
						ids = new String[members2.size()];
						isSubmits = new int[members2.size()];
						for (int i = 0; i < members2.size(); i++) {
							names[i] = members2.get(i).getName();
							headPaths[i] = members2.get(i).getHeadPath();
							ids[i] = members2.get(i).getId();
							isSubmits[i] = members2.get(i).getIsSubmit();
							Log.d("MEMBER", "是否提交：" + members2.get(i).getIsSubmit());
						}
						initViews();
					} else {
						// On failure the local member stays and the progress dialog is already
						// dismissed.
						Log.e("MEMBER", "同步删除失败，update error");
					}
					break;
				}
			} else {
				pdialog.dismiss();
				Toast.makeText(MemberListActivity.this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Decodes the picture bytes sent by the server and writes them under the app's external
	 * pictures folder, or under the PIC_SAVE_PATH property when external storage is not mounted.
	 * Returns the written path, or "no path" when the bytes do not decode or the ID would put the
	 * file outside the member folder.
	 */
	private String savePic(byte[] buf, String id) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		String state = Environment.getExternalStorageState();
		String filesDir;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
			Log.d("EXHIBITION", "有内存卡:" + getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} else {
			filesDir = prop.getProperty("PIC_SAVE_PATH");
			Log.d("EXHIBITION", "无内存卡:" + getFilesDir());
		}
		String filePath = filesDir + "/yjt/member/";
		String picPath = filePath + "/member" + id + ".png";
		if (bitmap == null) {
			Log.d("EXHIBITION", "bitmap为空");
			picPath = "no path";
		} else if (!isInsideDir(filePath, picPath)) {
			Log.d("EXHIBITION", "图片路径无效:" + id);
			picPath = "no path";
		} else {
			Log.d("EXHIBITION", "bitmap不为空");
			saveMyBitmap(bitmap, filePath, picPath);
		}
		return picPath;
	}

	/**
	 * Compares canonical paths so that ".." parts or links in an ID cannot place the file outside
	 * dirPath; appending the separator also rejects a sibling folder whose name only starts with
	 * the same text.
	 */
	private boolean isInsideDir(String dirPath, String path) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Creates the folder and file when missing, then writes the bitmap at full quality; if the
	 * file cannot be opened, nothing is written.
	 */
	public void saveMyBitmap(Bitmap mBitmap, String filePath, String picPath) {
		File dirFile = new File(filePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File f = new File(picPath);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends an upload batch: dismisses the progress dialog, reports the failures with a way into
	 * SettingActivity to change mode, then refreshes the list so the new submit states show.
	 */
	private void verifyUploadNum() {
		Log.e("MEMBER", "已上传数量：" + uploadNum);
		Log.e("MEMBER", "上传失败数量：" + unUploadNum);
		pdialog.dismiss();
		if (unUploadNum == 0) {
			Toast.makeText(MemberListActivity.this, "信息上传完毕", Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog dlg = new AlertDialog.Builder(MemberListActivity.this)
					.setTitle(getResources().getString(R.string.warning)).setMessage("有" + unUploadNum + "条记录上传失败，请检查网络或者调成离线模式后重新上传")
					.setPositiveButton("调换模式", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent it = new Intent();
							it.setClass(MemberListActivity.this, SettingActivity.class);
							startActivity(it);
						}
					}).setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).create();
			dlg.show();
		}
		// 获取页面需要的数据
		List<Member> members = mDao.getAll();
		names = new String[members.size()];
		headPaths = new String[members.size()];
		isSubmits = new int[members.size()];
		ids = new String[members.size()];
		for (int j = 0; j < members.size(); j++) {
			names[j] = members.get(j).getName();
			headPaths[j] = members.get(j).getHeadPath();
			isSubmits[j] = members.get(j).getIsSubmit();
			ids[j] = members.get(j).getId();
			Log.d("MEMBER", "是否提交：" + members.get(j).getIsSubmit());
		}
		initViews();
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// Only events for this activity are handled, and only event 5 does anything.
		if (rcver == this) {
			int id = event.eventID;
			switch (id) {
			default:
				break;

			case 5:
				// The map is cleared at the start of every delete, upload batch and sync, so it
				// holds only one kind of request at a time. A -1 value therefore means the failure
				// belongs to a delete, other entries mean an upload, and an empty map means a sync.
				if (map.containsValue(-1)) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(MemberListActivity.this)
							.setTitle(getResources().getString(R.string.warning)).setMessage("同步删除会员失败，请检查网络或者调成离线模式后重新上传")
							.setPositiveButton("调换模式", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent it = new Intent();
									it.setClass(MemberListActivity.this, SettingActivity.class);
									startActivity(it);
								}
							}).setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).create();
					dlg.show();
				} else if (!map.isEmpty()) {
					// A failed upload request counts like a failed reply, so the batch can still
					// finish.
					unUploadNum++;
					if ((uploadNum + unUploadNum) == notUploadMembers.size()) {
						verifyUploadNum();
					}
				}
				break;
			}
		}
	}

}
