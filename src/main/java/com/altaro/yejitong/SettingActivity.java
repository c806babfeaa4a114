/*
 * Settings screen that saves the offline-mode switch, shows how many offline records and
 * collections are stored, and opens the related screens. The switch writes IS_OFFLINE_MODE as "1"
 * or "0" into the configuration loaded through PropertiesUtil and saves it straight away. The
 * collection count is read again in onResume and on each click of its row; the offline count is
 * read only in onCreate. Logging out, after confirmation, stops WebWorkService, deletes branch.db
 * and branchData.txt, and returns to WelcomeActivity.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.altaro.yejitong.dao.CollectionDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.WebWorkService;

import java.io.File;
import java.util.Properties;

public class SettingActivity extends BaseActivity {

	private ActionBar actionBar;
	private ToggleButton olBtn;
	private Properties prop;
	private TextView tvOfflineNum, tvCollectionNum, tvShopAddress;
	private OfflineDao olDao;
	private CollectionDao colDao;
	/**
	 * Latest collection count from CollectionDao; when it is zero the count text is blank.
	 */
	private int colNum = 0;
	private TextView tvCancellation, tvModifyPwd;
	private RelativeLayout rlCol;
	private TextView tv_info;
	private TextView tv_info1;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		actionBar = getActionBar();
		actionBar.setTitle("设置");
		actionBar.setIcon(R.drawable.setting);

		tv_info1 = (TextView) findView(R.id.tv_info1);
		
		
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(SettingActivity.this, ManagerInfoActivity.class);
				startActivity(it);
			}
		});
		
		tv_info1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingActivity.this, AssistantSetting.class);
				startActivity(intent);
			}
		});
		
		
		prop = PropertiesUtil.loadConfig(this);
		olDao = new OfflineDao(this);
		colDao = new CollectionDao(this);
		olBtn = (ToggleButton) this.findView(R.id.btn_offline_mode);
		tvOfflineNum = (TextView) this.findView(R.id.tv_offline_num);

		tvCollectionNum = (TextView) this.findView(R.id.tv_collection_num);
		rlCol = (RelativeLayout) this.findView(R.id.rl_col);
		tvCancellation = (TextView) this.findView(R.id.tv_cancellation);
		tvModifyPwd = (TextView) this.findView(R.id.tv_modify_pwd);
		tvShopAddress = (TextView) this.findView(R.id.tv_shop_address);

		// The stored value must parse as an integer. A value of 0 leaves the switch off; any other
		// value turns it on.
		int isOfflineMode = Integer.parseInt(prop
				.getProperty("IS_OFFLINE_MODE"));
		if (isOfflineMode == 0) {
			olBtn.setChecked(false);
		} else {
			olBtn.setChecked(true);
		}
		// The listener is attached after the initial setChecked, so restoring the saved state
		// neither rewrites the configuration nor shows a toast.
		olBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							prop.put("IS_OFFLINE_MODE", "1");
							Toast
									.makeText(SettingActivity.this, "离线模式已开启",
											Toast.LENGTH_SHORT).show();
						} else {
							prop.put("IS_OFFLINE_MODE", "0");
							Toast
									.makeText(SettingActivity.this, "离线模式已关闭",
											Toast.LENGTH_SHORT).show();
						}
						// Saved on every change so the chosen mode survives restarts.
						PropertiesUtil.saveConfig(SettingActivity.this, prop);
					}
				});

		// Example: 3 offline records show " (3)" after the label, while none shows an empty
		// string.
		int offlineNum = olDao.getOfflines().size();
		if (offlineNum == 0) {
			tvOfflineNum.setText("");
		} else {
			tvOfflineNum.setText(" (" + offlineNum + ")");
		}

		colNum = colDao.getCollections().size();
		if (colNum == 0) {
			tvCollectionNum.setText("");
		} else {
			tvCollectionNum.setText(" (" + colNum + ")");
		}

		rlCol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// colNum is counted again on each click, so the collection list opens only if
				// there are items now.
				colNum = colDao.getCollections().size();
				if (colNum > 0) {
					Intent it = new Intent(SettingActivity.this,
							CollectionListActivity.class);
					startActivity(it);
				}
			}
		});

		tvCancellation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SettingActivity.this);
				builder.setTitle("是否注销？");
				builder.setMessage("注销后，将会清空本地存储的所有数据！");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The service is stopped before the database and the configuration
								// file are removed.
								stopService(new Intent(SettingActivity.this, WebWorkService.class));
								// 删除数据库
								deleteDatabase("branch.db");
								// The file is deleted only when it is a regular file. The two logs
								// around the reload show whether it exists before and after
								// PropertiesUtil.loadConfig runs.
								File f = new File(getFilesDir(), "branchData.txt");
								if (f.isFile()) { // 刪除文件
									f.delete();
								}
								if (f.exists()) {
									Log.e("SETTING", "配置文件还存在1");
								} else {
									Log.e("SETTING", "配置文件已删除1");
								}
								// prop is replaced with whatever loadConfig returns once the file
								// has been deleted.
								prop = PropertiesUtil
										.loadConfig(SettingActivity.this);
								if (f.exists()) {
									Log.e("SETTING", "配置文件还存在2");
								} else {
									Log.e("SETTING", "配置文件已删除2");
								}
								// 转换到登录等待界面
								Intent it = new Intent();
								it
										.setClass(SettingActivity.this,
												WelcomeActivity.class);
								startActivity(it);
								// finish removes this screen so it is not left behind
								// WelcomeActivity after logout.
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				builder.create().show();
			}
		});

		tvModifyPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(SettingActivity.this,
						ModifyPasswordActivity.class);
				startActivity(it);

			}
		});

		tvShopAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(SettingActivity.this, LocationPoiActivity.class);
				startActivity(it);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounted each time the screen returns to the front, so changes made in other screens
		// show up in the displayed number.
		colNum = colDao.getCollections().size();
		if (colNum == 0) {
			tvCollectionNum.setText("");
		} else {
			tvCollectionNum.setText(" (" + colNum + ")");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

}
