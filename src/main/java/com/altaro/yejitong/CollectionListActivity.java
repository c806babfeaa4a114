/*
 * Lists the user's saved articles from CollectionDao and opens the matching viewer when one is
 * tapped. initList turns each PostCollection into a row map that holds its title and a section
 * label chosen from its type code, then binds the rows with a SimpleAdapter. Rows are built in the
 * same order as postCollections, so the click handler can index that list directly by position.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.altaro.yejitong.dao.CollectionDao;
import com.altaro.yejitong.entity.PostCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章收藏列表
 */
public class CollectionListActivity extends BaseActivity {

	private ActionBar actionBar;
	private CollectionDao colDao;
	private ListView lstCol;
	private List<PostCollection> postCollections;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_list);
		
		actionBar = getActionBar();
		actionBar.setTitle("文章列表");
		actionBar.setIcon(R.drawable.setting);
		
		colDao = new CollectionDao(this);
		
		lstCol = (ListView)findView(R.id.lst_col);
		initList();
	}
	
	
	@SuppressWarnings("unused")
	private void initList(){
		
		postCollections = colDao.getCollections();
		List<Map<String,Object>> temp = new ArrayList<Map<String,Object>>();
		Map<String,Object> map;
		// One map per collection, in list order, which keeps the row positions aligned with
		// postCollections.
		for(int i=0;i<postCollections.size();i++){
			map = new HashMap<String,Object>();
			PostCollection pc = postCollections.get(i);
			map.put("title", pc.getTitle());
			String sectionName = "";
			// Each type code from 2530 to 2580 gets its own section label; any other code falls
			// back to the default label.
			switch(pc.getType()){
				case 2530:
					sectionName = "商品经营";
					break;
				case 2540:
					sectionName = "促销执行";
					break;
				case 2550:
					sectionName = "陈列管理";
					break;
				case 2560:
					sectionName = "企业文化";
					break;
				case 2570:
					sectionName = "任务协同";
					break;
				case 2580:
					sectionName = "在线培训";
					break;
				default:
					sectionName = "位置来源";
					break;
			}
			map.put("section_name", sectionName);
			temp.add(map);
		}
		// Keys title and section_name fill tv_title and tv_section respectively.
		SimpleAdapter sa = new SimpleAdapter(this, temp, R.layout.item_collection, new String[]{"title","section_name"}, new int[]{R.id.tv_title,R.id.tv_section});
		lstCol.setAdapter(sa);
		lstCol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				PostCollection pc = postCollections.get(position);
				// Type 2580 opens TrainingPushActivity, which receives only the post id, as
				// head_id. Every other type opens WebPushActivity with the path, post id, type and
				// title.
				if (pc.getType() == 2580) { //在线课程
					Intent it = new Intent();
					it.setClass(CollectionListActivity.this, TrainingPushActivity.class);
					it.putExtra("head_id", pc.getPostId());
					startActivity(it);
				}else{
					Intent it = new Intent();
					it.setClass(CollectionListActivity.this, WebPushActivity.class);
					it.putExtra("path", pc.getNetPath());
					it.putExtra("post_id", pc.getPostId());
					it.putExtra("section_catalog", pc.getType());
					it.putExtra("title", pc.getTitle());
					startActivity(it);
				}
				
			}
		});
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.collection_list, menu);
		return true;
	}


	
}
