/*
 * Browses a tree of catalogs and brand entries read from local DAOs. With no head_id extra, the
 * screen starts at the root catalog of menu 46. Tapping a catalog opens another BrandActivity for
 * that catalog, and tapping a brand opens WebPushActivity with its web path, id and title. The
 * list is rebuilt on every resume, after a check that leaves the screen when the menu is marked as
 * updating.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.BrandPostAdapter;
import com.altaro.yejitong.dao.BrandDao;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.entity.Brand;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.Post;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity {

	private MenuDao mnDao;
	private CatalogDao clDao;
	private BrandDao brDao;
	private ListView lstBr;
	/**
	 * 0 means start at the menu's root catalog; any other value is a catalog id received through
	 * head_id.
	 */
	private int headId = 0;
	private ActionBar actionBar;
	private List<Catalog> cls = new ArrayList<Catalog>();
	List<Brand> brs = new ArrayList<Brand>();
	List<Post> posts = new ArrayList<Post>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		actionBar = getActionBar();
		actionBar.setTitle("企业文化");
		actionBar.setIcon(R.drawable.culture_system_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_1));

		clDao = new CatalogDao(BrandActivity.this);
		mnDao = new MenuDao(BrandActivity.this);
		brDao = new BrandDao(BrandActivity.this);

		lstBr = (ListView) findView(R.id.list_brand);

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			headId = bd.getInt("head_id");
		}
	}

	@Override
	protected void onResume() {
		// Checked again on every resume, so an update that starts while a child screen is open
		// closes this screen on return.
		int isUpdating = mnDao.findMenuByMenuId(46).getIsUpdating();
		if (isUpdating == 1) {
			Toast.makeText(BrandActivity.this, "该模块内容正在更新，请稍后再进入", 1).show();
			finish();
		}
		// Rebuilt on every resume so that read flags changed in child screens show up on return.
		initList();
		super.onResume();
	}

	private void initList() {
		// posts is kept between resumes, so without this clear each resume would append duplicate
		// rows.
		posts.clear();
		if (headId == 0) {
			Menu menu = mnDao.findMenuByMenuId(46);
			cls = clDao.getCatalogsByParentId(menu.getRootCatalogId());
			brs = brDao.getBrandsByCatalogId(menu.getRootCatalogId());
		} else {
			cls = clDao.getCatalogsByParentId(headId);
			brs = brDao.getBrandsByCatalogId(headId);
		}

		Log.e("BRAND", "cls.size:" + cls.size());
		Log.e("BRAND", "brs.size:" + brs.size());

		// Catalogs are added first, then brands, so every position below cls.size() is a catalog;
		// the click listener relies on this order.
		for (int i = 0; i < cls.size(); i++) {
			Catalog cl = cls.get(i);
			Post post = new Post(1, cl.getCatalogName(),
					cl.getIsRead());
			posts.add(post);
		}

		for (int i = 0; i < brs.size(); i++) {
			Brand br = brs.get(i);
			Post post = new Post(0, br.getTitle(),
					br.getIsRead());
			posts.add(post);
		}

		BrandPostAdapter tsa = new BrandPostAdapter(this, posts);
		lstBr.setAdapter(tsa);
		lstBr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with 2 catalogs and 3 brands, positions 0–1 open a child BrandActivity,
				// and position 3 maps to brs.get(3 - 2) = brs.get(1).
				if (position < cls.size()) {
					Intent it = new Intent();
					it.setClass(BrandActivity.this, BrandActivity.class);
					it.putExtra("head_id", cls.get(position).getCatalogId());
					startActivity(it);
				} else {
					Intent it = new Intent();
					it.setClass(BrandActivity.this, WebPushActivity.class);
					it.putExtra("path",
							brs.get(position - cls.size()).getWebPath());
					it.putExtra("post_id", brs.get(position - cls.size()).getId());
					it.putExtra("section_catalog", 2560);
					it.putExtra("title",
							brs.get(position - cls.size()).getTitle());
					startActivity(it);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.brand, menu);
		return true;
	}
}
