/*
 * Lists one level of the training catalog from local data: sub-catalogs first, then the trainings
 * filed directly under the current catalog. The level is the head_id extra, or the root catalog of
 * menu 16 when that extra is absent or 0. Tapping a catalog starts another instance of this
 * activity one level down, and tapping a training opens TrainingPushActivity. The list is rebuilt
 * from the DAOs on every resume.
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

import com.altaro.yejitong.adapter.TrainingShowAdapter;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.dao.TrainingDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.Training;
import com.altaro.yejitong.entity.TrainingShow;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 培训首页
 */
public class TrainingActivity extends BaseActivity {

	private ActionBar actionBar;
	private Properties prop;
	private CatalogDao clDao;
	private MenuDao mnDao;
	private TrainingDao tnDao;
	private ListView lstTn;
	/**
	 * Catalog being shown; 0 means the root catalog of menu 16.
	 */
	private int headId = 0;

	/**
	 * cls and tns are replaced in initList and read by the click listener, so positions map onto
	 * them in the order the adapter shows them.
	 */
	private List<Catalog> cls = new ArrayList<Catalog>();
	List<Training> tns = new ArrayList<Training>();
	List<TrainingShow> tss = new ArrayList<TrainingShow>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training);

		actionBar = getActionBar();
		actionBar.setTitle("在线培训");
		actionBar.setIcon(R.drawable.training_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_4));

		prop = PropertiesUtil.loadConfig(this);
		clDao = new CatalogDao(this);
		mnDao = new MenuDao(this);
		tnDao = new TrainingDao(this);

		lstTn = (ListView) findView(R.id.list_training);
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			headId = bd.getInt("head_id");
		}

	}

	@Override
	protected void onResume() {
		// If menu 16 is flagged as updating, the screen is closed; finish does not end this
		// method, so the list is still built once.
		int isUpdating = mnDao.findMenuByMenuId(16).getIsUpdating();
		if (isUpdating == 1) {
			Toast.makeText(this, "该模块内容正在更新，请稍后再进入", Toast.LENGTH_LONG)
					.show();
			TrainingActivity.this.finish();
		}
		initList();
		super.onResume();
	}

	/**
	 * 根据headId 初始化列表
	 */
	private void initList() {
		// Cleared first because initList runs on every resume and would otherwise append a second
		// copy of every row.
		tss.clear();
		if (headId == 0) {
			Menu menu = mnDao.findMenuByMenuId(16);
			cls = clDao.getCatalogsByParentId(menu.getRootCatalogId());
			tns = tnDao.getTrainingsByCatalogId(menu.getRootCatalogId());
		} else {
			cls = clDao.getCatalogsByParentId(headId);
			tns = tnDao.getTrainingsByCatalogId(headId);
		}

		for (int i = 0; i < cls.size(); i++) {
			Catalog cl = cls.get(i);
			// Catalog rows get type 1 and an audio state of 0.
			TrainingShow ts = new TrainingShow(1,
					cl.getCatalogName(), cl.getIsRead(), 0);
			tss.add(ts);
		}
		for (int i = 0; i < tns.size(); i++) {
			Training tn = tns.get(i);
			Log.e("TRAINING", "trainingId:" + tn.getId());
			Log.e("TRAINING", "MusicPath:" + tn.getMusicPath());

			int hasMusic;
			// A music path of null, Null or empty means no audio; otherwise an empty local path
			// means the file is not on the device yet.
			if(!"null".equals(tn.getMusicPath())&&!"".equals(tn.getMusicPath())&&!"Null".equals(tn.getMusicPath())){
				if("".equals(tn.getMusicLocal())){
					hasMusic = 2;//可以下载
				}else{
					hasMusic = 1;//可以播放
				}
			}else{
				hasMusic = 0;//没有音频
			}
			Log.e("TRAINING", "hasMusic:" + hasMusic);
			
			TrainingShow ts = new TrainingShow(0, tn.getTitle(),
					tn.getIsRead(), hasMusic);
			tss.add(ts);
		}
		TrainingShowAdapter tsa = new TrainingShowAdapter(this, tss);
		lstTn.setAdapter(tsa);
		lstTn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < cls.size()) {
					Intent it = new Intent();
					it.setClass(TrainingActivity.this, TrainingActivity.class);
					it.putExtra("head_id", cls.get(position).getCatalogId());
					startActivity(it);
				} else {
					Intent it = new Intent();
					it.setClass(TrainingActivity.this, TrainingPushActivity.class);
					// Trainings follow the catalogs, so the position is offset: with 3 catalogs,
					// position 4 opens tns.get(1); the training id is passed under the head_id
					// key.
					it.putExtra("head_id", tns.get(position - cls.size()).getId());
					startActivity(it);
				}

			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.training, menu);
		return true;
	}

}
