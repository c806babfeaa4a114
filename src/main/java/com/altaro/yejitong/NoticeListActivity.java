/*
 * Shows the notices with their catalog names, opens a notice's web content on tap, and marks a
 * notice deleted after a long-press confirmation. onResume uses the same module gate as
 * NoticeActivity, the updating flag of menu 26, and rebuilds the list each time. initList loads
 * the notices, looks up one catalog name per notice, and hands both to NoticeAdapter. The click
 * and long-click handlers read the same notices list by position.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.NoticeAdapter;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.dao.NoticeDao;
import com.altaro.yejitong.entity.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工通知列表
 *
 */
public class NoticeListActivity extends BaseActivity {

	private ListView lstNotice;// 通知列表

	private List<Notice> notices = new ArrayList<Notice>();

	private NoticeDao ntDao;// 操作notice数据表

	private MenuDao mnDao;

	private ActionBar actionBar;// 标题栏

	private CatalogDao clDao;

	/**
	 * Starts at 0, which makes initList load all notices.
	 */
	private int catalogId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		mnDao = new MenuDao(this);
		ntDao = new NoticeDao(this);
		clDao = new CatalogDao(this);
		initData();
		lstNotice = (ListView) findView(R.id.lst_notice);
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_9));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("任务协同");
		actionBar.setIcon(R.drawable.notice_head);
	}

	@Override
	protected void onResume() {
		// 26：本模块的菜单ID
		int isUpdating = mnDao.findMenuByMenuId(26).getIsUpdating();
		if (isUpdating == 1) {
			Toast.makeText(NoticeListActivity.this, "该模块内容正在更新，请稍后再进入", Toast.LENGTH_LONG)
					.show();
			finish();
		}
		initList();
		super.onResume();
	}

	private void initList() {
		// When catalogId is not 0, notices keeps whatever it already holds.
		if (catalogId == 0) {
			notices = ntDao.getAllNotices();
		}

		// A parallel array: kinds[i] is the catalog name of notices[i], so three notices cost
		// three catalog lookups.
		String[] kinds = new String[notices.size()];
		for (int i = 0; i < kinds.length; i++) {
			kinds[i] = clDao.getCatalogNameByCatalogId(notices.get(i).getCatalogId());
		}
		NoticeAdapter na = new NoticeAdapter(NoticeListActivity.this, notices, kinds);
		lstNotice.setAdapter(na);
		lstNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// 进入通知内容详情页面
				Notice nt = notices.get(position);
				// WebPushActivity receives the notice's web path, id and title, plus the constant
				// 2570 under "section_catalog".
				Intent it = new Intent();
				it.setClass(NoticeListActivity.this, WebPushActivity.class);
				it.putExtra("path", nt.getWebPath());
				it.putExtra("post_id", nt.getNoticeId());
				it.putExtra("section_catalog", 2570);
				it.putExtra("title", nt.getTitle());
				startActivity(it);
			}
		});
		lstNotice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(NoticeListActivity.this);
				builder.setTitle("提示");
				builder.setMessage("是否删除该通知？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// position is captured when the long press happens, so the dialog acts on
						// the notice that was pressed.
						Notice nt = notices.get(position);
						// Sets the deleted flag to 1 instead of removing the row, then reloads the
						// list through getAllNotices.
						ntDao.modifyIsDeleted(nt.getNoticeId(), 1);
						initList();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				builder.create().show();
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice_list, menu);
		return true;
	}

	
}
