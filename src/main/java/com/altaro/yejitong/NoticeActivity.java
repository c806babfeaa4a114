/*
 * Lists the sub-catalogs of the employee-notice module and opens NoticeListActivity for the one
 * tapped. Each onResume first checks the updating flag of menu 26 and finishes with a toast when
 * it is 1. It then rebuilds the list, so changes to read state show on return. initList reads menu
 * 26's root catalog id, loads its child catalogs, wraps each one in a Post for PostAdapter, and
 * passes the tapped catalog's id to the next screen.
 */
package com.altaro.yejitong;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.PostAdapter;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块：员工通知
 * 
 */
public class NoticeActivity extends BaseActivity {

	private ListView lstNotice;

	/**
	 * Kept so the click handler can map a position back to its catalog; each catalog adds exactly
	 * one Post in the same order, so positions line up.
	 */
	private List<Catalog> cls = new ArrayList<Catalog>();

	private List<Post> posts = new ArrayList<Post>();

	private MenuDao mnDao;

	private CatalogDao clDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		mnDao = new MenuDao(this);
		clDao = new CatalogDao(this);
		lstNotice = (ListView) findView(R.id.lst_notice);
	}

	@Override
	protected void onResume() {
		// 26：本模块的菜单ID
		int isUpdating = mnDao.findMenuByMenuId(26).getIsUpdating();
		// finish() only schedules the close, so initList below still runs in this call.
		if (isUpdating == 1) {
			Toast.makeText(NoticeActivity.this, "该模块内容正在更新，请稍后再进入", Toast.LENGTH_LONG).show();
			finish();
		}
		initList();
		super.onResume();
	}

	private void initList() {
		// posts is reused across resumes; without clearing, every return to the screen would
		// append the catalogs again.
		posts.clear();
		Menu menu = mnDao.findMenuByMenuId(26);
		Log.e("NOTICE", "模块menuId：26");
		Log.e("NOTICE", "模块rootCatalogId：" + menu.getRootCatalogId());
		cls = clDao.getCatalogsByParentId(menu.getRootCatalogId());
		Log.e("NOTICE", "catalog数量：" + cls.size());
		for (int i = 0; i < cls.size(); i++) {
			Catalog cl = cls.get(i);
			Post post = new Post(1, cl.getCatalogName(), cl.getIsRead());
			posts.add(post);
		}
		PostAdapter pa = new PostAdapter(NoticeActivity.this, posts);
		lstNotice.setAdapter(pa);
		lstNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent it = new Intent();
				it.setClass(NoticeActivity.this, NoticeListActivity.class);
				// The id travels under the "catalog_id" extra.
				it.putExtra("catalog_id", cls.get(position).getCatalogId());
				startActivity(it);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice, menu);
		return true;
	}

}
