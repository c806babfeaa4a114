/*
 * Lists the exhibition entries of the second catalog under menu id 56 and opens the chosen entry
 * in WebPushActivity. onCreate styles the action bar, creates the two DAOs and finds the list
 * view. onResume then calls initList on every return to this screen, which rebuilds the list from
 * the database. The posts list is rebuilt in the same order as exs, so a row position picks the
 * matching Exhibition on tap.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ExhibitionPostAdapter;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.ExhibitionDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Exhibition;
import com.altaro.yejitong.entity.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * 五感展陈规范
 */
public class ExhibitionSenseListActivity extends BaseActivity {
	
	private ActionBar actionBar;

	private ListView lstEr;

	/**
	 * Display rows for the adapter, kept index-for-index with exs so a tapped position maps
	 * straight back to its Exhibition.
	 */
	private List<Post> posts = new ArrayList<Post>();
	private List<Exhibition> exs = new ArrayList<Exhibition>();
	private List<Catalog> cls = new ArrayList<Catalog>();

	private ExhibitionDao exDao;
	private CatalogDao clDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_sense_list);
		// initData only styles the action bar and does not use the DAOs, so it can run before they
		// are created.
		initData();
		
		// The DAOs must exist before initList runs; that holds because onCreate always precedes
		// onResume.
		exDao = new ExhibitionDao(this);
		clDao = new CatalogDao(this);
		
		lstEr = (ListView) findViewById(R.id.lst_exhibition);
	}

	@SuppressLint("NewApi")
	private void initData() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_6));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("五感规范");
		actionBar.setIcon(R.drawable.exhibition_head);
	}
	
	@Override
	protected void onResume() {
		// The list is rebuilt on each resume so that read flags changed in the detail screen show
		// up after returning.
		initList();
		super.onResume();
	}
	
	private void initList() {
		// posts is a field that outlives each resume, so it is emptied first; without this every
		// resume would append a second copy of the rows.
		posts.clear();
		cls = clDao.getCatalogsByMenuId(56);
		
		// the sense rules are the second catalog of the menu
		if(cls.size()>1){
			exs = exDao.getExhibitionsByCatalogId(cls.get(1).getCatalogId());
			
			for (int i = 0; i < exs.size(); i++) {
				Exhibition ex = exs.get(i);
				// Every row gets id 0; the adapter only needs the title and the read flag.
				posts.add(new Post(0, ex.getTitle(), ex.getIsRead()));
			}
			ExhibitionPostAdapter pa = new ExhibitionPostAdapter(this, posts);
			lstEr.setAdapter(pa);
			
			lstEr.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Guards against a tap position beyond the loaded entries before indexing exs.
					if (position < exs.size()) {
						Exhibition ex = exs.get(position);
						Intent it = new Intent();
						it.setClass(ExhibitionSenseListActivity.this,
								WebPushActivity.class);
						it.putExtra("path", ex.getWebPath());
						it.putExtra("post_id", ex.getExId());
						it.putExtra("section_catalog", 2550);
						it.putExtra("title", ex.getTitle());
						startActivity(it);
					}
				}
			});
		}
		else{
			// Shown when menu 56 has fewer than two catalogs; the list keeps whatever adapter it
			// had.
			Toast.makeText(this, "暂无内容", Toast.LENGTH_LONG).show();
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exhibition_sense_list, menu);
		return true;
	}

}
