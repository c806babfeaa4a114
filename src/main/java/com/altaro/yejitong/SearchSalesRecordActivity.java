/*
 * Searches the stored sales records for one day and shows them in one of two forms: an expandable
 * list of orders, or per-assistant and per-brand summary lists with totals in a header and footer.
 * The query date is held in finddate as "yyyy-MM-dd" and set to today in initData and on every
 * resume; otherwise only the date picker changes it. The labels in search_fragment_tv03
 * (assistant) and search_fragment_tv04 (brand) also act as the current filter: "营业员" and "品牌" mean
 * no filter, and "全 部" asks for a summary over everyone. Each detailed query fills list01 with
 * flat records and rebuilds orderNums together with the matching orders jagged array that
 * MyExpandAdapter reads, while summary queries fill listofAllOrder or listofAllOrderByBrand for
 * the second ListView. The flag extra picks the "1" or "0" argument of every SalesRecordDao query,
 * and a value of 2 also re-runs the current filter on resume and adds an edit link to orders.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.CommodityDao;
import com.altaro.yejitong.dao.SalesRecordDao;
import com.altaro.yejitong.entity.AllOrder;
import com.altaro.yejitong.entity.AllOrderByBrand;
import com.altaro.yejitong.entity.SalesRecord;
import com.altaro.yejitong.helper.PropertiesUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class SearchSalesRecordActivity extends BaseActivity implements OnClickListener{

	/**
	 * Footer rows: search_footerll_ll01 holds the per-assistant totals (allorder_footer_tv02
	 * total, tv03 order count, tv04 average) and search_footerll_ll02 holds the per-brand totals
	 * (allorder_footer_2tv02 total, 3tv03 count).
	 */
	private View search_footerll_ll02;
	private TextView allorder_footer_2tv02;
	private TextView allorder_footer_3tv03;
	private TextView allorder_footer_tv02;
	private TextView allorder_footer_tv03;
	private TextView allorder_footer_tv04;
	private View search_footerll_ll01;
	/**
	 * Header summary for detailed queries: search_header_tv03 receives the summed real price and
	 * search_header_tv05 the order count. search_header_tv04 is the column label, which the two
	 * reset helpers switch between "数量" and "成交单数".
	 */
	private TextView search_header_tv03;
	private View search_ll_ll02;
	private View search_ll_ll01;
	private View search_lv_rl01;
	private TextView search_header_tv05;
	private TextView search_header_tv04;
	/**
	 * Second list, bound to myAdapter01 or myAdapter02 for the summary views; each query branch
	 * makes either this list or search_fragment_lv visible and hides the other.
	 */
	private ListView search_fragment_lv2;
	/**
	 * Header and footer rows are inflated in onCreate and attached to both lists; lv_header stays
	 * GONE until a query shows results.
	 */
	private View lv_footer;
	private View lv_header;
	private ExpandableListView search_fragment_lv;
	private static final int REQUESTCODE=1;
	/**
	 * Flat records from the latest detailed or keyword query; the header total is summed from this
	 * list and MyAdapter renders it.
	 */
	private List<SalesRecord> list01=new ArrayList<SalesRecord>();
	/**
	 * Assistant names from AssistantDao.findAll, reloaded each time the assistant popup opens;
	 * pw01Adapter reads this list.
	 */
	private List<String> list02 = new ArrayList<String>();
	/**
	 * Brand entries from CommodityDao.searchAll, reloaded each time the brand popup opens;
	 * pw02Adapter reads this list.
	 */
	private List<String> list03 = new ArrayList<String>();
	/**
	 * Configuration loaded once in initData; wherever the retention window is checked, its
	 * SALESRECORD_SAVE_TIME value is parsed as a whole number of days.
	 */
	private Properties prop;
	/**
	 * Summary rows for the brand view and the assistant view. Query branches replace these list
	 * objects with the ones the DAO returns, and the adapters read the fields afresh on every
	 * call, so they pick up the replacement.
	 */
	private List<AllOrderByBrand> listofAllOrderByBrand = new ArrayList<AllOrderByBrand>();
	private List<AllOrder> listofAllOrder = new ArrayList<AllOrder>();
	private MyAdapter myadapter = new MyAdapter();
	private MyExpandAdapter myexpandadapter = new MyExpandAdapter();
	private TextView pw01_tv;
	private PopupWindow pw01;
	private View pw01_layout;
	private ListView pw01_lv;
	private PopupWindow  pw02;
	private ListView pw02_lv;
	private View pw02_layout;
	private TextView pw02_tv;
	private EditText search_fragment_et01;
	private TextView search_fragment_tv01;
	private TextView search_fragment_tv02;
	private TextView search_fragment_tv03;
	private TextView search_fragment_tv04;
	/**
	 * Mode from the launching Intent, defaulting to 1. Value 1 sends "1" to every DAO query and
	 * any other value sends "0"; value 2 also enables the re-run in onResume and the edit link in
	 * MyExpandAdapter.
	 */
	private int flag;
	/**
	 * Spinner dialog reused by every query: it is set up and shown before the DAO calls and
	 * dismissed after them, and it cannot be cancelled by the user.
	 */
	private ProgressDialog progressdialog;
	private ProgressDialog prodialogyeji;
	private CommodityDao barcodeDao;
	private MyAdapter01 myAdapter01;
	private MyAdapter02 myAdapter02;
	private AssistantDao assistantDao;
	/**
	 * Query date in "yyyy-MM-dd" form; its substring(5) is the "MM-dd" shown on
	 * search_fragment_tv02, and an empty string is treated as no date chosen.
	 */
	private String finddate="";
	private ActionBar actionbar;
	private String[] list_pw01 = new String[]{};
	private String[] list_pw02 = new String[]{"全部","卡西欧","劳力士","格力","钱包"};
	    
	private pw01Adapter pw01adapter = null;
	private CommodityDao barcodedao;
	/**
	 * Records grouped by order: orders[i] holds the records of order number orderNums.get(i) on
	 * finddate. It must be rebuilt together with orderNums, because MyExpandAdapter takes the
	 * group count from orderNums and the children from orders.
	 */
	private SalesRecord[][] orders  = null;  
	/**
	 * Order numbers for the expandable list; null until the first query or keyword search assigns
	 * it.
	 */
	private List<String> orderNums = null;
	private SalesRecordDao salesrecorddao;
	/**
	 * Inflates the list header and footer before initData, because initData attaches them to both
	 * lists and hides lv_header. The selector is set afterwards because search_fragment_lv is only
	 * looked up inside initData.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_salesrecord);
		// 获取LayoutInflater的实例
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 通过传入resourc ID实例化一个布局，作为listview视图
		lv_header = inflater.inflate(R.layout.search_lv_header, null);
		lv_footer = inflater.inflate(R.layout.search_lv_footer, null);
		initData();
		search_fragment_lv.setSelector(getResources().getDrawable(R.drawable.item_select_bg));
		
	}   
	/**
	 * Wires up the screen. It reads flag, styles the action bar, creates the DAOs, adapters and
	 * dialogs, looks up the views, attaches the header and footer to both lists, registers the
	 * click and text listeners, and finally sets finddate to today. It needs lv_header and
	 * lv_footer already inflated, which onCreate does just before calling it.
	 */
	@SuppressLint({"ShowToast", "NewApi"})
	private void initData() {
		actionbar = getActionBar();
		flag = getIntent().getIntExtra("flag", 1);
		actionbar.setIcon(R.drawable.preformance_head);
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_3));
		salesrecorddao = new SalesRecordDao(this);
		search_fragment_lv2 = (ListView) findViewById(R.id.search_fragment_lv2);
		assistantDao = new AssistantDao(this);
		barcodeDao = new CommodityDao(this);
		// Later Long.parseLong calls on SALESRECORD_SAVE_TIME throw NumberFormatException if the
		// key is absent or not an integer, so the loaded configuration must provide it.
		prop = PropertiesUtil.loadConfig(this);
		barcodedao = new CommodityDao(this);
		progressdialog = new ProgressDialog(this);
		prodialogyeji = new ProgressDialog(this);
		pw01adapter = new pw01Adapter();
		myAdapter01 = new MyAdapter01();
		myAdapter02 = new MyAdapter02();
		search_fragment_et01 = (EditText) findViewById(R.id.search_fragment_et01);
		search_fragment_tv01 = (TextView) findViewById(R.id.search_fragment_tv01);
		search_fragment_tv02 = (TextView) findViewById(R.id.search_fragment_tv02);
		search_fragment_tv03 = (TextView) findViewById(R.id.search_fragment_tv03);
		search_fragment_tv04 = (TextView) findViewById(R.id.search_fragment_tv04);
		search_fragment_lv = (ExpandableListView) findViewById(R.id.search_fragment_lv);
		search_fragment_lv.setGroupIndicator(null);
		// The same lv_header and lv_footer instances are added to both lists; the query branches
		// keep only one list visible at a time.
		search_fragment_lv.addHeaderView(lv_header);
		search_fragment_lv.addFooterView(lv_footer);
		search_fragment_lv2.addHeaderView(lv_header);
		search_fragment_lv2.addFooterView(lv_footer);
		search_fragment_tv01.setOnClickListener(this);
		search_fragment_tv02.setOnClickListener(this);
		search_fragment_tv03.setOnClickListener(this);
		search_fragment_tv04.setOnClickListener(this);
		if(search_fragment_lv == null){
			Toast.makeText(this, "SearchSalesRecordActivity++++null", Toast.LENGTH_LONG).show();
			Log.e("searchlog","SearchSalesRecordActivity++++null");
		}else if(myadapter == null){
			Toast.makeText(this, "SearchSalesRecordActivity++++null", Toast.LENGTH_LONG).show();
			Log.e("searchlog","SearchSalesRecordActivity++++null");
		}
		// Header stays hidden until a query result is shown.
		lv_header.setVisibility(View.GONE);
		search_header_tv03 = (TextView)findViewById(R.id.search_header_tv03);
		search_header_tv05 = (TextView)findViewById(R.id.search_header_tv05);
		search_header_tv04 = (TextView)findViewById(R.id.search_header_tv04);
		search_ll_ll01 = findViewById(R.id.search_ll_ll01);
		search_lv_rl01 = findViewById(R.id.search_lv_rl01);
		search_ll_ll02 = findViewById(R.id.search_ll_ll02);
		search_footerll_ll01 = findViewById(R.id.search_footerll_ll01);
		allorder_footer_tv02 = (TextView)findViewById(R.id.allorder_footer_tv02);
		allorder_footer_tv03 = (TextView)findViewById(R.id.allorder_footer_tv03);
		allorder_footer_tv04 = (TextView)findViewById(R.id.allorder_footer_tv04);
		search_footerll_ll02 = findViewById(R.id.search_footerll_ll02);
		allorder_footer_2tv02 = (TextView)findViewById(R.id.allorder_footer_2tv02);
		allorder_footer_3tv03 = (TextView)findViewById(R.id.allorder_footer_3tv03);
		// Typing a keyword resets the assistant and brand selections; see EditChangedListener.
		search_fragment_et01.addTextChangedListener(new EditChangedListener());
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date01 = format.format(date);
		finddate = date01;
		// substring(5) drops the four-digit year and its dash, leaving "MM-dd" for the date
		// button.
		search_fragment_tv02.setText(date01.substring(5));
		
	}


	/**
	 * Dispatches the four filter controls: search_fragment_tv01 runs the keyword search, tv02
	 * opens the date picker and re-runs the current filter for the chosen day, tv03 opens the
	 * assistant popup, and tv04 opens the brand popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//根据产品关键字查询
		case R.id.search_fragment_tv01:
			// Before a keyword search every result list, footer and filter label is reset so no
			// earlier filter shows through. orders becomes an empty array and orderNums an empty
			// list, so MyExpandAdapter would report zero groups.
			listofAllOrderByBrand.clear();
			listofAllOrder.clear();
			myAdapter01.notifyDataSetChanged();
			myAdapter02.notifyDataSetChanged();
			orderNums = new ArrayList<String>();
			myexpandadapter.notifyDataSetChanged();
			orders  = new SalesRecord[0][0];  
			myadapter.notifyDataSetChanged();
			lv_header.setVisibility(View.GONE);
			search_footerll_ll02.setVisibility(View.GONE);
			search_footerll_ll01.setVisibility(View.GONE);
			search_fragment_tv03.setText("营业员");
			search_fragment_tv04.setText("品牌");
			// trim() never returns null, so only the emptiness test decides; an empty keyword
			// falls to the else branch and shows a prompt.
			if(search_fragment_et01.getText().toString().trim() != null && !(search_fragment_et01.getText().toString().trim().equals(""))){
				if(finddate.equals("")){
					Toast.makeText(this, "请先设置查询日期", Toast.LENGTH_LONG).show();
					break;
				}else{
					
					// The chosen date and today are both parsed from "yyyy-MM-dd", so each is a
					// local midnight and their difference counts whole days in milliseconds. If
					// parsing fails the value stays 0, which makes the difference huge and refuses
					// the search below.
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat format01 = new SimpleDateFormat("yyyy-MM-dd");
					long time01 = 0;
					long time02 = 0;
					try {
						time01 = format01.parse(finddate).getTime();
						//得到今天的完整日期
						String currentTime = format01.format(date);
						time02 = format01.parse(currentTime).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Log.d("overtime", time02- time01 + "time02-time01");
					Log.d("overtime", time01 + "time01");
					Log.d("overtime", Long.parseLong(prop.getProperty("SALESRECORD_SAVE_TIME"))*24*3600*1000 + "Integer.parseInt(prop.getProperty(SALESRECORD_SAVE_TIME))*24*3600*1000");
					// Retention check: with SALESRECORD_SAVE_TIME 7 the limit is 7*24*3600*1000 =
					// 604800000 ms, so a date 7 or more days back is refused. The dialog is then
					// shown and immediately dismissed, no query runs, and the cleared results stay
					// on screen.
					if((time02 - time01) >= Long.parseLong(prop.getProperty("SALESRECORD_SAVE_TIME"))*24*3600*1000){
						progressdialog.setTitle("请稍后");
						progressdialog.setMessage("查询中···");  
						progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
						progressdialog.setIndeterminate(true);
						progressdialog.setCancelable(false);
						progressdialog.show();
						progressdialog.dismiss();
						
						break;
			   
					}else{
						//包含了搜索条件，即关键字
						progressdialog.setTitle("请稍后");
						progressdialog.setMessage("查询中···");  
						progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
						progressdialog.setIndeterminate(true);
						progressdialog.setCancelable(false);
						progressdialog.show();
						search_fragment_lv2.setVisibility(View.GONE);
						search_fragment_lv.setVisibility(View.VISIBLE);
						// Builds the grouped orders. orders is sized from one searchNum call and
						// orderNums comes from a second identical call, so both must return the
						// same list. For example, order numbers [A, B] where A has three records
						// give orders.length 2 and orders[0].length 3.
						if(flag == 1){
							list01 = salesrecorddao.searchOfN(finddate, search_fragment_et01.getText().toString().trim(), "1");
							orders  = new SalesRecord[salesrecorddao.searchNum(finddate, search_fragment_et01.getText().toString().trim(), "1").size()][];  
							orderNums = salesrecorddao.searchNum(finddate, search_fragment_et01.getText().toString().trim(), "1");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							// The adapter is attached only after orders and orderNums are
							// complete, because it reads both as soon as the list lays out.
							search_fragment_lv.setAdapter(myexpandadapter);
						}else{
							// Same grouping with the "0" argument for every mode other than 1.
							list01 = salesrecorddao.searchOfN(finddate, search_fragment_et01.getText().toString().trim(), "0");
							orders  = new SalesRecord[salesrecorddao.searchNum(finddate, search_fragment_et01.getText().toString().trim(), "0").size()][];  
							orderNums = salesrecorddao.searchNum(finddate, search_fragment_et01.getText().toString().trim(), "0");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}
						//查询当前的时间
						Date date03 = new Date(System.currentTimeMillis());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						String currentTime = format.format(date03);
						long currentTime01 = 0;
						try {
							currentTime01 = format.parse(currentTime).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						long salesrecordSaveDay = Long.parseLong(prop.getProperty("SALESRECORD_SAVE_TIME"));
						for(int i = 0; i < list01.size(); i++){
							//查询当前销售记录的时间
							String datetime = list01.get(i).getTime();
							long spaceTime = 0;
							try {
								long time = format.parse(datetime).getTime();
								spaceTime = currentTime01 - time;
							} catch (ParseException e) {
								e.printStackTrace();
							}
							if(spaceTime > salesrecordSaveDay*24*3600*1000){
								salesrecorddao.deleteTimeout(datetime);
							}else{
								continue;
							}
						}
						// list01 is reloaded after the purge so the flat list reflects any
						// deletions.
						if(flag == 1){
							list01 = salesrecorddao.searchOfN(finddate, search_fragment_et01.getText().toString().trim(), "1");
						}else{
							list01 = salesrecorddao.searchOfN(finddate, search_fragment_et01.getText().toString().trim(), "0");
						}
						myadapter.notifyDataSetChanged();
						// An empty result means either an unknown keyword or no sale of that
						// product on the chosen day.
						if(list01.size() == 0)
							Toast.makeText(this, "产品关键字无效或该产品改日没有卖出", Toast.LENGTH_LONG).show();
						progressdialog.dismiss();
					}
				}
			}else{
				Toast.makeText(this, "请输入产品关键字", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		//时间查询功能
		case R.id.search_fragment_tv02:
			myadapter.notifyDataSetChanged();
			Calendar c = Calendar.getInstance();
			// Clearing the keyword fires EditChangedListener, which ignores empty text. The
			// current assistant and brand labels therefore survive and decide which query runs for
			// the new date.
			search_fragment_et01.setText("");
			// The picker opens on today's date; the chosen date then re-runs whatever filter the
			// tv03 and tv04 labels describe.
			DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, 
						int dayOfMonth) {
					String a = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
					String strMonth;
					// monthOfYear is zero-based, so it is incremented, and month and day are
					// zero-padded. For example, monthOfYear 2 with dayOfMonth 5 becomes "03" and
					// "05", matching the "yyyy-MM-dd" form that the DAO queries and retention
					// checks parse.
					if ((monthOfYear+1)<10) {
						strMonth="0"+(monthOfYear+1);
					}
					else strMonth=String.valueOf(monthOfYear+1);
					String strDay;
					if (dayOfMonth<10) {
						strDay="0"+dayOfMonth;
					}
					else strDay=""+dayOfMonth;
					String searchDate=year+"-"+strMonth+"-"+strDay;
					Log.d("MANAGER_LOG", searchDate);
					// finddate is set before any branch below because every query reads it.
					finddate = searchDate;
					search_fragment_tv02.setText(finddate.substring(5));
					// Resets the header total to "0.0" (a float 0 concatenated with an empty
					// string) before the branches recompute it.
					float money = 0;
					Log.d("money",money+"");
					search_header_tv03.setText(money+"");
					Log.d("money",(String)search_header_tv03.getText()+"hehe");
					// Assistant summary branch, taken when tv03 shows "全 部": every assistant's
					// totals for the new date are listed in search_fragment_lv2.
					if(search_fragment_tv03.getText().equals("全 部")){
						float priceAll = 0;
						int numberAll = 0;
						pw01.dismiss();
						search_fragment_tv03.setText(pw01_tv.getText().toString());
						lv_header.setVisibility(View.VISIBLE);
						search_ll_ll02.setVisibility(View.GONE);
						search_ll_ll01.setVisibility(View.VISIBLE);
						search_lv_rl01.setVisibility(View.GONE);
						search_footerll_ll02.setVisibility(View.GONE);
						search_fragment_lv.setVisibility(View.GONE);
						search_fragment_lv2.setVisibility(View.VISIBLE);
						search_fragment_lv2.setAdapter(myAdapter01);
						listofAllOrder.clear();
						if(flag == 1){
							listofAllOrder = salesrecorddao.searchdadanByassis(finddate, "1");
						}else{
							listofAllOrder = salesrecorddao.searchdadanByassis(finddate, "0");
						}
						// Sums across rows: priceAll parses each row's total string and numberAll
						// adds the order counts.
						for(int i = 0; i<listofAllOrder.size();i++){
							priceAll += Float.parseFloat(listofAllOrder.get(i).getSaleAllprice());
							numberAll += listofAllOrder.get(i).getOrderNumber();
						}
						// Footer values are rounded half-up to one decimal. For example, priceAll
						// 250 over numberAll 3 gives about 83.333 as the average, shown as 83.3.
						// The division relies on numberAll being positive whenever the list is
						// non-empty.
						if(listofAllOrder.size()<1){
							Toast.makeText(SearchSalesRecordActivity.this, "该日没有销售记录！", Toast.LENGTH_LONG).show();
						}else{
							//四舍五入
							BigDecimal bd = new BigDecimal(priceAll);  
							BigDecimal bd1 = new BigDecimal(priceAll/numberAll);
							bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);   
							bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
							search_footerll_ll01.setVisibility(View.VISIBLE);
							allorder_footer_tv02.setText(bd.floatValue()+"");
							allorder_footer_tv03.setText(numberAll+"");
							allorder_footer_tv04.setText(bd1.floatValue()+"");
						}
					}
					// Brand summary branch, taken when tv04 shows "全 部": tv03 is reset to "营业员"
					// and each brand's totals for the new date go to search_fragment_lv2.
					if(search_fragment_tv04.getText().equals("全 部")){
						search_fragment_tv03.setText("营业员");
						lv_header.setVisibility(View.VISIBLE);
						search_ll_ll01.setVisibility(View.GONE);
						search_ll_ll02.setVisibility(View.VISIBLE);
						search_lv_rl01.setVisibility(View.GONE);
						search_footerll_ll01.setVisibility(View.GONE);
						float priceAll = 0;
						int numberAll = 0;
						listofAllOrderByBrand.clear();
						search_fragment_lv.setVisibility(View.GONE);
						search_fragment_lv2.setVisibility(View.VISIBLE);
						if(flag == 1){
							listofAllOrderByBrand = salesrecorddao.searchdadanByBrand(finddate, "1");
						}else{
							listofAllOrderByBrand = salesrecorddao.searchdadanByBrand(finddate, "0");
						}
						search_fragment_lv2.setAdapter(myAdapter02);
						for(int i = 0; i<listofAllOrderByBrand.size();i++){
							priceAll += Float.parseFloat(listofAllOrderByBrand.get(i).getSaleAllprice());
							numberAll += listofAllOrderByBrand.get(i).getNumber();
						}
						if(listofAllOrderByBrand.size()<1){
							Toast.makeText(SearchSalesRecordActivity.this, "该日没有销售记录！", Toast.LENGTH_LONG).show();
						}else{
							//四舍五入
							BigDecimal bd = new BigDecimal(priceAll);  
							// In the brand summary only the rounded total and the count reach the
							// footer.
							BigDecimal bd1 = new BigDecimal(priceAll/numberAll);
							bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);   
							bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
							search_footerll_ll02.setVisibility(View.VISIBLE);
							allorder_footer_2tv02.setText(bd.floatValue()+"");
							allorder_footer_3tv03.setText(numberAll+"");;
						}
					}
					// Single-assistant branch: a specific name in tv03 with no brand chosen
					// re-runs that assistant's detailed query for the new date.
					if(!(search_fragment_tv03.getText().toString().trim().equals("全 部"))&&!(search_fragment_tv03.getText().toString().trim().equals("营业员"))
							&&(search_fragment_tv04.getText().toString().trim().equals("品牌"))){
						progressdialog.setTitle("请稍后");
						progressdialog.setMessage("查询中···");  
						progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
						progressdialog.setIndeterminate(true);
						progressdialog.setCancelable(false);
						progressdialog.show();
						search_fragment_lv.setVisibility(View.VISIBLE);
						search_fragment_lv2.setVisibility(View.GONE);
						if(flag == 1){
							list01 = salesrecorddao.searchByDateAndassistant(finddate, search_fragment_tv03.getText().toString().trim(), "1");
							orders  = new SalesRecord[salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "1").size()][];
							orderNums = salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "1");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
								search_fragment_lv.setAdapter(myexpandadapter);
						}else{
							list01 = salesrecorddao.searchByDateAndassistant(finddate, search_fragment_tv03.getText().toString().trim(), "0");
							orders  = new SalesRecord[salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "0").size()][];
							orderNums = salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "0");
							for(int i = 0; i< orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}
						// listofodd collects one order number per record so that distinct orders
						// can be counted.
						List<String> listofodd = new ArrayList<String>();
						float money1 = 0;
						for(int i = 0;i<list01.size();i++){
							money1+=Float.parseFloat(list01.get(i).getRealPrice());
							listofodd.add(list01.get(i).getSalesOrderNumber());
						}
						search_header_tv03.setText(money1+"");
						// Removes later duplicates in place. For each i the last index of the same
						// value is found and removed, and i steps back to test that value again.
						// For example, [A, B, A, A] shrinks to [A, B, A], then to [A, B], giving a
						// count of 2.
						for(int i = 0;i<listofodd.size(); i++){
							int j = listofodd.lastIndexOf(listofodd.get(i));
							if(i != j){
								listofodd.remove(j);
								i = i-1;
							}
						}
						search_header_tv05.setText(listofodd.size()+"");
						myadapter.notifyDataSetChanged();
						if(list01.size() < 1){
							Toast.makeText(SearchSalesRecordActivity.this, "该员工该日没有完成订单", Toast.LENGTH_LONG).show();
						}
						progressdialog.dismiss();
					}
					// Single-brand branch: a specific brand in tv04 with tv03 at "营业员" re-runs
					// that brand's detailed query. The order count shown here is orderNums.size()
					// rather than a deduplicated record list.
					if(!(search_fragment_tv04.getText().toString().trim().equals("全 部"))&&
							!(search_fragment_tv04.getText().toString().trim().equals("品牌"))&&
							search_fragment_tv03.getText().toString().trim().equals("营业员")){
						progressdialog.setTitle("请稍后");
						progressdialog.setMessage("查询中···");  
						progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
						progressdialog.setIndeterminate(true);
						progressdialog.setCancelable(false);
						progressdialog.show();
						search_fragment_lv.setVisibility(View.VISIBLE);
						search_fragment_lv2.setVisibility(View.GONE);
						if(search_fragment_tv03.getText().toString().trim().equals("营业员")){
							if(flag == 1){
						   		list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1");
							}else{
								list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "0");
							}
							search_fragment_lv2.setVisibility(View.GONE);
							search_fragment_lv.setVisibility(View.VISIBLE);
							if(flag == 1){
								list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1");
								orders  = new SalesRecord[salesrecorddao.searchNumByBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1").size()][];
								orderNums = salesrecorddao.searchNumByBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1");
								for(int i = 0; i<orderNums.size(); i++) {
									List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
										orders[i] = new SalesRecord[list.size()];
									for(int j=0; j<orders[i].length; j++){
										orders[i][j] = list.get(j);
									}
								}
								search_fragment_lv.setAdapter(myexpandadapter);
							}else{
								list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "0");
								orders  = new SalesRecord[salesrecorddao.searchNum(finddate, search_fragment_tv04.getText().toString().trim(), "0").size()][];
								orderNums = salesrecorddao.searchNum(finddate, search_fragment_tv04.getText().toString().trim(), "0");
								for(int i = 0; i< orderNums.size(); i++) {
									List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
										orders[i] = new SalesRecord[list.size()];
									for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
									}
								}
								search_fragment_lv.setAdapter(myexpandadapter);
							}
							if(list01.size() < 1){
								if(!search_fragment_tv04.getText().toString().trim().equals("品 牌")||
									!search_fragment_tv03.getText().toString().trim().equals("营业员")){
								Toast.makeText(SearchSalesRecordActivity.this, "该品牌该日没有完成订单", Toast.LENGTH_LONG).show();
								}
							}
						}else{
							if(flag == 1){
								list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
							}else{
								list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
							}
							search_fragment_lv2.setVisibility(View.GONE);
							search_fragment_lv.setVisibility(View.VISIBLE);
							if(flag == 1){
								list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
								orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1").size()][];
								orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
								for(int i = 0; i<orderNums.size(); i++) {
									List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
										orders[i] = new SalesRecord[list.size()];
									for(int j=0; j<orders[i].length; j++){
										orders[i][j] = list.get(j);
									}
								}
								search_fragment_lv.setAdapter(myexpandadapter);
							}else{
								list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
								orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0").size()][];
								orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
								for(int i = 0; i<orderNums.size(); i++) {
									List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
										orders[i] = new SalesRecord[list.size()];
									for(int j=0; j<orders[i].length; j++){
										orders[i][j] = list.get(j);
									}
								}
								search_fragment_lv.setAdapter(myexpandadapter);
							}
							if(list01.size() < 1){
								Toast.makeText(SearchSalesRecordActivity.this, "该员工该日没有完成此品牌的订单", Toast.LENGTH_LONG).show();
							}
						}
						// The header total sums the real prices in list01, and the order count
						// comes from the rebuilt orderNums.
						myadapter.notifyDataSetChanged();
						float money1 = 0;
						for(int i = 0;i<list01.size();i++){
							money1+=Float.parseFloat(list01.get(i).getRealPrice());
						}
						search_header_tv03.setText(money1+"");
						search_header_tv05.setText(orderNums.size()+"");
						progressdialog.dismiss();
					}if(!(search_fragment_tv04.getText().toString().trim().equals("全 部"))&&
							!(search_fragment_tv04.getText().toString().trim().equals("品牌"))&&
							!(search_fragment_tv03.getText().toString().trim().equals("营业员"))&&
							!(search_fragment_tv03.getText().toString().trim().equals("全 部"))){
						// Both a specific brand and a specific assistant are chosen, so
						// orderBydate runs the combined query for the new date.
						orderBydate(search_fragment_tv04);
					}
					
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.search_fragment_tv03:
			// Assistant names are reloaded before the popup is rebuilt, so its rows and measured
			// height reflect the current data.
			list02 = assistantDao.findAll();
			pw01adapter.notifyDataSetChanged();
			// iniPopupWindow creates a fresh PopupWindow and list view on every call.
			iniPopupWindow();
			if (pw01.isShowing()) {
				pw01.dismiss();
			} else {
				pw01.showAsDropDown(search_fragment_tv03);
			}
			break;
		case R.id.search_fragment_tv04:
			// Choosing a brand turns an assistant-summary selection back into "营业员", so a brand
			// query is never combined with "全 部".
			if(search_fragment_tv03.getText().toString().trim().equals("全 部")){
				search_fragment_tv03.setText("营业员");
			}
			// Brand entries are loaded into list03 before iniPopupWindow2 builds its adapter over
			// them.
			list03 = barcodeDao.searchAll();
			iniPopupWindow2();
			if (pw02.isShowing()) {
				pw02.dismiss();
			} else {
				pw02.showAsDropDown(search_fragment_tv04);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears results, footers, header totals and the keyword before a brand query, and labels the
	 * header column "数量". It leaves tv03 alone, so a chosen assistant can still narrow the brand
	 * query.
	 */
	private void setVisibleOrGone(){
		lv_header.setVisibility(View.GONE);
		search_footerll_ll02.setVisibility(View.GONE);
		search_footerll_ll01.setVisibility(View.GONE);
		search_fragment_et01.setText("");
		search_header_tv03.setText("0");
		search_header_tv05.setText("0");
		search_header_tv04.setText("数量");
		listofAllOrder.clear();
		myAdapter01.notifyDataSetChanged();
		listofAllOrderByBrand.clear();
		myAdapter02.notifyDataSetChanged();
		list01.clear();
		myadapter.notifyDataSetChanged();;
	}
	
	/**
	 * On every resume, including the first after onCreate and the return from NewAddOrderActivity,
	 * finddate goes back to today. When flag is 2, the filter described by the tv03 and tv04
	 * labels is re-run for today using the same branches as the date picker. A background purge
	 * thread is started in every mode.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date01 = format.format(date);
		finddate = date01;
		search_fragment_tv02.setText(date01.substring(5));
		myadapter.notifyDataSetChanged();
		// Only mode 2 refreshes results here; in other modes the lists keep their contents while
		// the date label now shows today.
		if(flag == 2){
			if(search_fragment_tv03.getText().equals("全 部")){
				float priceAll = 0;
				int numberAll = 0;
				pw01.dismiss();
				search_fragment_tv03.setText(pw01_tv.getText().toString());
				lv_header.setVisibility(View.VISIBLE);
				search_ll_ll02.setVisibility(View.GONE);
				search_ll_ll01.setVisibility(View.VISIBLE);
				search_lv_rl01.setVisibility(View.GONE);
				search_footerll_ll02.setVisibility(View.GONE);
				search_fragment_lv.setVisibility(View.GONE);
				search_fragment_lv2.setVisibility(View.VISIBLE);
				search_fragment_lv2.setAdapter(myAdapter01);
				listofAllOrder.clear();
				// Inside this block flag is always 2, so the "0" argument is the one passed.
				if(flag == 1){
					listofAllOrder = salesrecorddao.searchdadanByassis(finddate, "1");
				}else{
					listofAllOrder = salesrecorddao.searchdadanByassis(finddate, "0");
				}
				for(int i = 0; i<listofAllOrder.size();i++){
					priceAll += Float.parseFloat(listofAllOrder.get(i).getSaleAllprice());
					numberAll += listofAllOrder.get(i).getOrderNumber();
				}
				if(listofAllOrder.size()<1){
					Toast.makeText(this, "该日没有销售记录！", Toast.LENGTH_LONG).show();
				}else{
					//四舍五入
					BigDecimal bd = new BigDecimal(priceAll);  
					BigDecimal bd1 = new BigDecimal(priceAll/numberAll);
					bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);   
					bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
					search_footerll_ll01.setVisibility(View.VISIBLE);
					allorder_footer_tv02.setText(bd.floatValue()+"");
					allorder_footer_tv03.setText(numberAll+"");;
					allorder_footer_tv04.setText(bd1.floatValue()+"");
				}
			}
			if(search_fragment_tv04.getText().equals("全 部")){
				search_fragment_tv03.setText("营业员");
				lv_header.setVisibility(View.VISIBLE);
				search_ll_ll01.setVisibility(View.GONE);
				search_ll_ll02.setVisibility(View.VISIBLE);
				search_lv_rl01.setVisibility(View.GONE);
				search_footerll_ll01.setVisibility(View.GONE);
				float priceAll = 0;
				int numberAll = 0;
				listofAllOrderByBrand.clear();
				search_fragment_lv.setVisibility(View.GONE);
				search_fragment_lv2.setVisibility(View.VISIBLE);
				if(flag == 1){
					listofAllOrderByBrand = salesrecorddao.searchdadanByBrand(finddate, "1");
				}else{
					listofAllOrderByBrand = salesrecorddao.searchdadanByBrand(finddate, "0");
				}
				search_fragment_lv2.setAdapter(myAdapter02);
				for(int i = 0; i<listofAllOrderByBrand.size();i++){
					priceAll += Float.parseFloat(listofAllOrderByBrand.get(i).getSaleAllprice());
					numberAll += listofAllOrderByBrand.get(i).getNumber();
				}
				if(listofAllOrderByBrand.size()<1){
					Toast.makeText(this, "该日没有销售记录！", Toast.LENGTH_LONG).show();
				}else{
					//四舍五入
					BigDecimal bd = new BigDecimal(priceAll);  
					BigDecimal bd1 = new BigDecimal(priceAll/numberAll);
					bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);   
					bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
					search_footerll_ll02.setVisibility(View.VISIBLE);
					allorder_footer_2tv02.setText(bd.floatValue()+"");
					allorder_footer_3tv03.setText(numberAll+"");;
				}
			}
			// Single-assistant refresh, mirroring the date picker handler.
			if(!(search_fragment_tv03.getText().toString().trim().equals("全 部"))&&!(search_fragment_tv03.getText().toString().trim().equals("营业员"))
					&&(search_fragment_tv04.getText().toString().trim().equals("品牌"))){
				progressdialog.setTitle("请稍后");
				progressdialog.setMessage("查询中···");  
				progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
				progressdialog.setIndeterminate(true);
				progressdialog.setCancelable(false);
				progressdialog.show();
				search_fragment_lv.setVisibility(View.VISIBLE);
				search_fragment_lv2.setVisibility(View.GONE);
				if(flag == 1){
					list01 = salesrecorddao.searchByDateAndassistant(finddate, search_fragment_tv03.getText().toString().trim(), "1");
					orders  = new SalesRecord[salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "1").size()][];  
					orderNums = salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "1");
					for(int i = 0; i<orderNums.size(); i++) {
						List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
							orders[i] = new SalesRecord[list.size()];
						for(int j=0; j<orders[i].length; j++){
							orders[i][j] = list.get(j);
						}
					}
					search_fragment_lv.setAdapter(myexpandadapter);
				}else{
					list01 = salesrecorddao.searchByDateAndassistant(finddate, search_fragment_tv03.getText().toString().trim(), "0");
					orders  = new SalesRecord[salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "0").size()][];  
					orderNums = salesrecorddao.searchNumByAss(finddate, search_fragment_tv03.getText().toString().trim(), "0");
					for(int i = 0; i< orderNums.size(); i++) {
						List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
							orders[i] = new SalesRecord[list.size()];
						for(int j=0; j<orders[i].length; j++){
							orders[i][j] = list.get(j);
						}
					}
					search_fragment_lv.setAdapter(myexpandadapter);
				}
				List<String> listofodd = new ArrayList<String>();
				float money1 = 0;
				for(int i = 0;i<list01.size();i++){
					money1+=Float.parseFloat(list01.get(i).getRealPrice());
					listofodd.add(list01.get(i).getSalesOrderNumber());
				}
				search_header_tv03.setText(money1+"");
				for(int i = 0;i<listofodd.size(); i++){
					int j = listofodd.lastIndexOf(listofodd.get(i));
					if(i != j){
						listofodd.remove(j);
						i = i-1;
					}
				}
				search_header_tv05.setText(listofodd.size()+"");
				myadapter.notifyDataSetChanged();
				if(list01.size() < 1){
					Toast.makeText(this, "该员工该日没有完成订单", Toast.LENGTH_LONG).show();
				}
				progressdialog.dismiss();
			}
			// Single-brand refresh, mirroring the date picker handler.
			if(!(search_fragment_tv04.getText().toString().trim().equals("全 部"))&&
					!(search_fragment_tv04.getText().toString().trim().equals("品牌"))&&
					search_fragment_tv03.getText().toString().trim().equals("营业员")){
				progressdialog.setTitle("请稍后");
				progressdialog.setMessage("查询中···");  
				progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
				progressdialog.setIndeterminate(true);
				progressdialog.setCancelable(false);
				progressdialog.show();
				search_fragment_lv.setVisibility(View.VISIBLE);
				search_fragment_lv2.setVisibility(View.GONE);
				if(search_fragment_tv03.getText().toString().trim().equals("营业员")){
					if(flag == 1){
				   		list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1");
					}else{
						list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "0");
					}
					search_fragment_lv2.setVisibility(View.GONE);
					search_fragment_lv.setVisibility(View.VISIBLE);
					if(flag == 1){
						list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1");
						orders  = new SalesRecord[salesrecorddao.searchNumByBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1").size()][];
						orderNums = salesrecorddao.searchNumByBrand(finddate, search_fragment_tv04.getText().toString().trim(), "1");
						for(int i = 0; i<orderNums.size(); i++) {
							List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
								orders[i] = new SalesRecord[list.size()];
							for(int j=0; j<orders[i].length; j++){
								orders[i][j] = list.get(j);
							}
						}
						search_fragment_lv.setAdapter(myexpandadapter);
					}else{
						list01 = salesrecorddao.searchByDateAndBrand(finddate, search_fragment_tv04.getText().toString().trim(), "0");
						orders  = new SalesRecord[salesrecorddao.searchNum(finddate, search_fragment_tv04.getText().toString().trim(), "0").size()][];
						orderNums = salesrecorddao.searchNum(finddate, search_fragment_tv04.getText().toString().trim(), "0");
						for(int i = 0; i< orderNums.size(); i++) {
							List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
							orders[i] = new SalesRecord[list.size()];
							for(int j=0; j<orders[i].length; j++){
								orders[i][j] = list.get(j);
							}
						}
						search_fragment_lv.setAdapter(myexpandadapter);
					}
					list01.size();
				}else{
					if(flag == 1){
						list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
					}else{
						list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
					}
					search_fragment_lv2.setVisibility(View.GONE);
					search_fragment_lv.setVisibility(View.VISIBLE);
					if(flag == 1){
						list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
						orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1").size()][];
						orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
						for(int i = 0; i<orderNums.size(); i++) {
							List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
								orders[i] = new SalesRecord[list.size()];
							for(int j=0; j<orders[i].length; j++){
								orders[i][j] = list.get(j);
							}
						}
						search_fragment_lv.setAdapter(myexpandadapter);
					}else{
						list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
						orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0").size()][];
						orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, search_fragment_tv04.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
						for(int i = 0; i<orderNums.size(); i++) {
							List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
								orders[i] = new SalesRecord[list.size()];
							for(int j=0; j<orders[i].length; j++){
								orders[i][j] = list.get(j);
							}
						}
						search_fragment_lv.setAdapter(myexpandadapter);
					}
					if(list01.size() < 1){
						Toast.makeText(this, "该员工该日没有完成此品牌的订单", Toast.LENGTH_LONG).show();
					}
				}
				myadapter.notifyDataSetChanged();
				float money1 = 0;
				for(int i = 0;i<list01.size();i++){
					money1+=Float.parseFloat(list01.get(i).getRealPrice());
				}
				search_header_tv03.setText(money1+"");
				search_header_tv05.setText(orderNums.size()+"");
				progressdialog.dismiss();
			}if(!(search_fragment_tv04.getText().toString().trim().equals("全 部"))&&
					!(search_fragment_tv04.getText().toString().trim().equals("品牌"))&&
					!(search_fragment_tv03.getText().toString().trim().equals("营业员"))&&
					!(search_fragment_tv03.getText().toString().trim().equals("全 部"))){
				// Brand and assistant both chosen: combined refresh through orderBydate.
				orderBydate(search_fragment_tv04);
			}
		}
		
		// Starts a new purge thread on each resume; the thread reads flag, prop and salesrecorddao
		// from this activity.
		new Thread(new removeOverTime()).start();
	}
	
	

	/**
	 * Rows of the per-assistant summary, read straight from listofAllOrder so that a replaced list
	 * is seen after the next refresh. Each row shows the assistant, the total string, the order
	 * count and the average. A new row view is inflated on every call and convertView is not
	 * reused.
	 */
	class MyAdapter01 extends BaseAdapter{

		@Override
		public int getCount() {
			return listofAllOrder.size();
		}

		@Override
		public Object getItem(int position) {
			return listofAllOrder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(SearchSalesRecordActivity.this, R.layout.allorder_item, null);
			TextView allorder_item_tv01 = (TextView) view.findViewById(R.id.allorder_item_tv01);
			TextView allorder_item_tv02 = (TextView) view.findViewById(R.id.allorder_item_tv02);
			TextView allorder_item_tv03 = (TextView) view.findViewById(R.id.allorder_item_tv03);
			TextView allorder_item_tv04 = (TextView) view.findViewById(R.id.allorder_item_tv04);
			allorder_item_tv01.setText(listofAllOrder.get(position).getSaleman());
			allorder_item_tv02.setText(listofAllOrder.get(position).getSaleAllprice());
			allorder_item_tv03.setText(listofAllOrder.get(position).getOrderNumber()+"");
			// Average rounded to two decimals: total "250" over 3 orders gives 83.333, times 100
			// is 8333.33, which rounds to 8333 and is shown as 83.33. An order count of 0 makes
			// the float division yield Infinity or NaN.
			allorder_item_tv04.setText(((float)((float)Math.round(Float.parseFloat(listofAllOrder.get(position).getSaleAllprice())/listofAllOrder.get(position).getOrderNumber()*100))/100)+"");
			return view;
		}
		
	}
	
	/**
	 * Rows of the per-brand summary: brand name, total string and item count from
	 * listofAllOrderByBrand, with a new row inflated each time.
	 */
	class MyAdapter02 extends BaseAdapter{

		@Override
		public int getCount() {
			return listofAllOrderByBrand.size();
		}

		@Override
		public Object getItem(int position) {
			return listofAllOrderByBrand.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(SearchSalesRecordActivity.this, R.layout.allorderbybrand_item, null);
			TextView allorderbybrand_item_tv01 = (TextView) view.findViewById(R.id.allorderbybrand_item_tv01);
			TextView allorderbybrand_item_tv02 = (TextView) view.findViewById(R.id.allorderbybrand_item_tv02);
			TextView allorderbybrand_item_tv03 = (TextView) view.findViewById(R.id.allorderbybrand_item_tv03);
			allorderbybrand_item_tv01.setText(listofAllOrderByBrand.get(position).getBrand());
			allorderbybrand_item_tv02.setText(listofAllOrderByBrand.get(position).getSaleAllprice());
			allorderbybrand_item_tv03.setText(listofAllOrderByBrand.get(position).getNumber()+"");
			return view;
		}
		
	}
	
	/**
	 * Rows for the flat record list list01: order number, real price, the product's brand, series
	 * and style joined without a separator, and the assistant.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list01.size();
		}

		@Override
		public Object getItem(int position) {
			return list01.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(SearchSalesRecordActivity.this, R.layout.search_item, null);
			TextView search_item_tv055 = (TextView) view.findViewById(R.id.search_item_tv055);
			TextView search_item_tv02 = (TextView) view.findViewById(R.id.search_item_tv02);
			TextView search_item_tv04 = (TextView) view.findViewById(R.id.search_item_tv04);
			TextView search_item_tv07 = (TextView) view.findViewById(R.id.search_item_tv07);
			TextView search_item_tv09 = (TextView) view.findViewById(R.id.search_item_tv09);
			search_item_tv02.setText(list01.get(position).getSalesOrderNumber());
			search_item_tv04.setText(list01.get(position).getRealPrice()+"");
			search_item_tv07.setText(list01.get(position).getProductBrand() + list01.get(position).getProductSeries() + list01.get(position).getProductStyles());
			search_item_tv09.setText(list01.get(position).getSalesAssistant());
			// Makes one DAO lookup per row; the marker search_item_tv055 is shown only when the
			// order's update state is "0".
			if(salesrecorddao.searchUpdateState(list01.get(position).getSalesOrderNumber()).equals("0")){
				search_item_tv055.setVisibility(View.VISIBLE);
			}else
			search_item_tv055.setVisibility(View.GONE);
			return view;
		}
		
	}
	
	    /**
	     * 清空当前查询结果并重置界面，准备按营业员重新查询
	     */
	    private void setVisiblyOrGoneofAssis(){
	    	// Unlike setVisibleOrGone, this also resets tv04 to "品牌" and labels the header column
	    	// "成交单数", so an assistant query never carries a brand filter. removeAll(list01)
	    	// empties list01 in place.
	    	lv_header.setVisibility(View.GONE);
			search_footerll_ll02.setVisibility(View.GONE);
			search_footerll_ll01.setVisibility(View.GONE);
	    	search_fragment_et01.setText("");
			search_header_tv03.setText("0");
			search_header_tv05.setText("0");
			search_header_tv04.setText("成交单数");
			search_fragment_tv04.setText("品牌");
			listofAllOrder.clear();
			myAdapter01.notifyDataSetChanged();
			listofAllOrderByBrand.clear();
			myAdapter02.notifyDataSetChanged();
			list01.removeAll(list01);
			myadapter.notifyDataSetChanged();;
	    }
		/**
		 * Builds a new assistant popup each time it is called. Tapping the header text pw01_tv
		 * opens the all-assistant summary. Tapping a name runs that assistant's detailed query for
		 * finddate, but only when the date is inside the retention window. list02 must already be
		 * loaded, because the list is measured here to size the popup.
		 */
		private void iniPopupWindow() {
			pw01_layout = LayoutInflater.from(this).inflate(R.layout.pw01_layout, null);
			pw01_lv = (ListView) pw01_layout.findViewById(R.id.pw01_lv);
			pw01_lv.setDividerHeight(0);
			pw01_lv.setSelector(getResources().getDrawable(R.drawable.item_select_bg));
			// 定义pw01弹出窗口
			pw01 = new PopupWindow(pw01_layout);
			pw01_tv = (TextView) pw01_layout.findViewById(R.id.pw01_tv);
			pw01_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears results and resets the brand before showing the summary, so no
					// earlier detailed result remains on screen.
					setVisiblyOrGoneofAssis();
					float priceAll = 0;
					int numberAll = 0;
					pw01.dismiss();
					search_fragment_tv03.setText(pw01_tv.getText().toString());
					lv_header.setVisibility(View.VISIBLE);
					search_ll_ll02.setVisibility(View.GONE);
					search_ll_ll01.setVisibility(View.VISIBLE);
					search_lv_rl01.setVisibility(View.GONE);
					search_footerll_ll02.setVisibility(View.GONE);
					search_fragment_lv.setVisibility(View.GONE);
					search_fragment_lv2.setVisibility(View.VISIBLE);
					// myAdapter01 reads listofAllOrder through the field, so reassigning the field
					// below still feeds this adapter.
					search_fragment_lv2.setAdapter(myAdapter01);
					listofAllOrder.clear();
					if(flag == 1){
						listofAllOrder = salesrecorddao.searchdadanByassis(finddate, "1");
					}else{
						listofAllOrder = salesrecorddao.searchdadanByassis(finddate, "0");
					}
					for(int i = 0; i<listofAllOrder.size();i++){
						priceAll += Float.parseFloat(listofAllOrder.get(i).getSaleAllprice());
						numberAll += listofAllOrder.get(i).getOrderNumber();
					}
					if(listofAllOrder.size()<1){
						Toast.makeText(SearchSalesRecordActivity.this, "该日没有销售记录！", Toast.LENGTH_LONG).show();
					}else{
						//四舍五入
						BigDecimal bd = new BigDecimal(priceAll);  
						BigDecimal bd1 = new BigDecimal(priceAll/numberAll);
						bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);   
						bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
						search_footerll_ll01.setVisibility(View.VISIBLE);
						allorder_footer_tv02.setText(bd.floatValue()+"");
						allorder_footer_tv03.setText(numberAll+"");
						allorder_footer_tv04.setText(bd1.floatValue()+"");
					}
				}
			});
			// A focusable popup receives key events, so the Back key dismisses it.
			pw01.setFocusable(true);
			// The adapter is set before measure(0, 0), so the measured height reflects its rows.
			// The popup is a quarter of the display wide and (measured height + 15) * 3 pixels
			// tall; for example, 40 px measured gives 165 px.
			pw01_lv.setAdapter(pw01adapter);

			// 计算listview的高度
			pw01_lv.measure(0, 0);

			// 设置pop宽度
			pw01.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 4);
			// 设置pop高度
			pw01.setHeight((pw01_lv.getMeasuredHeight() + 15) * 3);
			
			pw01_lv.setOnItemClickListener(new OnItemClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Resets results and the brand first; the tapped row's text then becomes the
					// assistant name used for the query.
					setVisiblyOrGoneofAssis();
					// Colours the tapped row's text and background with R.color.item.
					TextView	tv = (TextView) view.findViewById(R.id.pw01_item_tv);
					tv.setTextColor(getResources().getColor(R.color.item));
					tv.setBackgroundColor(getResources().getColor(R.color.item));
					pw01.dismiss();
					Log.d("assitant", tv.getText().toString());
					// With no date set, only a prompt is shown and no query runs.
					if(finddate.equals("")){
						Toast.makeText(SearchSalesRecordActivity.this, "请先设置查询的日期", Toast.LENGTH_LONG).show();
					}else{
						search_fragment_tv03.setText(tv.getText().toString());
						lv_header.setVisibility(View.VISIBLE);
						search_ll_ll01.setVisibility(View.GONE);
						search_lv_rl01.setVisibility(View.VISIBLE);
						search_ll_ll02.setVisibility(View.GONE);
						search_footerll_ll01.setVisibility(View.GONE);
						search_footerll_ll02.setVisibility(View.GONE);
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat format01 = new SimpleDateFormat("yyyy-MM-dd");
						//得到今天的完整日期
						String currentTime = format01.format(date);
						// Both values are local midnights parsed from "yyyy-MM-dd". A parse
						// failure of finddate leaves time01 at 0, so the difference exceeds the
						// limit and the else branch skips the query.
						long currentTiem01 = 0;
						try {
							currentTiem01 = format01.parse(currentTime).getTime();
						} catch (ParseException e2) {
							e2.printStackTrace();
						}
						long time01 = 0;
						try {
							time01 = format01.parse(finddate).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Only dates less than SALESRECORD_SAVE_TIME days before today are
						// queried; otherwise the dialog flashes and the screen stays cleared.
						if((currentTiem01 - time01) < Long.parseLong(prop.getProperty("SALESRECORD_SAVE_TIME"))*24*3600*1000){
						progressdialog.setTitle("请稍后");
						progressdialog.setMessage("查询中···");  
						progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
						progressdialog.setIndeterminate(true);
						progressdialog.setCancelable(false);
						progressdialog.show();
						search_fragment_lv.setVisibility(View.VISIBLE);
						search_fragment_lv2.setVisibility(View.GONE);
						if(flag == 1){
							list01 = salesrecorddao.searchByDateAndassistant(finddate, tv.getText().toString().trim(), "1");
							orders  = new SalesRecord[salesrecorddao.searchNumByAss(finddate, tv.getText().toString().trim(), "1").size()][];  
							orderNums = salesrecorddao.searchNumByAss(finddate, tv.getText().toString().trim(), "1");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}else{
							list01 = salesrecorddao.searchByDateAndassistant(finddate, tv.getText().toString().trim(), "0");
													orders  = new SalesRecord[salesrecorddao.searchNumByAss(finddate, tv.getText().toString().trim(), "0").size()][];  
													orderNums = salesrecorddao.searchNumByAss(finddate, tv.getText().toString().trim(), "0");
													for(int i = 0; i<orderNums.size(); i++) {
														List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
															orders[i] = new SalesRecord[list.size()];
														for(int j=0; j<orders[i].length; j++){
															orders[i][j] = list.get(j);
														}
													}
							search_fragment_lv.setAdapter(myexpandadapter);
						}
						// Counts distinct order numbers with the same in-place duplicate removal
						// the date picker handler uses.
						List<String> listofodd = new ArrayList<String>();
						float money = 0;
						for(int i = 0;i<list01.size();i++){
							money+=Float.parseFloat(list01.get(i).getRealPrice());
							listofodd.add(list01.get(i).getSalesOrderNumber());
						}
						search_header_tv03.setText(money+"");
						for(int i = 0;i<listofodd.size(); i++){
							int j = listofodd.lastIndexOf(listofodd.get(i));
							if(i != j){
								listofodd.remove(j);
								i = i-1;
							}
						}
						search_header_tv05.setText(listofodd.size()+"");
						myadapter.notifyDataSetChanged();
						if(list01.size() < 1){
							Toast.makeText(SearchSalesRecordActivity.this, "该员工该日没有完成订单", Toast.LENGTH_LONG).show();
						}
						progressdialog.dismiss();
						   }else{
							   progressdialog.setTitle("请稍后");
								progressdialog.setMessage("查询中···");  
								progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
								progressdialog.setIndeterminate(true);
								progressdialog.setCancelable(false);
								progressdialog.show();
								progressdialog.dismiss();
					   }
					}
				}
			});
			// 设置弹出窗口的背景
			pw01.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.search_tv_bg));
			// 设置是否点击屏幕其他地方关闭弹出窗口
			pw01.setOutsideTouchable(true);
	}
		/**
		 * Adapter for the assistant popup; each row is a plain name from list02, inflated fresh on
		 * each call.
		 */
		class pw01Adapter extends BaseAdapter {

			@Override
			public int getCount() {
				return list02.size();
			}

			@Override
			public Object getItem(int position) {
				return list02.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(SearchSalesRecordActivity.this, R.layout.pw01_item, null);
				TextView pw01_item_tv = (TextView) view
						.findViewById(R.id.pw01_item_tv);
				pw01_item_tv.setText(list02.get(position));
				return view;
			}
		}
		/**
		 * Builds a new brand popup on each call, mirroring iniPopupWindow. Tapping pw02_tv opens
		 * the per-brand summary. Tapping a brand runs a detailed query, combined with the
		 * assistant in tv03 when one is chosen. The list gets a new pw02Adapter over list03, so
		 * list03 must be loaded first.
		 */
		private void iniPopupWindow2() {
			pw02_layout = LayoutInflater.from(this).inflate(R.layout.pw02_layout, null);
			pw02_lv = (ListView) pw02_layout.findViewById(R.id.pw02_lv);
			pw02_lv.setDividerHeight(0);
			pw02_lv.setSelector(getResources().getDrawable(R.drawable.item_select_bg));
			// 定义pw02弹出窗口
			pw02 = new PopupWindow(pw02_layout);
			pw02.setFocusable(true);
			pw02_lv.setAdapter(new pw02Adapter());

			// 计算listview的高度
			pw02_lv.measure(0, 0);

			// 设置pop宽度
			pw02.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 4);
			// 设置pop高度
			pw02.setHeight((pw02_lv.getMeasuredHeight() + 15) * 3);
			
			pw02_tv = (TextView) pw02_layout.findViewById(R.id.pw02_tv);
			pw02_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resets results, forces tv03 back to "营业员" and switches to the brand summary
					// for finddate.
					setVisibleOrGone();
					search_fragment_tv03.setText("营业员");
					pw02.dismiss();
					search_fragment_tv04.setText(pw02_tv.getText().toString());
					lv_header.setVisibility(View.VISIBLE);
					search_ll_ll01.setVisibility(View.GONE);
					search_ll_ll02.setVisibility(View.VISIBLE);
					search_lv_rl01.setVisibility(View.GONE);
					search_footerll_ll01.setVisibility(View.GONE);
					float priceAll = 0;
					int numberAll = 0;
					pw02.dismiss();
					listofAllOrderByBrand.clear();
					search_fragment_lv.setVisibility(View.GONE);
					search_fragment_lv2.setVisibility(View.VISIBLE);
					if(flag == 1){
						listofAllOrderByBrand = salesrecorddao.searchdadanByBrand(finddate, "1");
					}else{
						listofAllOrderByBrand = salesrecorddao.searchdadanByBrand(finddate, "0");
					}
					// The adapter is set before the totals loop; it reads listofAllOrderByBrand,
					// which was just replaced.
					search_fragment_lv2.setAdapter(myAdapter02);
					for(int i = 0; i<listofAllOrderByBrand.size();i++){
						priceAll += Float.parseFloat(listofAllOrderByBrand.get(i).getSaleAllprice());
						numberAll += listofAllOrderByBrand.get(i).getNumber();
					}
					if(listofAllOrderByBrand.size()<1){
						Toast.makeText(SearchSalesRecordActivity.this, "该日没有销售记录！", Toast.LENGTH_LONG).show();
					}else{
						//四舍五入
						BigDecimal bd = new BigDecimal(priceAll);  
						BigDecimal bd1 = new BigDecimal(priceAll/numberAll);
						bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);   
						bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
						search_footerll_ll02.setVisibility(View.VISIBLE);
						allorder_footer_2tv02.setText(bd.floatValue()+"");
						allorder_footer_3tv03.setText(numberAll+"");;
					}
				}
			});
			pw02_lv.setOnItemClickListener(new OnItemClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Resets results and the keyword but keeps tv03, so a previously chosen
					// assistant narrows this brand query.
					setVisibleOrGone();
					TextView	tv = (TextView) view.findViewById(R.id.pw02_item_tv);
					tv.setTextColor(getResources().getColor(R.color.item));
					tv.setBackgroundColor(getResources().getColor(R.color.item));
					pw02.dismiss();
					Log.d("assitant", tv.getText().toString());
					search_fragment_tv04.setText(tv.getText().toString());
					lv_header.setVisibility(View.VISIBLE);
					search_ll_ll01.setVisibility(View.GONE);
					search_ll_ll02.setVisibility(View.GONE);
					search_lv_rl01.setVisibility(View.VISIBLE);
					search_footerll_ll01.setVisibility(View.GONE);
					search_footerll_ll02.setVisibility(View.GONE);
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat format01 = new SimpleDateFormat("yyyy-MM-dd");
					//得到今天的完整日期
					String currentTime = format01.format(date);
					long currentTiem01 = 0;
					try {
						currentTiem01 = format01.parse(currentTime).getTime();
					} catch (ParseException e2) {
						e2.printStackTrace();
					}
					long time01 = 0;
					try {
						time01 = format01.parse(finddate).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Same retention rule as the assistant popup: a parse failure, or a date
					// SALESRECORD_SAVE_TIME or more days back, skips the query.
					if((currentTiem01 - time01) < Long.parseLong(prop.getProperty("SALESRECORD_SAVE_TIME"))*24*3600*1000){
						if(search_fragment_tv03.getText().toString().trim().equals("营业员")){
							progressdialog.setTitle("请稍后");
							progressdialog.setMessage("查询中···");  
							progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
							progressdialog.setIndeterminate(true);
							progressdialog.setCancelable(false);
							progressdialog.show();
						}else{
							progressdialog.setTitle("请稍后");
							progressdialog.setMessage("查询中···");  
							progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
							progressdialog.setIndeterminate(true);
							progressdialog.setCancelable(false);
							progressdialog.show();
						}
					search_fragment_lv.setVisibility(View.VISIBLE);
					search_fragment_lv2.setVisibility(View.GONE);
					// With tv03 at "营业员" the brand alone filters; otherwise brand and assistant
					// filter together.
					if(search_fragment_tv03.getText().toString().trim().equals("营业员")){
						if(flag == 1){
							list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "1");
						}else{
							list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "0");
						}
						search_fragment_lv2.setVisibility(View.GONE);
						search_fragment_lv.setVisibility(View.VISIBLE);
						if(flag == 1){
							list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "1");
							orders  = new SalesRecord[salesrecorddao.searchNumByBrand(finddate, tv.getText().toString().trim(), "1").size()][];
							orderNums = salesrecorddao.searchNumByBrand(finddate, tv.getText().toString().trim(), "1");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}else{
							list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "0");
							orders  = new SalesRecord[salesrecorddao.searchNum(finddate, tv.getText().toString().trim(), "0").size()][];
							orderNums = salesrecorddao.searchNum(finddate, tv.getText().toString().trim(), "0");
							for(int i = 0; i< orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
								orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}
						if(list01.size() < 1){
							Toast.makeText(SearchSalesRecordActivity.this, "该品牌该日没有完成订单", Toast.LENGTH_LONG).show();
						}
					}else{
						if(flag == 1){
							list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
						}else{
							list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
						}
						search_fragment_lv2.setVisibility(View.GONE);
						search_fragment_lv.setVisibility(View.VISIBLE);
						if(flag == 1){
							list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
							orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1").size()][];
							orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}else{
							list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
							orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0").size()][];
							orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
							for(int i = 0; i<orderNums.size(); i++) {
								List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
									orders[i] = new SalesRecord[list.size()];
								for(int j=0; j<orders[i].length; j++){
									orders[i][j] = list.get(j);
								}
							}
							search_fragment_lv.setAdapter(myexpandadapter);
						}
						if(list01.size() < 1){
							Toast.makeText(SearchSalesRecordActivity.this, "该员工该日没有完成此品牌的订单", Toast.LENGTH_LONG).show();
						}
					}
					myadapter.notifyDataSetChanged();
					float money = 0;
					for(int i = 0;i<list01.size();i++){
						money+=Float.parseFloat(list01.get(i).getRealPrice());
					}
					search_header_tv03.setText(money+"");
					// The header order count comes from orderNums, which the branch above rebuilt.
					search_header_tv05.setText(orderNums.size()+"");
					progressdialog.dismiss();

				}else{
					progressdialog.setTitle("请稍后");
					progressdialog.setMessage("查询中···");  
					progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
					progressdialog.setIndeterminate(true);
					progressdialog.setCancelable(false);
					progressdialog.show();
					progressdialog.dismiss();
				}
				}
			});
			// 设置弹出窗口的背景
			pw02.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.search_tv_bg));
			// 设置是否点击屏幕其他地方关闭弹出窗口
			pw02.setOutsideTouchable(true);
		}
			/**
			 * Adapter for the brand popup; each row shows one string from list03, inflated fresh
			 * on each call.
			 */
			class pw02Adapter extends BaseAdapter {

				@Override
				public int getCount() {
					return list03.size();
				}

				@Override
				public Object getItem(int position) {
					return list03.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = View.inflate(SearchSalesRecordActivity.this, R.layout.pw02_item, null);
					TextView pw01_item_tv = (TextView) view
							.findViewById(R.id.pw02_item_tv);
					pw01_item_tv.setText(list03.get(position));
					return view;
				}
				
			}
		
		/**
		 * Groups are orders and children are their records. getGroupCount reads orderNums while
		 * the group and child lookups index orders, so the two must describe the same orders. The
		 * adapter is attached only after both are assigned.
		 */
		class MyExpandAdapter extends BaseExpandableListAdapter {  
			  
			@Override    
            public int getGroupCount() {  
                return orderNums.size();  
            }  
  
            // 获取指定组中的子元素个数  
            @Override    
            public int getChildrenCount(int groupPosition) {  
                return orders[groupPosition].length;
            }  
  
            // 获取指定的组数据  
            @Override    
            public Object getGroup(int groupPosition) {  
                return orders[groupPosition];
            }  
  
            // 获取指定组中的指定子元素数据  
            @Override    
            public Object getChild(int groupPosition, int childPosition) {  
                return orders [groupPosition][childPosition];
            }  
  
            // 获取每组的id  
            @Override    
            public long getGroupId(int groupPosition) {  
                return groupPosition;  
            }  
  
            // 获取每组子元素的id  
            @Override    
            public long getChildId(int groupPosition, int childPosition) {  
                return childPosition;  
            }  
      
            // 判断每组的id是否是稳定的  
            @Override    
            public boolean hasStableIds() {  
                return true;  
            }  
  
            // 获取每组要显示数据的view  
            @Override    
            public View getGroupView(int groupPosition, boolean isExpanded,  
                    View convertView, ViewGroup parent) {  
            	
                // Requires every order to have at least one record, since the order number and
                // assistant are read from orders[groupPosition][0]. The total adds every record's
                // real price; for example, "120" and "80.5" give 200.5.
                View view = LayoutInflater.from(SearchSalesRecordActivity.this).inflate(R.layout.salesgroupparent_item, null);
            	TextView orderNum = (TextView)view.findViewById(R.id.ordernum);
            	TextView money = (TextView)view.findViewById(R.id.money);
            	TextView assistant = (TextView)view.findViewById(R.id.salesassistant);
            	TextView lookdetail = (TextView)view.findViewById(R.id.lookdetail);
            	orderNum.setText("销售单号："+orders[groupPosition][0].getSalesOrderNumber());
            	float moneytext=0;
            	for(int i=0; i<orders[groupPosition].length;i++){
            		moneytext += Float.parseFloat(orders[groupPosition][i].getRealPrice());
            	}
            	money.setText("总金额："+moneytext);
            	assistant.setText("营业员："+orders[groupPosition][0].getSalesAssistant());
            	// The arrow shows whether the group is currently expanded.
            	if(isExpanded)
            		lookdetail.setText("查看详情 ▲");
            	else
            		lookdetail.setText("查看详情 ▼");
            	return view;
            }  
  
            // 获取每组的每个子元素的view  
            @Override    
            public View getChildView(int groupPosition, final int childPosition,  
                    boolean isLastChild, View convertView, ViewGroup parent) {  

            	// gPosition is a final copy so the click listener below can read the group index.
            	final int gPosition = groupPosition;
            	View view = LayoutInflater.from(SearchSalesRecordActivity.this).inflate(R.layout.sales_child_item, null);
            	TextView productName = (TextView)view.findViewById(R.id.productname);
            	// The unit price is the retail price string divided by the item count; for
            	// example, "300" for 2 items shows 150.0.
            	productName.setText("产品"+(childPosition+1)+"："+orders[groupPosition][childPosition].getProductBrand()+orders[groupPosition][childPosition].getProductSeries()+orders[groupPosition][childPosition].getProductStyles()+" × "+orders[groupPosition][childPosition].getProductNumber()+"   单价："+( Float.parseFloat(orders[groupPosition][childPosition].getRetailPrice())/orders[groupPosition][childPosition].getProductNumber()));
            	// In mode 2, only the last child of each order shows the edit link. The link opens
            	// NewAddOrderActivity and passes, in the "orderBundle" extra, the order number,
            	// assistant and member number taken from the order's first record.
            	if(flag == 2 && orders[gPosition].length-1 == childPosition){
            		TextView editpro = (TextView)view.findViewById(R.id.editorder);
            		editpro.setVisibility(View.VISIBLE);
            		editpro.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SearchSalesRecordActivity.this, NewAddOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderNumber", orders[gPosition][0].getSalesOrderNumber());
							bundle.putString("assis", orders[gPosition][0].getSalesAssistant());
							bundle.putString("member", orders[gPosition][0].getMemberNumber());
							intent.putExtra("orderBundle", bundle);
							startActivity(intent);
						}
					});
            	}
            	return view;  
            }  
      
            // 获取指定位置的子元素是否可以点击  
            @Override    
            public boolean isChildSelectable(int groupPosition, int childPosition) {  
                return true;  
            }    
            }
	
	/*
	 * TextWatcher 这是一个接口。它有三个方法 分别是 beforeTextChanged，onTextChanged，
	 * 
	 * afterTextChanged 而beforeTextChanged 和 onTextChanged
	 * 
	 * 而我们最常用的是afterTextChanged 的中的s的长度。 由于beforeTextChanged
	 * 在文本(text) 将要被改变(changed)之前调用 onTextChanged
	 * 在文本(text)发生改变(changed)的时候调用 afterTextChanged 在文本(text)发生改变(changed)之后调用
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only non-empty text resets the filter labels and the results, so typing a keyword
			// starts from no filter. The empty text set by the reset helpers and by the date
			// picker leaves the current selection alone. The null test after trim() never applies.
			if(!s.toString().trim().equals("") && s.toString().trim() != null){
				lv_header.setVisibility(View.GONE);
				search_footerll_ll02.setVisibility(View.GONE);
				search_footerll_ll01.setVisibility(View.GONE);
				search_fragment_tv03.setText("营业员");
				search_fragment_tv04.setText("品牌");
				if(list01.size()>0){
					list01.clear();
					myadapter.notifyDataSetChanged();;
				}
			}
					}
	}
	
	 
	/**
	 * 	
	 * 启动线程用于移除过时的销售记录
	 */
	class removeOverTime implements Runnable{
		
		/**
		 * Scans all records for the current flag argument and deletes, by time string, every
		 * record whose day is SALESRECORD_SAVE_TIME or more days before today; with 30 days, a
		 * record exactly 30 days old is deleted. A record whose time fails to parse keeps
		 * spaceTime 0 and is kept unless the limit is 0. deleteTimeout is called once per matching
		 * record, so records sharing a time string cause repeated calls with the same value.
		 */
		@Override
		public void run() {
			//时间过滤
			Log.d("hehe", "why");
			List<SalesRecord> listofremove = new ArrayList<SalesRecord>();
			if(flag == 1){
				listofremove = salesrecorddao.searchAll("1");
			}else{
				listofremove = salesrecorddao.searchAll("0");
			}
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			//得到今天的完整日期
			String currentTime = format.format(date);
			// If today's string fails to parse, currentTime01 stays 0, every difference is
			// negative, and nothing is deleted.
			long currentTime01 = 0;
			try {
				currentTime01 = format.parse(currentTime).getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			long salesrecordSaveDay = Long.parseLong(prop.getProperty("SALESRECORD_SAVE_TIME"));
			for(int i = 0; i < listofremove.size(); i++){
				//查询当前销售记录的时间
				String datetime = listofremove.get(i).getTime();
				long spaceTime = 0;
				try {
					long time = format.parse(datetime).getTime();
					spaceTime = currentTime01 - time;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(spaceTime >= salesrecordSaveDay*24*3600*1000){
					salesrecorddao.deleteTimeout(datetime);
				}else{
					continue;
				}
			}
		}
	}
	/**
	 * Detailed brand query for finddate using the brand text in tv, narrowed to the assistant in
	 * tv03 when one is chosen. It fills list01, rebuilds orderNums and orders, attaches the
	 * expandable adapter, and then writes the header total and order count. Callers pass
	 * search_fragment_tv04.
	 */
	private void orderBydate(TextView tv){
		progressdialog.setTitle("请稍后");
		progressdialog.setMessage("查询中···");  
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(false);
		progressdialog.show();
		search_fragment_lv.setVisibility(View.VISIBLE);
		search_fragment_lv2.setVisibility(View.GONE);
		// The placeholder "营业员" means no assistant filter.
		if(search_fragment_tv03.getText().toString().trim().equals("营业员")){
			if(flag == 1){
		   		list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "1");
			}else{
				list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "0");
			}
			search_fragment_lv2.setVisibility(View.GONE);
			search_fragment_lv.setVisibility(View.VISIBLE);
			if(flag == 1){
				list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "1");
				orders  = new SalesRecord[salesrecorddao.searchNumByBrand(finddate, tv.getText().toString().trim(), "1").size()][];
				orderNums = salesrecorddao.searchNumByBrand(finddate, tv.getText().toString().trim(), "1");
				for(int i = 0; i<orderNums.size(); i++) {
					List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
						orders[i] = new SalesRecord[list.size()];
					for(int j=0; j<orders[i].length; j++){
						orders[i][j] = list.get(j);
					}
				}
				search_fragment_lv.setAdapter(myexpandadapter);
			}else{
				list01 = salesrecorddao.searchByDateAndBrand(finddate, tv.getText().toString().trim(), "0");
				orders  = new SalesRecord[salesrecorddao.searchNum(finddate, tv.getText().toString().trim(), "0").size()][];
				orderNums = salesrecorddao.searchNum(finddate, tv.getText().toString().trim(), "0");
				for(int i = 0; i< orderNums.size(); i++) {
					List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
					orders[i] = new SalesRecord[list.size()];
					for(int j=0; j<orders[i].length; j++){
						orders[i][j] = list.get(j);
					}
				}
				search_fragment_lv.setAdapter(myexpandadapter);
			}
			if(list01.size() < 1){
				Toast.makeText(this, "该品牌该日没有完成订单", Toast.LENGTH_LONG).show();
			}
		}else{
			if(flag == 1){
				list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
			}else{
				list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
			}
			search_fragment_lv2.setVisibility(View.GONE);
			search_fragment_lv.setVisibility(View.VISIBLE);
			if(flag == 1){
				list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
				orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1").size()][];
				orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "1");
				for(int i = 0; i<orderNums.size(); i++) {
					List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "1");
						orders[i] = new SalesRecord[list.size()];
					for(int j=0; j<orders[i].length; j++){
						orders[i][j] = list.get(j);
					}
				}
				search_fragment_lv.setAdapter(myexpandadapter);
			}else{
				list01 = salesrecorddao.searchByDateAndBrandAndAssistant(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
				orders  = new SalesRecord[salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0").size()][];
				orderNums = salesrecorddao.searchNumByBrandAndAssis(finddate, tv.getText().toString().trim(), search_fragment_tv03.getText().toString().trim(), "0");
				for(int i = 0; i<orderNums.size(); i++) {
					List<SalesRecord> list = salesrecorddao.searchsalesByorderAndDate(orderNums.get(i), finddate, "0");
						orders[i] = new SalesRecord[list.size()];
					for(int j=0; j<orders[i].length; j++){
						orders[i][j] = list.get(j);
					}
				}
				search_fragment_lv.setAdapter(myexpandadapter);
			}
			if(list01.size() < 1){
				Toast.makeText(this, "该员工该日没有完成此品牌的订单", Toast.LENGTH_LONG).show();
			}
		}
		myadapter.notifyDataSetChanged();
		float money1 = 0;
		for(int i = 0;i<list01.size();i++){
			money1+=Float.parseFloat(list01.get(i).getRealPrice());
		}
		search_header_tv03.setText(money1+"");
		// Counts orders from orderNums, which both branches reassign before this point.
		search_header_tv05.setText(orderNums.size()+"");
		progressdialog.dismiss();
	}
	   
}
