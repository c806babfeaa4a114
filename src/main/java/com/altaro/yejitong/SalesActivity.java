/*
 * Lists every sales record and opens the detail screen for the one tapped. onCreate styles the
 * action bar and creates the SalesDao. initList then loads all records through it, hands that list
 * to a SalesAdapter, and sets a row click that passes the chosen record's id to SalesInfoActivity
 * as the "sales_id" extra.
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

import com.altaro.yejitong.adapter.SalesAdapter;
import com.altaro.yejitong.dao.SalesDao;
import com.altaro.yejitong.entity.Sales;

import java.util.ArrayList;
import java.util.List;

public class SalesActivity extends BaseActivity {
	private ActionBar actionBar;
	private ListView lstSales;
	
	/**
	 * initList replaces this with the DAO result, and the click handler reads the same list, so
	 * each row position matches the record the adapter shows there.
	 */
	List<Sales> sales = new ArrayList<Sales>();
	private SalesDao salesDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales);
		
		initData();
		
		// The DAO must exist before initList, which calls salesDao.getAll().
		if(salesDao == null) {
			salesDao = new SalesDao(this);
		}
		lstSales = (ListView)findView(R.id.lst_sales);
		
		initList();
	}

	private void initList() {
		sales = salesDao.getAll();
		
		SalesAdapter sa = new SalesAdapter(this, sales);
		lstSales.setAdapter(sa);
		
		lstSales.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				// SalesInfoActivity reads this key back from its extras to load the record.
				bd.putString("sales_id", sales.get(position).getSalesId());
				
				it.putExtras(bd);
				it.setClass(SalesActivity.this, SalesInfoActivity.class);
				
				startActivity(it);
			}
			
		});
	}

	@SuppressLint("NewApi")  
	private void initData() {
		actionBar = getActionBar();  
        actionBar.setBackgroundDrawable(getResources().getDrawable(  
                R.drawable.actionbar_bg_section_7));  
        actionBar.setTitle("促销执行");
        actionBar.setIcon(R.drawable.sales_head);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sales, menu);
		return true;
	}

}
