/*
 * Activity that browses a catalog tree as one list. Sub-catalogs come first, followed by the post
 * products of the current catalog. The current catalog comes from the "id" extra, or from menu
 * 46's root catalog when that extra is absent or 0. Tapping a catalog starts this same activity
 * one level deeper. Tapping a product opens its web page in WebPushActivity. onResume rebuilds the
 * list on every return.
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
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.Fragsale;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.Post;
import com.altaro.yejitong.entity.PostProduct;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FragsaleNextActivity extends BaseActivity {


	private ListView lstBr;
	private ActionBar actionBar;
	private Properties prop;
	
	private CatalogDao clDao;
	private MenuDao mnDao;
	private Fragsale fragDao;
	
    List<Post> posts = new ArrayList<Post>();

	/**
	 * Catalog being shown; 0 means the root catalog of menu 46.
	 */
	private int headId = 0;// 首条id
	
	/**
	 * Kept as fields so the click listener can map list positions to catalogs and products.
	 */
	private List<Catalog> cls = new ArrayList<Catalog>();
	List<PostProduct> brs = new ArrayList<PostProduct>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragsale_next);
		
		actionBar = getActionBar();
		actionBar.setTitle("微营销");
    	actionBar.setIcon(R.drawable.member_head);
    	actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_5));
        
        prop = PropertiesUtil.loadConfig(FragsaleNextActivity.this);       
        
		clDao = new CatalogDao(FragsaleNextActivity.this);
		mnDao = new MenuDao(FragsaleNextActivity.this);
		fragDao = new Fragsale(FragsaleNextActivity.this);

		lstBr = (ListView) findView(R.id.list_brand);
		
		// An intent with no extras leaves headId at 0, so the root is shown.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			headId = bd.getInt("id");
		}

	}
	
    @Override
    protected void onResume() {
    	//判断‘微营销’是否正在更新，如果正在更新，提示用户
    	int isUpdating = mnDao.findMenuByMenuId(38).getIsUpdating();
		if(isUpdating == 1){
			Toast.makeText(FragsaleNextActivity.this, "该模块内容正在更新，请稍后再进入", Toast.LENGTH_LONG).show();
			this.finish();
		}
    	
		initList();
        super.onResume();
    }

	private void initList() {
		int i;
		
        // Cleared first because initList runs on every onResume and would otherwise keep appending
        // rows.
        posts.clear();
		
		if (headId == 0) {
			Menu menu = mnDao.findMenuByMenuId(46);
			cls = clDao.getCatalogsByParentId(menu.getRootCatalogId());
			brs = fragDao.getPostProductsByCatalogId(menu.getRootCatalogId());
		} else {
			cls = clDao.getCatalogsByParentId(headId);
			brs = fragDao.getPostProductsByCatalogId(headId);
		}

		Log.e("BRAND", "xxxxxxxxxxxxxxxxxxcls.size:" + cls.size());
		Log.e("BRAND", "xxxxxxxxxxxxxxxxxxbrs.size:" + brs.size());

		// Catalog rows get type 1 and are added before any product.
		for (i = 0; i < cls.size(); i++) {
			Catalog cl = cls.get(i);
			
        	Post post = new Post(1, cl.getCatalogName(), cl.getIsRead());
        	posts.add(post);
		}

		for (i = 0; i < brs.size(); i++) {
        	PostProduct br = brs.get(i);
        	
        	// Product rows get type 0 and follow the catalogs.
        	Post post = new Post(0, br.getTitle(), br.getIsRead());
        	posts.add(post);
		}

		BrandPostAdapter tsa = new BrandPostAdapter(FragsaleNextActivity.this, posts);
		lstBr.setAdapter(tsa);
		
		

		lstBr.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 节点点击事件

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions below cls.size() are catalogs, and the rest are products at
						// position minus cls.size(); with 3 catalogs, position 5 is brs index 2.
						if (position < cls.size()) {
							Intent it = new Intent();
							it.setClass(FragsaleNextActivity.this,
									FragsaleNextActivity.class);
							// Passes the sub-catalog as "id", which becomes headId in the new
							// instance.
							it.putExtra("id", cls.get(position).getCatalogId());
							startActivity(it);
						} else {
							Intent it = new Intent();
							it.setClass(FragsaleNextActivity.this,
									WebPushActivity.class);
							// Gives WebPushActivity the product's page path, id and title, along
							// with a fixed section_catalog value.
							it.putExtra("path", brs.get(position - cls.size())
									.getWebPath());
							it.putExtra("post_id",
									brs.get(position - cls.size())
											.getPpId());
							it.putExtra("section_catalog", 5724);
							it.putExtra("title", brs.get(position - cls.size()).getTitle());
							startActivity(it);
						}
					}

				});
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fragsale_next, menu);
		return true;
	}

}
