package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.SalesRecordDao;
import com.altaro.yejitong.entity.AllOrder;
import com.altaro.yejitong.entity.AllOrderByBrand;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 业绩小排名：本机已提交的销售记录，在所选时间段内按营业员和品牌汇总，金额高的在前。
 * 没有传入日期时（从目标跟进进入）为当天。
 */
public class SmallRankActivity extends BaseActivity {

	private ActionBar actionBar;
	private SalesRecordDao srDao;
	private TextView tvDate;
	private ListView lstAssistant, lstBrand;
	private String date1, date2;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_rank);
		actionBar = getActionBar();
		actionBar.setTitle("小排行榜");
		actionBar.setIcon(R.drawable.preformance_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_3));

		srDao = new SalesRecordDao(this);
		tvDate = (TextView) findView(R.id.showdate);
		lstAssistant = (ListView) findView(R.id.lst_pk);
		lstBrand = (ListView) findView(R.id.list1);
		// 门店业绩排名，排行类型同店长PK赛（1）
		findView(R.id.mynewtext1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SmallRankActivity.this, ActivityPrePkDay.class);
				it.putExtra("tab", 1);
				startActivity(it);
			}
		});

		// 月表、年表传入起止日期；目标跟进只传节点类型，统计当天
		date1 = getIntent().getStringExtra("date1");
		date2 = getIntent().getStringExtra("date2");
		if (date1 == null || date2 == null) {
			date1 = format.format(Calendar.getInstance().getTime());
			date2 = date1;
		}
		if (date1.equals(date2)) {
			tvDate.setText(date1);
		} else {
			tvDate.setText(date1 + " 至 " + date2);
		}
		initList();
	}

	private void initList() {
		// 名称 -> {金额, 单数或件数}，逐日累加
		Map<String, double[]> assistants = new LinkedHashMap<String, double[]>();
		Map<String, double[]> brands = new LinkedHashMap<String, double[]>();
		Calendar day = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		try {
			day.setTime(format.parse(date1));
			end.setTime(format.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		while (!day.after(end)) {
			String time = format.format(day.getTime());
			// 只统计已提交（updateState为"1"）的订单
			List<AllOrder> orders = srDao.searchdadanByassis(time, "1");
			for (int i = 0; i < orders.size(); i++) {
				AllOrder ao = orders.get(i);
				add(assistants, ao.getSaleman(), ao.getSaleAllprice(), ao.getOrderNumber());
			}
			List<AllOrderByBrand> bos = srDao.searchdadanByBrand(time, "1");
			for (int i = 0; i < bos.size(); i++) {
				AllOrderByBrand bo = bos.get(i);
				add(brands, bo.getBrand(), bo.getSaleAllprice(), bo.getNumber());
			}
			day.add(Calendar.DATE, 1);
		}
		if (assistants.isEmpty()) {
			Toast.makeText(this, "该时间段没有销售记录！", Toast.LENGTH_LONG).show();
		}
		lstAssistant.setAdapter(rankAdapter(assistants, "单"));
		lstBrand.setAdapter(rankAdapter(brands, "件"));
	}

	private void add(Map<String, double[]> map, String name, String price, int num) {
		double[] v = map.get(name);
		if (v == null) {
			v = new double[2];
			map.put(name, v);
		}
		v[0] += Double.parseDouble(price);
		v[1] += num;
	}

	/**
	 * 按金额从高到低排序，每行：名次、名称、金额、单数/件数
	 */
	private SimpleAdapter rankAdapter(Map<String, double[]> map, String unit) {
		List<Map.Entry<String, double[]>> entries = new ArrayList<Map.Entry<String, double[]>>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, double[]>>() {
			@Override
			public int compare(Map.Entry<String, double[]> a, Map.Entry<String, double[]> b) {
				return Double.compare(b.getValue()[0], a.getValue()[0]);
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < entries.size(); i++) {
			Map.Entry<String, double[]> e = entries.get(i);
			Map<String, Object> row = new HashMap<String, Object>();
			// 四舍五入保留一位小数
			BigDecimal bd = new BigDecimal(e.getValue()[0]).setScale(1, BigDecimal.ROUND_HALF_UP);
			row.put("rank", String.valueOf(i + 1));
			row.put("name", e.getKey());
			row.put("money", bd.floatValue() + "元");
			row.put("num", (int) e.getValue()[1] + unit);
			rows.add(row);
		}
		return new SimpleAdapter(this, rows, R.layout.smallrankitem,
				new String[] { "rank", "name", "money", "num" },
				new int[] { R.id.t1, R.id.t2, R.id.t3, R.id.t4 });
	}
}
