/*
 * Runs the order-entry screen: a product is found by typed code or scan, quantity, discount and
 * actual price are edited, and each entry is added as a line to the in-memory list that MyAdapter
 * shows. Confirming gives the order its number; it can then be parked or submitted. Commodity
 * lookups and submissions go out through WebServiceCenter and ServiceClient, and the replies come
 * back in handlePackage and handleErrorEvent. Text watchers keep retail price, discount and actual
 * price in step. Parked and submitted lines are written to SalesRecordDao first, and a successful
 * reply sets their state to 1.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.CommodityDao;
import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.SalesRecordDao;
import com.altaro.yejitong.entity.Commodity;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.entity.SalesRecord;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.qrcode.CaptureActivity;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspGetCommodity;
import com.ralrevo.Package2.RspSalesRecordInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单录入
 */
@SuppressLint("NewApi")
public class NewAddOrderActivity extends BaseActivity implements View.OnClickListener,IHandlePackage{
	private static final int REQUESTCODE = 0;
	/**
	 * Holds -1, the same value as Activity.RESULT_OK. onActivityResult compares the result code
	 * against it to tell a scanner result apart from the new-member result code 1.
	 */
	private static final int RESULT_OK = -1;
	/**
	 * Last commodity found in the local catalogue for the typed or scanned code. Its brand,
	 * series, style and retail price are copied into the entry fields.
	 */
	private Commodity productInfo;
	private ImageView addsr_iv01;//营业员
	private CommodityDao barcodedao;
	private ProgressDialog pdialog;
	/**
	 * True once the current order has been confirmed through the 消费金额 dialog. Parking, submitting
	 * and choosing an assistant all need it. Cancelling, parking, submitting or deleting every
	 * line of a confirmed order sets it back to false.
	 */
	private boolean isSelected = false;
	/**
	 * Chooses between the member and ordinary-customer paths when the order is submitted or
	 * parked. The member controls and a reopened order that carries a member set it, and 普通用户
	 * clears it.
	 */
	private boolean isMember = false;
	private RelativeLayout addsr_rl0110;
	private RelativeLayout addsr_rl000;
	private ListView popuwindow_lv;
	private Button addsr_bt01, addsr_bt02, addsr_bt03, addsr_bt04, addsr_bt05,addsr_bt06;
	/**
	 * Assistant names for the popup. They are reloaded from AssistantDao each time the assistant
	 * icon is tapped, and pw01Adapter reads this list directly.
	 */
	private List<String> list03 = new ArrayList<String>();
	/**
	 * Configuration loaded through PropertiesUtil. This activity reads USER_NODEID, ORDERNUMBER,
	 * COMMODITY_IS_UPDATING and IS_OFFLINE_MODE. It writes ORDERNUMBER back when the day changes
	 * and on every confirmation of a new order.
	 */
	private Properties prop;
	private ProgressDialog progressdialog;
	private ProgressDialog prodialogyeji;
	private TextView addsr_et01, addsr_et02, addsr_tv05, addsr_tv099,
			addsr_tv0991, addsr_tv14, addsr_09tv09, addsr_10tv10, addsr_12tv12,
	addsr_12tv121, addsr_12tv1211, addsr_09tv099, addsr_03tv, addsr_05tv;
	private Button addsr_02bt,addsr_001bt;
	/**
	 * Lines of the order being entered. The add and confirm buttons append to it, MyAdapter
	 * renders it, and cancelling, parking or submitting clears it. For a reopened order it starts
	 * with that order's stored records of state 0.
	 */
	private List<SalesRecord> list;
	private EditText addsr_et03, addsr_et04, addsr_et05, addsr_et06,addsr_et07, addsr_et08, addsr_et09, addsr_et10,addsr_et11;
	private EditText addsr_06et06, addsr_07et07, addsr_07et071, addsr_07et0711;
	private ImageView addsr_iv01_membersearch;
	private View popuwindow_layout;
	private PopupWindow popupWindow;
	private MyAdapter adpt;
	AlertDialog dlg;
	private View list_footer, list_header;
	private ListView addsales_lv01;
	private EditProductbarcodeChangedListener editProductbarcodeChangedListener;
	private EditTextListener editTextlistener;
	private RetailPrice retailprice;
	private series series;
	private brand brand;
	private style style;
	private pw01Adapter pw01adspt;//营业员popuwindow适配器
	private singleprice price;
	private EditDiscountChangedListener editdiscountchangelistener;
	private EditRealSalesChangedListener editrealsaleschangelistener;
	private ActionBar actionbar;
	private OfflineDao olDao;
	private AssistantDao assistantDao;
	private Button search;
	private String realPriceText, spinnerText, memberNumber, assistantText,retailPrice;
	private Spinner spinner;
	private String[] mItems;
	/**
	 * Daily counter behind the order-number suffix. It is restored from the digits after the
	 * eight-character date in ORDERNUMBER and incremented on each confirmation of a new order. It
	 * is decremented when a confirmed order is cancelled or loses all its lines.
	 */
	private int orsernumber;//订单号数字部分
	private SalesRecordDao salesrecordDao;
	/**
	 * Quantity that mirrors addsr_et07. The minus and plus labels step it, and
	 * EditNumberChangedListener reparses it whenever a valid number is typed.
	 */
	private int number = 1;//购买数量
	//date：订单日期，bianhaohouzhui：订单编号后置部分
	private String date, bianhaohouzhui, dateComparison, Orderprice = "", syrateupdate = "",orderNumber="",memberId="";
	/**
	 * These come from the orderBundle extra when a parked order is reopened. A non-null
	 * uncommitOrder puts the screen in edit mode: saving first deletes that order's stored
	 * records, and the activity then finishes.
	 */
	private String uncommitOrder,member,assis;
	/**
	 * Thread running DisplyDate. onDestroy interrupts it.
	 */
	private Thread thread;
	// 接收时间线程发来的日期并显示
	private Handler myHandler = new Handler() {
		// The Handler is built while the activity is constructed on the main thread, so
		// handleMessage runs there. It may therefore touch views even though the messages are sent
		// from the DisplyDate thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				date = (String) msg.obj;
				// The full yyyy-MM-dd text stays in date for the records' time field. Only the
				// text from index 5 is shown, so the year and its dash are dropped and MM-dd
				// appears.
				addsr_et02.setText(date.substring(5));
			}
		}
	};
	/**
	 * Reads the optional orderBundle to reopen a parked order and builds the screen in initData.
	 * Only after that does it fill the assistant and member fields, because initData is where
	 * those views are looked up.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newadder);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("orderBundle");
		if (bundle != null) {
			uncommitOrder = bundle.getString("orderNumber");
			assis = bundle.getString("assis");
			member = bundle.getString("member");
		}
		// memberdao is created before initData, so the member-search listener set up there and the
		// member block below can both use it.
		memberdao = new MemberDao(NewAddOrderActivity.this);
		initData();
		if (uncommitOrder != null) {
			addsr_06et06.setText(assis);
			// A reopened order with a stored member id switches the screen to the member layout.
			// It loads that member's phone and points and starts the redeem-points field at 0.
			if (member!=null&&!member.equals("")) {
				isMember = true;
				addsr_10tv10.setBackgroundResource(R.drawable.button_clicked_welcome1);
				addsr_09tv09.setBackgroundResource(R.drawable.actionbar_bg_section_3);
				addsr_12tv12.setVisibility(View.VISIBLE);
				addsr_07et07.setVisibility(View.VISIBLE);
				addsr_12tv121.setVisibility(View.VISIBLE);
				addsr_07et071.setVisibility(View.VISIBLE);
				addsr_12tv1211.setVisibility(View.VISIBLE);
				addsr_07et0711.setVisibility(View.VISIBLE);
				addsr_iv01_membersearch.setVisibility(View.VISIBLE);
				Member mb = memberdao.findById(member);
				// memberId takes the stored id itself, so parking or submitting again keeps the
				// same member.
				memberId = member;
				addsr_07et07.setText(mb.getPhone()); 
				addsr_07et071.setText(mb.getAmount()); 
				addsr_07et0711.setText("0"); 
			}
			
		}
		olDao = new OfflineDao(NewAddOrderActivity.this);
		// initData has already attached EditNumberChangedListener, so showing the starting
		// quantity of 1 runs that watcher.
		addsr_et07.setText(String.valueOf(number));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		addsales_lv01.setSelector(new ColorDrawable(0));//去掉ListView选中的颜色
	}
	@Override
	protected void onDestroy() {
		// Interrupting the date thread ends its loop. Removing the queued what-0 messages stops a
		// late date update from reaching views of a destroyed activity.
		if (thread != null) {
			thread.interrupt();
		}
		myHandler.removeMessages(0);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		

	}
	private MemberDao memberdao;
	/**
	 * Looks up every view and attaches the listeners and watchers. It also loads a reopened
	 * order's records, starts the date thread, and restores or resets the daily order counter from
	 * ORDERNUMBER.
	 */
	@SuppressLint("NewApi")
	private void initData() {
		actionbar = getActionBar();
		actionbar.setIcon(R.drawable.preformance_head);
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_3));
		assistantDao = new AssistantDao(NewAddOrderActivity.this);	
		barcodedao = new CommodityDao(NewAddOrderActivity.this);
		prop = PropertiesUtil.loadConfig(NewAddOrderActivity.this);
		pw01adspt = new pw01Adapter();
		spinner = (Spinner) findViewById(R.id.spinner);
		// Payment methods. The selected text is stored as each record's moneyway when the order is
		// parked or submitted.
		mItems = new String[] { "现金", "刷卡", "现金+刷卡", "其他" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				NewAddOrderActivity.this,
				android.R.layout.simple_spinner_item, mItems);
		spinner.setAdapter(adapter);
		spinnerText = spinner.getSelectedItem().toString();
		addsr_09tv099 = (TextView) findViewById(R.id.addsr_09tv099);
		addsr_09tv099.setOnClickListener(this);
		addsales_lv01 = (ListView) findViewById(R.id.addsales_lv01);
		addsr_12tv121 = (TextView) findViewById(R.id.addsr_12tv121);
		addsr_07et071 = (EditText) findViewById(R.id.addsr_07et071);
		addsr_12tv1211 = (TextView) findViewById(R.id.addsr_12tv1211);
		addsr_07et0711 = (EditText) findViewById(R.id.addsr_07et0711);
		addsr_iv01_membersearch = (ImageView) findViewById(R.id.addsr_iv01_membersearch);
		// Searches the member table for phones matching the typed keyword and lists each match
		// with name, phone and points. Picking one fills the phone and points fields and sets
		// memberId. An empty keyword or no match only shows a toast.
		addsr_iv01_membersearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addsr_07et07.getText().toString().trim().equals("") || addsr_07et07.getText().toString().trim() == null) {
					Toast.makeText(NewAddOrderActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
				}else {
					if (memberdao.findByPhonelist(addsr_07et07.getText().toString().trim()).size() > 0) {
						final ArrayList<Member> list = memberdao
								.findByPhonelist(addsr_07et07.getText().toString().trim());
						String[] items = new String[list.size()];
						for (int i = 0; i < items.length; i++) {
							items[i] = "姓名：" + list.get(i).getName()
									+ "    号码：" + list.get(i).getPhone() +"    积分：" + list.get(i).getAmount();
						}
						new AlertDialog.Builder(NewAddOrderActivity.this).setTitle("会员信息").setSingleChoiceItems(items, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Member member = list.get(which);
										addsr_07et071.setText(member.getAmount());
										addsr_07et07.setText(member.getPhone());
										// memberId, not the displayed phone, is what the records
										// and the submit JSON carry as the member number.
										memberId = member.getId();
										dialog.dismiss();
									}
								}).create().show();
					}else {
						Toast.makeText(NewAddOrderActivity.this, "该会员不存在！", 1).show();
					}
				}
			}
		});
		addsales_lv01 = (ListView) findViewById(R.id.addsales_lv01);
		list_footer = LayoutInflater.from(this).inflate(R.layout.addsales_footer2,null);
		list_header = LayoutInflater.from(this).inflate(R.layout.addsales_header,null);
		// The list has a header and a footer view, so ListView positions are offset from list
		// indices. MyAdapter works only with adapter positions.
		addsales_lv01.addFooterView(list_footer);
		addsales_lv01.addHeaderView(list_header);
		addsales_lv01.setFooterDividersEnabled(false);//去掉listView添加footer view的时候默认自带的那一条线
		list = new ArrayList<SalesRecord>();
		// salesrecordDao is created early here because a reopened order needs it before the
		// general assignment further down. Only that order's records with state 0 are loaded.
		if (uncommitOrder != null) {
			if (salesrecordDao == null) {
				salesrecordDao = new SalesRecordDao(NewAddOrderActivity.this);
			}
			list = salesrecordDao.searchsalesByorder(uncommitOrder, "0");
		}
		adpt = new MyAdapter();
		addsales_lv01.setAdapter(adpt);
		progressdialog = new ProgressDialog(NewAddOrderActivity.this);
		prodialogyeji = new ProgressDialog(NewAddOrderActivity.this);
		addsr_bt02 = (Button) findViewById(R.id.addsr_bt02);
		addsr_bt03 = (Button) findViewById(R.id.addsr_bt03);
		addsr_bt04 = (Button) findViewById(R.id.addsr_bt04);
		addsr_bt05 = (Button) findViewById(R.id.addsr_bt05);
		addsr_09tv09 = (TextView) findViewById(R.id.addsr_09tv09);
		addsr_10tv10 = (TextView) findViewById(R.id.addsr_10tv10);
		// For a reopened member order isMember is still false at this point, because onCreate sets
		// it after initData returns. onCreate then repaints addsr_10tv10 itself.
		if (!isMember) {
			addsr_10tv10.setBackgroundResource(R.drawable.actionbar_bg_section_3);
		}
		addsr_06et06 = (EditText) findViewById(R.id.addsr_06et06);
		addsr_iv01 = (ImageView) findViewById(R.id.addsr_iv01);
		addsr_tv099 = (TextView) findViewById(R.id.addsr_tv099);
		addsr_tv0991 = (TextView) findViewById(R.id.addsr_tv0991);
		addsr_iv01.setOnClickListener(this);
		addsr_bt02.setOnClickListener(this);
		addsr_bt03.setOnClickListener(this);
		addsr_bt04.setOnClickListener(this);
		addsr_09tv09.setOnClickListener(this);
		addsr_10tv10.setOnClickListener(this);
		addsr_bt05.setOnClickListener(this);
		addsr_tv099.setOnClickListener(this);
		addsr_tv0991.setOnClickListener(this);
		addsr_et01 = (TextView) findViewById(R.id.addsr_et01);
		// Node id from configuration. It becomes the club id of every line and the prefix of every
		// new order number.
		addsr_et01.setText(prop.getProperty("USER_NODEID"));
		addsr_et02 = (TextView) findViewById(R.id.addsr_et02);
		addsr_et03 = (EditText) findViewById(R.id.addsr_et03);
		addsr_et04 = (EditText) findViewById(R.id.addsr_et04);
		addsr_et05 = (EditText) findViewById(R.id.addsr_et05);
		addsr_et06 = (EditText) findViewById(R.id.addsr_et06);
		addsr_et07 = (EditText) findViewById(R.id.addsr_et07);
		addsr_tv14 = (TextView) findViewById(R.id.addsr_tv14);
		if (uncommitOrder != null) {
			addsr_tv14.setText(uncommitOrder);
		}
		addsr_12tv12 = (TextView) findViewById(R.id.addsr_12tv12);
		addsr_07et07 = (EditText) findViewById(R.id.addsr_07et07);
		addsr_et08 = (EditText) findViewById(R.id.addsr_et08);
		addsr_et09 = (EditText) findViewById(R.id.addsr_et09);
		addsr_et11 = (EditText) findViewById(R.id.addsr_et11);
		addsr_et10 = (EditText) findViewById(R.id.addsr_et10);
		pdialog = new ProgressDialog(NewAddOrderActivity.this);
		addsr_rl000 = (RelativeLayout) findViewById(R.id.addsr_rl000);
		addsr_rl0110 = (RelativeLayout) findViewById(R.id.addsr_rl0110);
		addsr_03tv = (TextView) findViewById(R.id.addsr_03tv);
		addsr_05tv = (TextView) findViewById(R.id.addsr_05tv);
		addsr_02bt = (Button) findViewById(R.id.addsr_02bt);
		addsr_001bt = (Button) findViewById(R.id.addsr_001bt);
		addsr_bt01 = (Button) findViewById(R.id.addsr_bt01);
		addsr_bt06 = (Button) findViewById(R.id.addsr_bt06);
		addsr_bt01.setOnClickListener(this);
		addsr_bt06.setOnClickListener(this);
		salesrecordDao = new SalesRecordDao(NewAddOrderActivity.this);
		final DisplyDate dpd = new DisplyDate();
		// Starts the ticker that keeps the date field current. New lines take their time value
		// from that field.
		thread = new Thread(dpd);// 存放时间显示的线程
		thread.start();
		// The two price watchers are kept in fields because each one detaches and reattaches the
		// other by reference.
		editdiscountchangelistener = new EditDiscountChangedListener();
		editrealsaleschangelistener = new EditRealSalesChangedListener();
		editProductbarcodeChangedListener = new EditProductbarcodeChangedListener();
		editTextlistener = new EditTextListener();
		brand = new brand();
		series = new series();
		style = new style();
		price = new singleprice();
		retailprice = new RetailPrice();
		addsr_et05.addTextChangedListener(series);
		addsr_07et07.addTextChangedListener(new EditChangedListener());
		addsr_06et06.addTextChangedListener(new EditChangedListener02());
		addsr_et07.addTextChangedListener(new EditNumberChangedListener());//监听
		addsr_et11.addTextChangedListener(editrealsaleschangelistener);
		addsr_et10.addTextChangedListener(editdiscountchangelistener);
		addsr_et08.addTextChangedListener(retailprice);
		addsr_et06.addTextChangedListener(style);
		addsr_et04.addTextChangedListener(brand);
		addsr_et09.addTextChangedListener(price);
		addsr_et03.addTextChangedListener(editProductbarcodeChangedListener);
		// Gives already-filled member and assistant fields the normal et_bg2 background. After
		// this, EditTextListener does the same on every edit.
		if (!addsr_06et06.getText().toString().trim().equals("")) {
			addsr_06et06.setBackgroundResource(R.drawable.et_bg2);
		}
		if (!addsr_07et071.getText().toString().trim().equals("")) {
			addsr_07et071.setBackgroundResource(R.drawable.et_bg2);
		}
		if (!addsr_07et0711.getText().toString().trim().equals("")) {
			addsr_07et0711.setBackgroundResource(R.drawable.et_bg2);
		}
		if (!addsr_07et07.getText().toString().trim().equals("")) {
			addsr_07et07.setBackgroundResource(R.drawable.et_bg2);
		}
		// One EditTextListener instance serves all four fields. Whichever field changes, it
		// rechecks all four.
		addsr_06et06.addTextChangedListener(editTextlistener);
		addsr_07et071.addTextChangedListener(editTextlistener);
		addsr_07et0711.addTextChangedListener(editTextlistener);
		addsr_07et07.addTextChangedListener(editTextlistener);
		// ORDERNUMBER is stored as yyyyMMdd followed by the day's counter. Its first eight
		// characters are compared with today's date.
		dateComparison = prop.getProperty("ORDERNUMBER");
		dateComparison = dateComparison.substring(0, 8);
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String orderdate = format.format(d);
		// On the same day the counter resumes from the digits after the date; a stored date
		// followed by 12 gives 12. On a new day the property is reset to today's date plus 0 and
		// saved, the config is reloaded, and the counter starts at 0.
		if (orderdate.equals(dateComparison)) {
			orsernumber = Integer.parseInt(prop.getProperty("ORDERNUMBER").substring(8));
		} else {
			prop.setProperty("ORDERNUMBER", orderdate + "0");
			PropertiesUtil.saveConfig(NewAddOrderActivity.this, prop);
			prop = PropertiesUtil.loadConfig(NewAddOrderActivity.this);
			orsernumber = 0;
		}
		search = (Button) findViewById(R.id.search);
		// Looks up the typed code. When COMMODITY_IS_UPDATING is 1, it sends reqType 158 with a
		// JSON body of flag 1 and the code, and handlePackage fills the fields from the reply.
		// Otherwise it looks the code up in CommodityDao.
		search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(prop == null){
					prop = PropertiesUtil.loadConfig(NewAddOrderActivity.this);
				}
				if(prop.getProperty("COMMODITY_IS_UPDATING").equals("1")){
					//联网查询条码
					if (progressdialog == null)
						progressdialog = new ProgressDialog(NewAddOrderActivity.this);
					progressdialog.setTitle("请稍后");
					progressdialog.setMessage("获取产品信息···");
					progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressdialog.setIndeterminate(true);
					progressdialog.setCancelable(false);
					progressdialog.show();
					JSONObject json = new JSONObject();
					try {
						json.put("flag", 1);
						json.put("require", addsr_et03.getText().toString().trim());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String strJson = json.toString();

					com.ralrevo.Package2.Package pkg;
					int reqType = 158;
					// If IS_OFFLINE_MODE is not 0, no request is sent and the progress dialog is
					// closed again, so no fields are filled.
					int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
					if (isOfflineMode == 0) {				
						//联网状态
						pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
						ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);
					} else {
						progressdialog.dismiss();
					}
				}else {
					productInfo = barcodedao.searchProductInfo(addsr_et03.getText().toString().trim());
					// A fresh lookup resets the quantity to 1 before the fields are filled, and
					// that runs EditNumberChangedListener.
					number = 1;
					addsr_et07.setText(number+"");
					if(productInfo == null){
						Toast.makeText(NewAddOrderActivity.this, "该商品不存在！", 1).show();
					}else {
						addsr_et04.setText(productInfo.getProductBrand());
						addsr_et05.setText(productInfo.getProductSeries());
						addsr_et06.setText(productInfo.getProductStyle());
						// Retail, unit and actual price all start at the catalogue retail price.
						// The discount starts at 10, which the list rows show as no discount.
						addsr_et08.setText(productInfo.getRetailPrice());
						addsr_et09.setText(productInfo.getRetailPrice());
						addsr_et11.setText(productInfo.getRetailPrice());
						addsr_et10.setText("10");
						retailPrice = barcodedao.searchProductInfo(addsr_et03.getText().toString().trim()).getRetailPrice();
					}
				}
			}
		});
	}
	/**
	 * Dispatches every view registered with this listener. addsr_bt02 and addsr_bt03 build order
	 * lines, addsr_bt03 also confirms the order, addsr_bt06 parks it, addsr_bt04 submits it, and
	 * addsr_bt05 cancels it.
	 */
	@Override
	@SuppressLint({ "ResourceAsColor", "NewApi", "ShowToast" })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addsr_iv01:
			//营业员模块
			list03 = assistantDao.findAll();
			iniPopupWindow();
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(addsr_iv01);
			}
			break;
		case R.id.addsr_09tv09:// 会员优待
			// Member mode shows the phone, points and redeem fields and the member-search icon.
			// The member details stay empty until a search or the add-member screen fills them.
			isMember = true;
			addsr_10tv10.setBackgroundResource(R.drawable.button_clicked_welcome1);
			addsr_09tv09.setBackgroundResource(R.drawable.actionbar_bg_section_3);
			addsr_09tv099.setBackgroundResource(R.drawable.button_clicked_welcome1);
			addsr_12tv12.setVisibility(View.VISIBLE);
			addsr_07et07.setVisibility(View.VISIBLE);
			addsr_12tv121.setVisibility(View.VISIBLE);
			addsr_07et071.setVisibility(View.VISIBLE);
			addsr_12tv1211.setVisibility(View.VISIBLE);
			addsr_07et0711.setVisibility(View.VISIBLE);
			addsr_iv01_membersearch.setVisibility(View.VISIBLE);
			break;
		case R.id.addsr_10tv10:// 普通用户
			// Leaving member mode clears memberId and the member fields, so an ordinary order is
			// not stored with an earlier member.
			memberId = "";
			addsr_07et07.setText("");
			addsr_07et071.setText("");
			addsr_07et0711.setText("");
			addsr_10tv10.setBackgroundResource(R.drawable.actionbar_bg_section_3);
			addsr_09tv09.setBackgroundResource(R.drawable.button_clicked_welcome1);
			addsr_09tv099.setBackgroundResource(R.drawable.button_clicked_welcome1);
			isMember = false;
			addsr_12tv12.setVisibility(View.GONE);
			addsr_07et07.setVisibility(View.GONE);
			addsr_12tv121.setVisibility(View.GONE);
			addsr_07et071.setVisibility(View.GONE);
			addsr_12tv1211.setVisibility(View.GONE);
			addsr_07et0711.setVisibility(View.GONE);
			addsr_iv01_membersearch.setVisibility(View.GONE);
			break;
		case R.id.addsr_09tv099:
			isMember = true;
			// Opens AddMemberActivity with kind add under request code 0, the same code the
			// scanner uses. onActivityResult therefore tells the two apart by result code alone.
			Intent intent = new Intent(NewAddOrderActivity.this,AddMemberActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("kind", "add");
			intent.putExtras(bundle);
			startActivityForResult(intent,0);
			addsr_12tv12.setVisibility(View.VISIBLE);
			addsr_07et07.setVisibility(View.VISIBLE);
			addsr_12tv121.setVisibility(View.VISIBLE);
			addsr_07et071.setVisibility(View.VISIBLE);
			addsr_12tv1211.setVisibility(View.VISIBLE);
			addsr_07et0711.setVisibility(View.VISIBLE);
			addsr_iv01_membersearch.setVisibility(View.VISIBLE);
			addsr_10tv10.setBackgroundResource(R.drawable.button_clicked_welcome1);
			addsr_09tv09.setBackgroundResource(R.drawable.button_clicked_welcome1);
			addsr_09tv099.setBackgroundResource(R.drawable.actionbar_bg_section_3);
			break;
		case R.id.addsr_bt05:// 取消订单
			// finish() only schedules the activity to close. The rest of this case still runs, so
			// the cancel dialog can still appear.
			if (uncommitOrder != null){
				finish();
			}
			if (list.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewAddOrderActivity.this);
				builder.setTitle("取消订单？");
				builder.setMessage("是否取消本订单");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a confirmed order the counter is stepped back, so the next
						// confirmation reuses the same suffix. The saved ORDERNUMBER is not
						// rewritten here; the next confirmation overwrites it.
						if (isSelected == true) {
							orsernumber = orsernumber - 1;
							addsr_001bt.setVisibility(View.GONE);
							isSelected = false;
							addsr_rl000.setVisibility(View.VISIBLE);
							if (list.size() > 0) {
								addsr_rl0110.setVisibility(View.GONE);
							}
							list.clear();
							adpt.notifyDataSetChanged();
							Toast.makeText(NewAddOrderActivity.this, "订单取消成功",
									1).show();
							addsr_02bt.setVisibility(View.GONE);
							addsr_06et06.setText("");
						} else {
							list.clear();
							adpt.notifyDataSetChanged();
							Toast.makeText(NewAddOrderActivity.this, "订单取消成功",
									1).show();
							addsr_02bt.setVisibility(View.GONE);
						}
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			} else {
				Toast.makeText(NewAddOrderActivity.this, "订单记录为空，无需取消", 1)
				.show();
			}
			break;
		case R.id.addsr_bt06:// 挂单
			//订单价格总和
			if (list.size()>0) {
				float Orderprice = 0;
				for (int i = 0; i < list.size(); i++) {
					Orderprice+=Float.parseFloat(list.get(i).getRealPrice())   ;			
				}
				this.Orderprice = Orderprice+"";
			}
			// Parking is allowed only after the order has been confirmed. Otherwise a toast asks
			// for confirmation.
			if (isSelected == true) {
				// 对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewAddOrderActivity.this);
				builder.setTitle("挂单");
				builder.setMessage("是否挂单？");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Every parked order needs an assistant. Members also need a phone, which
						// is checked in the member branch.
						assistantText = addsr_06et06.getText().toString().trim();
						if (addsr_06et06.getText().toString().trim() == null ||
								addsr_06et06.getText().toString().trim().equals("")){
							Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再挂单", 1).show();
							return;
						}
						if (!isMember) {						
							// 挂单代码
							isSelected = false;
							spinnerText = spinner.getSelectedItem().toString();
							// Deleting the reopened order's stored records first means the
							// re-inserted lines replace them rather than add to them.
							if (uncommitOrder != null) {
								salesrecordDao.deleteByorderNumber(uncommitOrder);
							}
							// Before insertion each line gets the assistant, order number, club
							// id, payment method and redeem-points text, and ordinary customers
							// get an empty member number. The lines keep updateState 0, so they
							// stay parked.
							for (int j = 0; j < list.size(); j++) {
								list.get(j).setSalesAssistant(
										addsr_06et06.getText()
										.toString().trim());
								list.get(j).setSalesOrderNumber(
										addsr_tv14.getText().toString().trim());
								// 所属俱乐部
								list.get(j).setClubId(
										addsr_et01.getText().toString().trim());
								list.get(j).setMemberNumber("");
								list.get(j).setMoneyway(spinnerText);
								// 积分兑换钱数
								list.get(j).setExchangepoint(addsr_07et0711.getText().toString().trim());
								salesrecordDao.insert(list.get(j));
								addsr_02bt.setVisibility(View.GONE);
								addsr_001bt.setVisibility(View.GONE);
							}
							list.clear();
							adpt.notifyDataSetChanged();
							addsr_rl000.setVisibility(View.VISIBLE);
							addsr_rl0110.setVisibility(View.GONE);
							addsr_06et06.setText("");
							addsr_07et07.setText("");
							if (uncommitOrder != null) {
								finish();
							}
							return;
						} else {
							// Members need a phone before parking, and each of their lines carries
							// memberId as its member number.
							if (addsr_07et07.getText().toString().trim() == null ||
									addsr_07et07.getText().toString().trim().equals("")) {
								Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再挂单", 1).show();
							} else {
								isSelected = false;
								spinnerText = spinner.getSelectedItem().toString();
								if (uncommitOrder != null) {
									salesrecordDao.deleteByorderNumber(uncommitOrder);
								}
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setSalesAssistant(addsr_06et06.getText()
											.toString().trim());
									list.get(j).setSalesOrderNumber(
											addsr_tv14.getText().toString().trim());
									list.get(j).setMemberNumber(memberId);
									// 所属俱乐部
									list.get(j).setClubId(
											addsr_et01.getText().toString().trim());
									list.get(j).setMoneyway(spinnerText);
									// 积分兑换钱数
									list.get(j).setExchangepoint(addsr_07et0711.getText().toString().trim());
									orderNumber = addsr_tv14.getText().toString().trim();
									salesrecordDao.insert(list.get(j));
									addsr_02bt.setVisibility(View.GONE);
									addsr_001bt.setVisibility(View.GONE);
								}
								list.clear();
								adpt.notifyDataSetChanged();
								addsr_rl000.setVisibility(View.VISIBLE);
								addsr_rl0110.setVisibility(View.GONE);
								addsr_06et06.setText("");
								addsr_07et07.setText("");
							}
						}
						// In edit mode the activity closes once the member branch has run.
						if (uncommitOrder != null) {
							finish();
						}
					}
				});
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
				builder.create().show();
			} else {
				Toast.makeText(NewAddOrderActivity.this, "请确认后，再挂单", 1)
				.show();
			}
			break;
		// Submission has two blocks. The first handles members: it validates, checks the redeem
		// limit, then shows the dialog. The later if (!isMember) block handles ordinary customers.
		// For a non-member, the first block only fills an empty redeem field with 0.
		case R.id.addsr_bt04:// 提交订单
			//首先检查积分后添加订单
			if (isMember && (addsr_07et071.getText().toString().trim() == null ||
					addsr_07et071.getText().toString().trim().equals("") ||
					addsr_06et06.getText().toString().trim() == null ||
					addsr_06et06.getText().toString().trim().equals("") ||
					addsr_07et07.getText().toString().trim() == null ||
					addsr_07et07.getText().toString().trim().equals(""))) {
				// 关键信息不一致判断,变背景色
				if (addsr_07et071.getText().toString().trim() == null ||
						addsr_07et071.getText().toString().trim().equals("")) {
					// Each missing member field is painted with the red et_bg_read background.
					// EditTextListener restores et_bg2 once the field is filled.
					addsr_07et071.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_07et0711.getText().toString().trim() == null ||
						addsr_07et0711.getText().toString().trim().equals("")) {
					addsr_07et0711.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_06et06.getText().toString().trim() == null ||
						addsr_06et06.getText().toString().trim().equals("")) {
					addsr_06et06.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_07et07.getText().toString().trim() == null ||
						addsr_07et07.getText().toString().trim().equals("")) {
					addsr_07et07.setBackgroundResource(R.drawable.et_bg_read);
				}
				Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再提交", 1).show();
			} else {
				// An empty redeem field becomes 0 so that the comparison below can parse it.
				if (addsr_07et0711.getText().toString().trim() == null ||
						addsr_07et0711.getText().toString().trim().equals("")) {
					addsr_07et0711.setText("0");
				}
				// Members may redeem at most their balance. A balance of 300 with 500 to redeem
				// fails the test and shows the over-limit toast; a balance of 300 with 200 to
				// redeem goes on to the dialog.
				if (isMember && Float.parseFloat(addsr_07et071.getText().toString().trim()) >= Float.parseFloat(addsr_07et0711.getText().toString().trim())) {
					//订单价格总和
					if (list.size()>0) {
						float Orderprice = 0;
						for (int i = 0; i < list.size(); i++) {
							Orderprice+=Float.parseFloat(list.get(i).getRealPrice())   ;			
						}
						this.Orderprice = Orderprice+"";
					}
					if (isSelected == true) {
						// 对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								NewAddOrderActivity.this);
						builder.setTitle("是否提交？");
						builder.setMessage("是否提交本订单");
						builder.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// isMember is read again when 是 is pressed, so the branch taken
								// depends on the mode at that moment, not when the dialog opened.
								assistantText = addsr_06et06.getText().toString().trim();
								if (addsr_06et06.getText().toString().trim() == null ||
										addsr_06et06.getText().toString().trim().equals("")){
									Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再提交", 1).show();
									return;
								}
								if (!isMember) {						
									// 提交订单代码
									isSelected = false;
									// 动画
									progressdialog.setTitle("请稍后");
									// The progress dialog cannot be cancelled. Only handlePackage
									// or handleErrorEvent close it.
									progressdialog.setMessage("提交订单中···");
									progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									progressdialog.setIndeterminate(true);
									progressdialog.setCancelable(false);
									progressdialog.show();
									List<JSONObject> listofJson = new ArrayList<JSONObject>();
									spinnerText = spinner.getSelectedItem().toString();
									// A reopened order's old records are deleted before the lines
									// are inserted again under the number shown in addsr_tv14.
									if (uncommitOrder != null) {
										salesrecordDao.deleteByorderNumber(uncommitOrder);
									}
									for (int j = 0; j < list.size(); j++) {
										list.get(j).setSalesAssistant(
												addsr_06et06.getText()
												.toString().trim());
										list.get(j).setSalesOrderNumber(
												addsr_tv14.getText().toString().trim());
										list.get(j).setMemberNumber("");
										// 所属俱乐部
										list.get(j).setClubId(
												addsr_et01.getText().toString().trim());
										list.get(j).setMoneyway(spinnerText);
										list.get(j).setExchangepoint("0");
										orderNumber = addsr_tv14.getText().toString().trim();
										salesrecordDao.insert(list.get(j));
										addsr_02bt.setVisibility(View.GONE);
										addsr_001bt.setVisibility(View.GONE);
										JSONObject json = new JSONObject();
										// 积分按100:1抵扣第一件商品的零售价
										if (!addsr_07et0711.getText().toString().trim().equals("") && addsr_07et0711.getText().toString().trim() != null) {
											float ajustAmount = (Float.parseFloat(list.get(0).getRealPrice())- (Float.parseFloat(addsr_07et0711.getText().toString().trim()))/100)  ;
											list.get(0).setRetailPrice(String.valueOf(ajustAmount));
											
											Toast.makeText(NewAddOrderActivity.this, "积分兑换金额为"+String.valueOf((Float.parseFloat(addsr_07et0711.getText().toString().trim()))/100), 1).show();
										}
										// Each line becomes one JSON object. productCategory
										// carries the brand, and on this path memberNumber,
										// exchangepoint and moneyway are sent as empty, 0 and
										// empty.
										try {
											json.put("time", list.get(j).getTime());
											json.put("productCode", list.get(j).getProductCode());
											json.put("productNumber", list.get(j).getProductNumber());
											json.put("realPrice", list.get(j).getRealPrice());
											json.put("salesAssistant", list.get(j).getSalesAssistant());
											json.put("memberNumber", "");
											json.put("salesOrderNumber", list.get(j).getSalesOrderNumber());
											json.put("productCategory", list.get(j).getProductBrand());
											json.put("productSeries", list.get(j).getProductSeries());
											json.put("productStyles", list.get(j).getProductStyles());
											json.put("RetailPrice", list.get(j).getRetailPrice());
											json.put("Discount", list.get(j).getDiscount());
											json.put("clubId", list.get(j).getClubId());
											json.put("exchangepoint", "0");
											json.put("moneyway", "");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										listofJson.add(json);
									}
									// The objects are joined with the literal separator split, and
									// the trailing five characters, one separator, are cut off.
									// Two lines give {...}split{...}; an empty list leaves the
									// string empty.
									String strJson = "";
									for (int k = 0; k < listofJson.size(); k++) {
										strJson += listofJson.get(k).toString()+"split" ;
									}
									if (!strJson.equals("")) {
										strJson = strJson.substring(0, strJson.length()-5) ;
									}						
									Log.e("OrderLog1111111111", "strJson字符串>>>"+strJson);
									com.ralrevo.Package2.Package pkg;
									int reqType = 72;
									// Both IS_OFFLINE_MODE branches build and send the same
									// reqType 72 package in the same way.
									int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
									if (isOfflineMode == 0) {						
										//联网状态																	
										pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
										Log.e("OrderLog", "pkg字节长度>>>"+pkg.Serialize().length);	
										ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);																					
									}else {
										//离线状态
										pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
										Log.e("OrderLog", "pkg字节长度>>>"+pkg.Serialize().length);	
										ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);		
									}
									// The list and entry fields are cleared right after sending,
									// before any reply arrives. The records already sit in
									// SalesRecordDao with state 0, so a failed send leaves them
									// there.
									list.clear();
									adpt.notifyDataSetChanged();
									addsr_rl000.setVisibility(View.VISIBLE);
									addsr_rl0110.setVisibility(View.GONE);
									addsr_06et06.setText("");
									addsr_07et07.setText("");							
								} else {
									if (addsr_07et07.getText().toString().trim() == null ||
											addsr_07et07.getText().toString().trim().equals("")) {
										Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再提交", 1).show();
										return;
									}
									isSelected = false;
									// 动画
									progressdialog.setTitle("请稍后");
									progressdialog.setMessage("提交订单中···");
									progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									progressdialog.setIndeterminate(true);
									progressdialog.setCancelable(false);
									progressdialog.show();
									// This member path reads IS_OFFLINE_MODE before the loop, but
									// it still sends the same package whatever the value.
									int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
									List<JSONObject> listofJson = new ArrayList<JSONObject>();
									spinnerText = spinner.getSelectedItem().toString();
									if (uncommitOrder != null) {
										salesrecordDao.deleteByorderNumber(uncommitOrder);
									}
									for (int j = 0; j < list.size(); j++) {
										list.get(j).setSalesAssistant(addsr_06et06.getText()
												.toString().trim());
										list.get(j).setSalesOrderNumber(
												addsr_tv14.getText().toString().trim());
										// Member lines carry memberId and the redeem-points text,
										// both in the stored record and in the JSON.
										list.get(j).setMemberNumber(memberId);
										// 所属俱乐部
										list.get(j).setClubId(
												addsr_et01.getText().toString().trim());
										list.get(j).setMoneyway(spinnerText);
										// 积分兑换钱数
										list.get(j).setExchangepoint(addsr_07et0711.getText().toString().trim());
										orderNumber = addsr_tv14.getText().toString().trim();
										salesrecordDao.insert(list.get(j));
										addsr_02bt.setVisibility(View.GONE);
										addsr_001bt.setVisibility(View.GONE);
										JSONObject json = new JSONObject();
										try {
											json.put("time", list.get(j).getTime());
											json.put("productCode", list.get(j).getProductCode());
											json.put("productNumber", list.get(j).getProductNumber());
											json.put("realPrice", list.get(j).getRealPrice());
											json.put("salesAssistant", list.get(j).getSalesAssistant());
											json.put("memberNumber", memberId);
											json.put("salesOrderNumber", list.get(j).getSalesOrderNumber());
											json.put("productCategory", list.get(j).getProductBrand());
											json.put("productSeries", list.get(j).getProductSeries());
											json.put("productStyles", list.get(j).getProductStyles());
											json.put("RetailPrice", list.get(j).getRetailPrice());
											json.put("Discount", list.get(j).getDiscount());
											json.put("clubId", list.get(j).getClubId());
											json.put("exchangepoint",addsr_07et0711.getText().toString().trim());
											json.put("moneyway", list.get(j).getMoneyway());
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										listofJson.add(json);
									}
									String strJson = "";
									for (int k = 0; k < listofJson.size(); k++) {
										strJson += listofJson.get(k).toString()+"split" ;
									}
									if (!strJson.equals("")) {
										strJson = strJson.substring(0, strJson.length()-5) ;
									}						
									com.ralrevo.Package2.Package pkg;
									int reqType = 72;
									// This member path does not clear the phone field.
									// handlePackage later reads that field to refresh the shown
									// points balance.
									if (isOfflineMode == 0) {						
										//联网状态							
										pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
										ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);		
										list.clear();
										adpt.notifyDataSetChanged();
										addsr_rl000.setVisibility(View.VISIBLE);
										addsr_rl0110.setVisibility(View.GONE);
										addsr_06et06.setText("");
									}else {
										//离线状态
										pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
										ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);
										list.clear();
										adpt.notifyDataSetChanged();
										addsr_rl000.setVisibility(View.VISIBLE);
										addsr_rl0110.setVisibility(View.GONE);
										addsr_06et06.setText("");
									}
								}
							}
						});
						builder.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
						builder.create().show();
					} else {
						Toast.makeText(NewAddOrderActivity.this, "请确认后，再提交订单", 1)
						.show();
					}
				} else if (isMember) {
					// Reached when a member's redeem amount is larger than the points balance.
					Toast.makeText(NewAddOrderActivity.this, "会员兑换积分不能大于会员积分！", 1).show();
				}
			}
			
			// Ordinary-customer submission uses the same confirmation, total and dialog as the
			// member block. Redeem points are fixed at 0 in both the record and the JSON.
			if (!isMember) {
				//订单价格总和
				if (list.size()>0) {
					float Orderprice = 0;
					for (int i = 0; i < list.size(); i++) {
						Orderprice+=Float.parseFloat(list.get(i).getRealPrice())   ;			
					}
					this.Orderprice = Orderprice+"";
				}
				if (isSelected == true) {
					// 对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(
							NewAddOrderActivity.this);
					builder.setTitle("是否提交？");
					builder.setMessage("是否提交本订单");
					builder.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							assistantText = addsr_06et06.getText().toString().trim();
							if (addsr_06et06.getText().toString().trim() == null ||
									addsr_06et06.getText().toString().trim().equals("")){
								Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再提交", 1).show();
								return;
							}
							// isMember is checked again at click time. The member branch below
							// needs a phone but, unlike the first block, sends exchangepoint 0.
							if (!isMember) {						
								// 提交订单代码
								isSelected = false;
								// 动画
								progressdialog.setTitle("请稍后");
								progressdialog.setMessage("提交订单中···");
								progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressdialog.setIndeterminate(true);
								progressdialog.setCancelable(false);
								progressdialog.show();
								List<JSONObject> listofJson = new ArrayList<JSONObject>();
								spinnerText = spinner.getSelectedItem().toString();
								if (uncommitOrder != null) {
									salesrecordDao.deleteByorderNumber(uncommitOrder);
								}
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setSalesAssistant(addsr_06et06.getText()
											.toString().trim());
									list.get(j).setSalesOrderNumber(
											addsr_tv14.getText().toString().trim());
									// memberId is written on this path too; it is empty once 普通用户
									// has cleared it.
									list.get(j).setMemberNumber(memberId);
									// 所属俱乐部
									list.get(j).setClubId(
											addsr_et01.getText().toString().trim());
									list.get(j).setMoneyway(spinnerText);
									// 积分兑换钱数
									list.get(j).setExchangepoint("0");
									orderNumber = addsr_tv14.getText().toString().trim();
									salesrecordDao.insert(list.get(j));
									addsr_02bt.setVisibility(View.GONE);
									addsr_001bt.setVisibility(View.GONE);
									JSONObject json = new JSONObject();
									try {
										json.put("time", list.get(j).getTime());
										json.put("productCode", list.get(j).getProductCode());
										json.put("productNumber", list.get(j).getProductNumber());
										json.put("realPrice", list.get(j).getRealPrice());
										json.put("salesAssistant", list.get(j).getSalesAssistant());
										json.put("memberNumber", memberId);
										json.put("salesOrderNumber", list.get(j).getSalesOrderNumber());
										json.put("productCategory", list.get(j).getProductBrand());
										json.put("productSeries", list.get(j).getProductSeries());
										json.put("productStyles", list.get(j).getProductStyles());
										json.put("RetailPrice", list.get(j).getRetailPrice());
										json.put("Discount", list.get(j).getDiscount());
										json.put("clubId", list.get(j).getClubId());
										json.put("exchangepoint", "0");
										json.put("moneyway", list.get(j).getMoneyway());
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									listofJson.add(json);
								}
								// Uses the same split joining as the member block, so two lines
								// give {...}split{...}.
								String strJson = "";
								for (int k = 0; k < listofJson.size(); k++) {
									strJson += listofJson.get(k).toString()+"split" ;
								}
								if (!strJson.equals("")) {
									strJson = strJson.substring(0, strJson.length()-5) ;
								}						
								Log.e("OrderLogfalsefalsefalsefalsefalsefalse", "strJson字符串>>>"+strJson);
								com.ralrevo.Package2.Package pkg;
								int reqType = 72;
								// Each IS_OFFLINE_MODE branch sends the package and then clears
								// the list, the assistant and the phone field.
								int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
								if (isOfflineMode == 0) {						
									//联网状态														
									pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
									Log.e("OrderLog", "pkg字节长度>>>"+pkg.Serialize().length);						
									ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);
									list.clear();
									adpt.notifyDataSetChanged();
									addsr_rl000.setVisibility(View.VISIBLE);
									addsr_rl0110.setVisibility(View.GONE);
									addsr_06et06.setText("");
									addsr_07et07.setText("");						
								}else {
									//离线状态
									pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
									Log.e("OrderLog", "pkg字节长度>>>"+pkg.Serialize().length);						
									ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);
									list.clear();
									adpt.notifyDataSetChanged();
									addsr_rl000.setVisibility(View.VISIBLE);
									addsr_rl0110.setVisibility(View.GONE);
									addsr_06et06.setText("");
									addsr_07et07.setText("");				
								}
							} else {
								// Here members need a phone; the points balance and redeem check
								// of the first block are not repeated.
								if (addsr_07et07.getText().toString().trim() == null ||
										addsr_07et07.getText().toString().trim().equals("")) {
									Toast.makeText(NewAddOrderActivity.this, "请完善订单信息后，再提交", 1).show();
									return;
								}
								isSelected = false;
								// 动画
								progressdialog.setTitle("请稍后");
								progressdialog.setMessage("提交订单中···");
								progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressdialog.setIndeterminate(true);
								progressdialog.setCancelable(false);
								progressdialog.show();
								int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
								List<JSONObject> listofJson = new ArrayList<JSONObject>();
								spinnerText = spinner.getSelectedItem().toString();
								if (uncommitOrder != null) {
									salesrecordDao.deleteByorderNumber(uncommitOrder);
								}
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setSalesAssistant(addsr_06et06.getText()
											.toString().trim());
									list.get(j).setSalesOrderNumber(
											addsr_tv14.getText().toString().trim());
									list.get(j).setMemberNumber(memberId);
									// 所属俱乐部
									list.get(j).setClubId(
											addsr_et01.getText().toString().trim());
									list.get(j).setMoneyway(spinnerText);
									// 积分兑换钱数
									list.get(j).setExchangepoint("0");
									orderNumber = addsr_tv14.getText().toString().trim();
									salesrecordDao.insert(list.get(j));
									addsr_02bt.setVisibility(View.GONE);
									addsr_001bt.setVisibility(View.GONE);
									JSONObject json = new JSONObject();
									try {
										json.put("time", list.get(j).getTime());
										json.put("productCode", list.get(j).getProductCode());
										json.put("productNumber", list.get(j).getProductNumber());
										json.put("realPrice", list.get(j).getRealPrice());
										json.put("salesAssistant", list.get(j).getSalesAssistant());
										json.put("memberNumber", memberId);
										json.put("salesOrderNumber", list.get(j).getSalesOrderNumber());
										json.put("productCategory", list.get(j).getProductBrand());
										json.put("productSeries", list.get(j).getProductSeries());
										json.put("productStyles", list.get(j).getProductStyles());
										json.put("RetailPrice", list.get(j).getRetailPrice());
										json.put("Discount", list.get(j).getDiscount());
										json.put("clubId", list.get(j).getClubId());
										json.put("exchangepoint", "0");
										json.put("moneyway", list.get(j).getMoneyway());
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									listofJson.add(json);
								}
								String strJson = "";
								for (int k = 0; k < listofJson.size(); k++) {
									strJson += listofJson.get(k).toString()+"split" ;
								}
								if (!strJson.equals("")) {
									strJson = strJson.substring(0, strJson.length()-5) ;
								}						
								Log.e("OrderLogbugbugbug", "strJson字符串>>>"+strJson);
								com.ralrevo.Package2.Package pkg;
								int reqType = 72;
								// Both branches send the same reqType 72 package and reset the
								// screen the same way.
								if (isOfflineMode == 0) {						
									//联网状态																	
									pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
									ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);		
									list.clear();
									adpt.notifyDataSetChanged();
									addsr_rl000.setVisibility(View.VISIBLE);
									addsr_rl0110.setVisibility(View.GONE);
									addsr_06et06.setText("");
									addsr_07et07.setText("");						
								}else {
									//离线状态
									pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
									ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);
									list.clear();
									adpt.notifyDataSetChanged();
									addsr_rl000.setVisibility(View.VISIBLE);
									addsr_rl0110.setVisibility(View.GONE);
									addsr_06et06.setText("");
									addsr_07et07.setText("");		
								}
							}
						}
					});
					builder.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
					builder.create().show();
				} else {
					Toast.makeText(NewAddOrderActivity.this, "请确认后，再提交订单", 1)
					.show();
				}
			}
		
			break;
		// Clears the entry fields and opens CaptureActivity. The scanned code arrives in
		// onActivityResult with RESULT_OK.
		case R.id.addsr_bt01:// 条形码
			addsr_et03.setText("");
			addsr_et04.setText("");
			addsr_et05.setText("");
			addsr_et06.setText("");
			addsr_et09.setText("");
			addsr_et07.setText("1");
			addsr_et08.setText("");
			addsr_et10.setText("");
			addsr_et11.setText("");
			Intent openCameraIntent = new Intent(NewAddOrderActivity.this,CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.addsr_tv099:// 减
			// Stepping down skips zero: 1 goes to -1, so these labels never set the quantity to 0.
			// Setting the text runs EditNumberChangedListener, which recomputes the prices.
			number--;
			if (number == 0) {
				number = -1;
			}
			addsr_et07.setText(String.valueOf(number));
			break;
		case R.id.addsr_tv0991:// 加
			// Stepping up also skips zero, so -1 goes straight to 1.
			number++;
			if (number == 0) {
				number = 1;
			}
			addsr_et07.setText(String.valueOf(number));
			break;
		// Adds the entered product as a new line without confirming the order. The code, quantity,
		// actual price and discount must be filled.
		case R.id.addsr_bt02:// 订单添加
			if (addsr_et03.getText().toString().trim() == null ||
					addsr_et03.getText().toString().trim().equals("") ||
					addsr_et07.getText().toString().trim() == null ||
					addsr_et07.getText().toString().trim().equals("") ||
					addsr_et11.getText().toString().trim() == null ||
					addsr_et11.getText().toString().trim().equals("") ||
					addsr_et10.getText().toString().trim() == null ||
					addsr_et10.getText().toString().trim().equals("")) {
				// 关键信息不完整,变背景色
				if (addsr_et09.getText().toString().trim().equals("")) {
					// Every empty product field is painted red, including fields the check above
					// does not require. The per-field watchers switch each back to et_bg once it
					// holds text.
					addsr_et09.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et03.getText().toString().trim().equals("")) {
					addsr_et03.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et07.getText().toString().trim().equals("")) {
					addsr_et07.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et11.getText().toString().trim().equals("")) {
					addsr_et11.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et10.getText().toString().trim().equals("")) {
					addsr_et10.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et04.getText().toString().trim().equals("")) {
					addsr_et04.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et05.getText().toString().trim().equals("")) {
					addsr_et05.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et06.getText().toString().trim().equals("")) {
					addsr_et06.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et08.getText().toString().trim().equals("")) {
					addsr_et08.setBackgroundResource(R.drawable.et_bg_read);
				}
				if (addsr_et09.getText().toString().trim().equals("")) {
					addsr_et09.setBackgroundResource(R.drawable.et_bg_read);
				}

				Toast.makeText(NewAddOrderActivity.this, "请完善销售信息", 1).show();
				return;
			} else {
				if(prop == null){
					prop = PropertiesUtil.loadConfig(NewAddOrderActivity.this);
				}
				// When COMMODITY_IS_UPDATING is 1 the line is taken as entered. Otherwise
				// searchIsExist must find the brand, series and style in the local catalogue
				// first.
				if(prop.getProperty("COMMODITY_IS_UPDATING").equals("1")){
					/** 联网方式 */		
					SalesRecord salesrecord = new SalesRecord();// 实例化表对象
					//判断传入会员或者顾客
					if (isMember) {
						salesrecord.setMemberNumber(addsr_et07.getText().toString().trim());
					}
					// The line copies every entry field. Its time comes from the date field kept
					// by the ticker, and updateState 0 marks it as not yet accepted by the server.
					salesrecord.setProductCode(addsr_et03.getText().toString().trim());// 产品条码
					salesrecord.setProductBrand(addsr_et04.getText().toString());// 产品品牌名
					salesrecord.setProductNumber(Integer.parseInt(addsr_et07.getText().toString().trim()));// 产品数量
					salesrecord.setRealPrice(addsr_et11.getText().toString().trim());// 实际销售金额
					realPriceText = addsr_et11.getText().toString().trim();
					salesrecord.setSalesOrderNumber(addsr_tv14.getText().toString().trim()); // 销售记录的订单编号字段
					salesrecord.setTime(date);// 时间字段
					salesrecord.setProductSeries(addsr_et05.getText().toString().trim());//产品系列
					salesrecord.setProductStyles(addsr_et06.getText().toString().trim());//产品款式
					salesrecord.setRetailPrice(addsr_et08.getText().toString().trim());//零售价
					salesrecord.setUnitPrice(addsr_et09.getText().toString().trim());//单价
					salesrecord.setUpdateState("0");//更新状态
					salesrecord.setDiscount(addsr_et10.getText().toString().trim());//销售折扣
					list.add(salesrecord);
					adpt.notifyDataSetChanged();
					// The fields are cleared and the quantity is reset to 1 so the next product
					// can be entered.
					addsr_et03.setText("");
					addsr_et07.setText("1");
					addsr_et04.setText("");
					addsr_et11.setText("");
					addsr_et05.setText("");
					addsr_et06.setText("");
					addsr_et08.setText("");
					addsr_et09.setText("");
					addsr_et10.setText("");
					// Here addsr_02bt appears as soon as there is one line; the confirm path shows
					// it only for two or more.
					if (list.size()>0) {
						addsr_02bt.setVisibility(View.VISIBLE);
					}
				}else {
					/** 离线方式 */
					//离线状态下仓库里有此产品
					boolean isExist = barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim());
					if (isExist) {
						SalesRecord salesrecord = new SalesRecord();// 实例化表对象
						//判断传入会员或者顾客
						if (isMember) {
							salesrecord.setMemberNumber(addsr_et07.getText().toString().trim());
						}
						salesrecord.setProductCode(addsr_et03.getText().toString().trim());// 产品条码
						salesrecord.setProductBrand(addsr_et04.getText().toString());// 产品品牌名
						salesrecord.setProductNumber(Integer.parseInt(addsr_et07.getText().toString().trim()));// 产品数量
						salesrecord.setRealPrice(addsr_et11.getText().toString().trim());// 实际销售金额
						realPriceText = addsr_et11.getText().toString().trim();
						salesrecord.setSalesOrderNumber(addsr_tv14.getText().toString().trim()); // 销售记录的订单编号字段
						salesrecord.setTime(date);// 时间字段
						salesrecord.setProductSeries(addsr_et05.getText().toString().trim());//产品系列
						salesrecord.setProductStyles(addsr_et06.getText().toString().trim());//产品款式
						salesrecord.setRetailPrice(addsr_et08.getText().toString().trim());//零售价
						salesrecord.setUnitPrice(addsr_et09.getText().toString().trim());//单价
						salesrecord.setUpdateState("0");//更新状态
						salesrecord.setDiscount(addsr_et10.getText().toString().trim());//销售折扣
						list.add(salesrecord);
						adpt.notifyDataSetChanged();
						addsr_et03.setText("");
						addsr_et07.setText("1");
						addsr_et04.setText("");
						addsr_et11.setText("");
						addsr_et05.setText("");
						addsr_et06.setText("");
						addsr_et08.setText("");
						addsr_et09.setText("");
						addsr_et10.setText("");
						if (list.size()>0) {
							addsr_02bt.setVisibility(View.VISIBLE);
						}
					}else {
						//离线状态下仓库里不存在此商品
						Toast.makeText(NewAddOrderActivity.this, "商品信息填入错误", 1).show();
					}
				}
			}
			break;
		// Confirms the order. A fully filled entry is first added as a line. Then, if the list has
		// lines and the entry fields are empty, the total dialog assigns the order number.
		case R.id.addsr_bt03:// 确认订单
			Log.d("tiaoshi", "queren");
			// All nine entry fields must be filled for a line to be added here. An incomplete
			// entry is not added, and the checks below decide what to report.
			if (addsr_et03.getText().toString().trim() == null ||
					addsr_et03.getText().toString().trim().equals("") ||
					addsr_et07.getText().toString().trim() == null ||
					addsr_et07.getText().toString().trim().equals("") ||
					addsr_et11.getText().toString().trim() == null ||
					addsr_et11.getText().toString().trim().equals("") ||
					addsr_et10.getText().toString().trim() == null ||
					addsr_et10.getText().toString().trim().equals("") ||
					addsr_et04.getText().toString().trim() == null ||
					addsr_et04.getText().toString().trim().equals("") ||
					addsr_et05.getText().toString().trim() == null ||
					addsr_et05.getText().toString().trim().equals("") ||
					addsr_et06.getText().toString().trim() == null ||
					addsr_et06.getText().toString().trim().equals("") ||
					addsr_et08.getText().toString().trim() == null ||
					addsr_et08.getText().toString().trim().equals("") ||
					addsr_et09.getText().toString().trim() == null ||
					addsr_et09.getText().toString().trim().equals("")) {
				// 关键信息不完整时不添加商品

			} else {
				if(prop == null){
					prop = PropertiesUtil.loadConfig(NewAddOrderActivity.this);
				}
				if(prop.getProperty("COMMODITY_IS_UPDATING").equals("1")){
					/** 联网方式 */	
					SalesRecord salesrecord = new SalesRecord();// 实例化表对象
					if (isMember) {
						salesrecord.setMemberNumber(addsr_et07.getText().toString().trim());
					}
					salesrecord.setProductCode(addsr_et03.getText().toString().trim());// 产品条码
					salesrecord.setProductBrand(addsr_et04.getText().toString());// 产品品牌名
					salesrecord.setProductNumber(Integer.parseInt(addsr_et07.getText().toString().trim()));// 产品数量
					salesrecord.setRealPrice(addsr_et11.getText().toString().trim());// 实际销售金额
					salesrecord.setSalesOrderNumber(addsr_tv14.getText().toString().trim());
					salesrecord.setTime(date);
					salesrecord.setProductSeries(addsr_et05.getText().toString().trim());
					salesrecord.setProductStyles(addsr_et06.getText().toString().trim());
					salesrecord.setRetailPrice(addsr_et08.getText().toString().trim());
					salesrecord.setUnitPrice(addsr_et09.getText().toString().trim());
					salesrecord.setDiscount(addsr_et10.getText().toString().trim());
					salesrecord.setUpdateState("0");
					list.add(salesrecord);
					adpt.notifyDataSetChanged();
					addsr_et03.setText("");
					addsr_et07.setText("1");
					addsr_et04.setText("");
					addsr_et11.setText("");
					addsr_et05.setText("");
					addsr_et06.setText("");
					addsr_et08.setText("");
					addsr_et09.setText("");
					addsr_et10.setText("");
					// With exactly one line addsr_001bt is shown; with more, addsr_02bt is shown.
					if (list.size() > 1) {
						addsr_02bt.setVisibility(View.VISIBLE);
					}
					if (list.size() == 1) {
						addsr_001bt.setVisibility(View.VISIBLE);
					}
				}else {
					/** 离线方式 */
					//离线状态下仓库里有此产品
					boolean isExist = barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim());
					if (isExist) {
						SalesRecord salesrecord = new SalesRecord();// 实例化表对象
						if (isMember) {
							salesrecord.setMemberNumber(addsr_et07.getText().toString().trim());
						}
						salesrecord.setProductCode(addsr_et03.getText().toString().trim());// 产品条码
						salesrecord.setProductBrand(addsr_et04.getText().toString());// 产品品牌名
						salesrecord.setProductNumber(Integer.parseInt(addsr_et07.getText().toString().trim()));// 产品数量
						salesrecord.setRealPrice(addsr_et11.getText().toString().trim());// 实际销售金额
						salesrecord.setSalesOrderNumber(addsr_tv14.getText().toString().trim());
						salesrecord.setTime(date);
						salesrecord.setProductSeries(addsr_et05.getText().toString().trim());
						salesrecord.setProductStyles(addsr_et06.getText().toString().trim());
						salesrecord.setRetailPrice(addsr_et08.getText().toString().trim());
						salesrecord.setUnitPrice(addsr_et09.getText().toString().trim());
						salesrecord.setDiscount(addsr_et10.getText().toString().trim());
						salesrecord.setUpdateState("0");
						list.add(salesrecord);
						adpt.notifyDataSetChanged();
						addsr_et03.setText("");
						addsr_et07.setText("1");
						addsr_et04.setText("");
						addsr_et11.setText("");
						addsr_et05.setText("");
						addsr_et06.setText("");
						addsr_et08.setText("");
						addsr_et09.setText("");
						addsr_et10.setText("");
						if (list.size() > 1) {
							addsr_02bt.setVisibility(View.VISIBLE);
						}
						if (list.size() == 1) {
							addsr_001bt.setVisibility(View.VISIBLE);
						}
					}else {
						//离线状态下仓库里不存在此商品
						Toast.makeText(NewAddOrderActivity.this, "商品信息录入有误", 1).show();
					}
				}
			}
			// With an empty list there is nothing to confirm. Incomplete fields are painted red
			// and a toast is shown. Complete fields that were not added trigger a catalogue check
			// to choose the error toast.
			if (list.size() <= 0) {
				if (addsr_et03.getText().toString().trim() == null ||
						addsr_et03.getText().toString().trim().equals("") ||
						addsr_et07.getText().toString().trim() == null ||
						addsr_et07.getText().toString().trim().equals("") ||
						addsr_et11.getText().toString().trim() == null ||
						addsr_et11.getText().toString().trim().equals("") ||
						addsr_et10.getText().toString().trim() == null ||
						addsr_et10.getText().toString().trim().equals("") ||
						addsr_et04.getText().toString().trim() == null ||
						addsr_et04.getText().toString().trim().equals("") ||
						addsr_et05.getText().toString().trim() == null ||
						addsr_et05.getText().toString().trim().equals("") ||
						addsr_et06.getText().toString().trim() == null ||
						addsr_et06.getText().toString().trim().equals("") ||
						addsr_et08.getText().toString().trim() == null ||
						addsr_et08.getText().toString().trim().equals("") ||
						addsr_et09.getText().toString().trim() == null ||
						addsr_et09.getText().toString().trim().equals("")
				) {
					if (addsr_et09.getText().toString().trim().equals("")) {
						addsr_et09.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et07.getText().toString().trim().equals("")) {
						addsr_et07.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et11.getText().toString().trim().equals("")) {
						addsr_et11.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et10.getText().toString().trim().equals("")) {
						addsr_et10.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et04.getText().toString().trim().equals("")) {
						addsr_et04.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et05.getText().toString().trim().equals("")) {
						addsr_et05.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et06.getText().toString().trim().equals("")) {
						addsr_et06.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et08.getText().toString().trim().equals("")) {
						addsr_et08.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et09.getText().toString().trim().equals("")) {
						addsr_et09.setBackgroundResource(R.drawable.et_bg_read);
					}
					if (addsr_et03.getText().toString().trim().equals("")) {
						addsr_et03.setBackgroundResource(R.drawable.et_bg_read);
					}
					Toast.makeText(NewAddOrderActivity.this, "请添加或完善销售信息后，再确认",1).show();
					return;
				}else {
					boolean isExist = barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim());
					if (!isExist) {
						//仓库里不存在此商品
						Toast.makeText(NewAddOrderActivity.this, "商品信息录入有误", 1).show();
					}
					return;
				}
			}
			// 输入框仍填满说明商品未能加入订单
			if (addsr_et03.getText().toString().trim() != null &&
					!addsr_et03.getText().toString().trim().equals("") &&
					addsr_et07.getText().toString().trim() != null &&
					!addsr_et07.getText().toString().trim().equals("") &&
					addsr_et11.getText().toString().trim() != null &&
					!addsr_et11.getText().toString().trim().equals("") &&
					addsr_et10.getText().toString().trim() != null &&
					!addsr_et10.getText().toString().trim().equals("") &&
					addsr_et04.getText().toString().trim() != null &&
					!addsr_et04.getText().toString().trim().equals("") &&
					addsr_et05.getText().toString().trim() != null &&
					!addsr_et05.getText().toString().trim().equals("") &&
					addsr_et06.getText().toString().trim() != null &&
					!addsr_et06.getText().toString().trim().equals("") &&
					addsr_et08.getText().toString().trim() != null &&
					!addsr_et08.getText().toString().trim().equals("") &&
					addsr_et09.getText().toString().trim() != null &&
					!addsr_et09.getText().toString().trim().equals("")) {
				// Fields that are still filled mean the line was not added. searchIsExist only
				// decides whether the error toast appears; either way confirmation stops.
				boolean isExist = barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim());
				if (!isExist) {
					Toast.makeText(NewAddOrderActivity.this, "商品信息录入有误", 1).show();
				}
				return;
			}
			// A second confirmation is refused once isSelected is true.
			if (!isSelected) {				
				// 对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewAddOrderActivity.this);
				builder.setTitle("消费金额");
				// The dialog shows the float sum of the lines' actual prices; lines of 170 and
				// 99.5 give 269.5.
				float OrderPrice = 0;
				for (int i = 0; i < list.size(); i++) {
					OrderPrice += Float.parseFloat(list.get(i).getRealPrice());
				}
				builder.setMessage("您将消费" + OrderPrice + "元");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming marks the order as selected, which unlocks the assistant
						// popup, parking and submission.
						isSelected = true;
						addsr_et03.setText("");
						addsr_et04.setText("");
						addsr_et05.setText("");
						Date d = new Date(System.currentTimeMillis());
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMdd");
						String orderdate = format.format(d);
						// A new order takes the next counter value and saves it in ORDERNUMBER as
						// today's date followed by the counter. The suffix is padded to four
						// digits: 7 becomes 0007 and 42 becomes 0042, while four or more digits
						// are used as they are.
						if (uncommitOrder == null) {
							orsernumber = orsernumber + 1;
							prop.put("ORDERNUMBER", orderdate + orsernumber);
							PropertiesUtil.saveConfig(NewAddOrderActivity.this,
									prop);
							if (String.valueOf(orsernumber).length() == 1) {
								bianhaohouzhui = "000" + orsernumber;
							} else if (String.valueOf(orsernumber).length() == 2) {
								bianhaohouzhui = "00" + orsernumber;
							} else if (String.valueOf(orsernumber).length() == 3) {
								bianhaohouzhui = "0" + orsernumber;
							} else {
								bianhaohouzhui = String.valueOf(orsernumber);
							}
						}
						// A reopened order keeps its number. A new one is USER_NODEID, then the
						// yyyyMMdd date, then the padded suffix, and the same text is stored in
						// orderNumber.
						if (uncommitOrder != null) {
							addsr_tv14.setText(uncommitOrder);
							orderNumber = uncommitOrder;
						}else {
							addsr_tv14.setText(prop.getProperty("USER_NODEID")
									+ orderdate + bianhaohouzhui);
							orderNumber = 
									prop.getProperty("USER_NODEID") + orderdate + bianhaohouzhui;
						}
						addsr_rl000.setVisibility(View.GONE);
						if (list.size() > 1) {
							addsr_rl0110.setVisibility(View.VISIBLE);
						}
						if (list.size() == 1) {
							addsr_001bt.setVisibility(View.VISIBLE);
						}
						// 订单数量
						int OrderNumber = 0;
						for (int i = 0; i < list.size(); i++) {
							OrderNumber += list.get(i).getProductNumber();
						}
						addsr_03tv.setText(OrderNumber + "");
						// 订单价格
						float OrderPrice = 0;
						for (int i = 0; i < list.size(); i++) {
							OrderPrice += Float.parseFloat(list.get(i)
									.getRealPrice())   ;
						}
						addsr_05tv.setText(OrderPrice+"");
					}
				});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
				builder.create().show();
			} else {
				Toast.makeText(NewAddOrderActivity.this, "已经确认成功，请勿重复确认", 1).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new assistant popup on each call from list03 through pw01Adapter. It is a quarter
	 * of the display wide and (measured list height + number of names) × 3 high; a measured height
	 * of 40 with 5 names gives 135. Picking a name fills the assistant field only after the order
	 * is confirmed; otherwise a toast asks for confirmation first.
	 */
	private void iniPopupWindow() {
		popuwindow_layout = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_layout, null);
		popuwindow_lv = (ListView) popuwindow_layout
				.findViewById(R.id.popuwindow_lv);
		popuwindow_lv.setDividerHeight(0);
		popuwindow_lv.setSelector(new ColorDrawable(0));

		popupWindow = new PopupWindow(popuwindow_layout);
		popupWindow.setFocusable(true);
		popuwindow_lv.setAdapter(pw01adspt);
		popuwindow_lv.measure(0, 0);
		popupWindow.setWidth((getWindowManager().getDefaultDisplay().getWidth()) / 4);
		popupWindow.setHeight((popuwindow_lv.getMeasuredHeight() + list03
				.size()) * 3);
		popuwindow_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.popu_item_tv);
				tv.setTextColor(getResources().getColor(R.color.item));
				tv.setBackgroundColor(getResources().getColor(R.color.item));
				popupWindow.dismiss();
				Log.d("assitant", tv.getText().toString());
				if (isSelected == true) {
				    addsr_06et06.setText(tv.getText().toString());
				} else {
					Toast.makeText(NewAddOrderActivity.this, "请确认订单后再设置营业员", 0)
							.show();
				}
			}
		});
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.search_tv_bg));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Handles both the scanner and AddMemberActivity, which share request code 0. RESULT_OK brings
	 * a scanned code in the result extra, result code 1 brings a new member's phone, and any other
	 * code shows a failure toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("WELCOME", "*****************11RESULT_OK:" + RESULT_OK);
		Log.d("WELCOME", "*****************11resultCode:" + resultCode);
		if (resultCode == RESULT_OK) {
			Log.d("WELCOME", "*****************运行到了这122");
			String scanResult = intent.getExtras().getString("result");

			//首先读取配置文件
			if(prop == null){
				prop = PropertiesUtil.loadConfig(this);
			}
			// When COMMODITY_IS_UPDATING is 0 the code is looked up in the local catalogue. Any
			// other value sends reqType 158, and the reply is applied in handlePackage.
			if(prop.getProperty("COMMODITY_IS_UPDATING").equals("0")){
				//离线下查询条码
				if(barcodedao.searchProductInfo(scanResult) == null){
					Toast.makeText(NewAddOrderActivity.this, "请先将商品信息刷新到本地", 1).show();
				}else {
					//前台将产品信息显示出来
					productInfo = barcodedao.searchProductInfo(scanResult);
					addsr_et03.setText(scanResult);
					addsr_et04.setText(productInfo.getProductBrand());
					addsr_et05.setText(productInfo.getProductSeries());
					addsr_et06.setText(productInfo.getProductStyle());
					addsr_et08.setText(productInfo.getRetailPrice());
					addsr_et09.setText(productInfo.getRetailPrice());
					addsr_et11.setText(productInfo.getRetailPrice());
					addsr_et10.setText("10");
					retailPrice = barcodedao.searchProductInfo(scanResult).getRetailPrice();
				}
			}else {
				//联网查询条码
				progressdialog.setTitle("请稍后");
				progressdialog.setMessage("获取产品信息···");
				progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressdialog.setIndeterminate(true);
				progressdialog.setCancelable(false);
				progressdialog.show();
				JSONObject json = new JSONObject();
				try {
					json.put("flag", 1);
					json.put("require", scanResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String strJson = json.toString();

				com.ralrevo.Package2.Package pkg;
				int reqType = 158;
				// If IS_OFFLINE_MODE is not 0, the query is dropped and only the progress dialog
				// is closed.
				int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
				if (isOfflineMode == 0) {				
					//联网状态
					pkg = WebServiceCenter.CallWebServiceReq(NewAddOrderActivity.this, reqType, strJson);
					ServiceClient.getInstance(NewAddOrderActivity.this).sendWebPackage(NewAddOrderActivity.this, pkg);
				} else {
					progressdialog.dismiss();
				}
			}

		} else if(resultCode ==1){
			// A new member's points balance is shown as 0. memberId comes from the local member
			// table and stays empty when the phone is not found there.
			addsr_07et07.setText(intent.getStringExtra("phone"));
			addsr_07et071.setText("0");
			Member newMember = memberdao.findByPhone(intent.getStringExtra("phone"));
			memberId = newMember != null ? newMember.getId() : "";
			return;
		} else{
			Toast.makeText(NewAddOrderActivity.this, "扫码错误或新会员添加失败!", 1).show();
		}
	}

	/**
	 * Handles server replies sent to this activity. If the first field's result code is not 1, the
	 * reply is shown as a failure. Otherwise the package tid picks the branch: 73 reads an
	 * RspSalesRecordInfo and 159 reads an RspGetCommodity.
	 */
	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			Log.d("MANAGER_LOG", "***********************fds.zize():" + fds.size());
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			if (rlt != 1) {
				progressdialog.dismiss();
				Toast.makeText(NewAddOrderActivity.this, "数据提交失败", 0).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				case 73: {// 提交销售记录的回复
					RspSalesRecordInfo fd = (RspSalesRecordInfo) fds.get(1);
					int flag = fd.rltCode;
					progressdialog.dismiss();
					if (flag == 1) {
						Log.e("OrderLog", "返回的积分》》》" + fd.jifen);
						Log.e("OrderLog", "返回的会员号码》》》" + fd.memberNumber);
						// The points value can arrive as the text null, and then the local table
						// is left unchanged. Otherwise it is parsed and passed to
						// modifyAmountbytel with the returned memberNumber.
						if (!fd.jifen.equals("null")) {
							memberdao.modifyAmountbytel(fd.memberNumber, Float.parseFloat(fd.jifen));
							Log.e("OrderLog", "返回的会员号码》》》Float.parseFloat(fd.jifen)" + Float.parseFloat(fd.jifen));
						}
						// The shown balance is reloaded from the local table when the phone field
						// still holds a known member.
						if (!addsr_07et07.getText().toString().trim().equals("") &&
								addsr_07et07.getText().toString().trim() != null &&
								memberdao.findByPhone(addsr_07et07.getText().toString().trim()) != null) {
							addsr_07et071.setText(memberdao.findByPhone(addsr_07et07.getText().toString().trim()).getAmount());
						}
						AlertDialog dlg = new AlertDialog.Builder(NewAddOrderActivity.this)
								.setTitle(getResources().getString(R.string.hello_dialog))
								.setMessage("提交订单成功")
								.setPositiveButton(getResources().getString(R.string.back),
										new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
						dlg.show();
						// Marks the order's lines with state 1 under orderNumber. Lines whose
						// submission failed keep state 0 and remain among the parked records.
						salesrecordDao.updateStates("1", orderNumber);
						if (!Orderprice.equals("")) {
							Orderprice = "";
						}
						if (uncommitOrder != null) {
							finish();
						}
					}
					break;
				}
				case 159:// 查询商品信息的回复
					// A reply with a second field fills the entry fields from it, unless its
					// productCode is the text null. A reply without one shows the not-found
					// dialog.
					if (fds.size() > 1) {
						RspGetCommodity fd1 = (RspGetCommodity) fds.get(1);
						progressdialog.dismiss();
						pdialog.dismiss();
						if (!fd1.productCode.equals("null")) {
							addsr_et03.setText(fd1.productCode);
							addsr_et04.setText(fd1.productBranch);
							addsr_et05.setText(fd1.productSeries);
							addsr_et06.setText(fd1.productStyle);
							addsr_et08.setText(fd1.retailPrice);
							addsr_et09.setText(fd1.retailPrice);
							addsr_et11.setText(fd1.retailPrice);
							addsr_et10.setText("10");
							retailPrice = fd1.retailPrice;
						}
						break;
					}
					progressdialog.dismiss();
					pdialog.dismiss();
					new AlertDialog.Builder(NewAddOrderActivity.this).setTitle("提示")
							.setMessage("不存在该产品信息")
							.setPositiveButton("返回", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Only event 5 is handled. It closes every progress dialog and tells the user the order was
	 * kept in the parked list; the lines were already inserted with state 0 before sending.
	 */
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (this == rcver) {
			int id = event.eventID;
			switch (id) {
			case 5:// 提交失败时提示订单已存入挂单列表
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Log.d("MANAGER_LOG", "************event.eventDesp" + event.eventDesp);
				dlg = new AlertDialog.Builder(NewAddOrderActivity.this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("订单提交失败，已经存放到挂单列表中")
						.setPositiveButton(getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("MANAGER_LOG", "&(((((((((((((((n");
							}
						}).create();
				dlg.show();
				prodialogyeji.dismiss();
				pdialog.dismiss();
				progressdialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	// 每3秒把当前日期发给myHandler
	class DisplyDate implements Runnable {
		/**
		 * Sends today's date as yyyy-MM-dd to myHandler every three seconds until the thread is
		 * interrupted.
		 */
		@Override
		public void run() {
			// The thread exits at the next loop check if it is interrupted while running. If it is
			// interrupted during sleep, it exits through the catch, since sleep clears the flag
			// and throws.
			while (!Thread.currentThread().isInterrupted()) {
				Date d = new Date(System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(d);
				// Each tick sends a new Message with what 0, the only code myHandler acts on.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = date;
				myHandler.sendMessage(msg);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
	/**
	 * Adapter for the assistant popup that reads list03 directly. Each row is inflated anew and
	 * shows one name in popu_item_tv, and the popup's click handler reads the name back from
	 * there.
	 */
	class pw01Adapter extends BaseAdapter {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = View.inflate(NewAddOrderActivity.this,
					R.layout.popuwindow_in_item, null);
			TextView popu_item_tv = (TextView) view.findViewById(R.id.popu_item_tv);
			popu_item_tv.setText(list03.get(position));
			return view;
		}
	}

	/**
	 * Watcher shared by the assistant, phone, balance and redeem fields. After any of them
	 * changes, it gives each non-empty one of the four the et_bg2 background, replacing the red
	 * et_bg_read set by a failed submission.
	 */
	class EditTextListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 10;

		EditTextListener() {
		}
		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_06et06.getText().toString().trim().equals("")) {
				addsr_06et06.setBackgroundResource(R.drawable.et_bg2);
			}
			if (!addsr_07et071.getText().toString().trim().equals("")) {
				addsr_07et071.setBackgroundResource(R.drawable.et_bg2);
			}
			if (!addsr_07et0711.getText().toString().trim().equals("")) {
				addsr_07et0711.setBackgroundResource(R.drawable.et_bg2);
			}
			if (!addsr_07et07.getText().toString().trim().equals("")) {
				addsr_07et07.setBackgroundResource(R.drawable.et_bg2);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Derives the discount from the actual price typed into addsr_et11: actual / retail × 10,
	 * rounded half up to one decimal. An actual price of 170 against a retail price of 200 gives
	 * 8.5.
	 */
	@SuppressLint("NewApi")
	class EditRealSalesChangedListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 10;

		EditRealSalesChangedListener() {
		}

		@Override
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void beforeTextChanged(CharSequence s, int start, int count,
				int afte) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The discount watcher is detached before the discount is written and reattached in
			// afterTextChanged. Without this, each watcher would keep rewriting the other's field.
			addsr_et10.removeTextChangedListener(editdiscountchangelistener);
			if (s.toString().trim() != null && !s.toString().trim().equals("")) {
				// An empty or zero retail price leaves the discount as it is, which avoids dividing
				// by zero.
				if (addsr_et08.getText().toString().trim() != null &&
						!addsr_et08.getText().toString().trim().equals("") &&
						Float.parseFloat(addsr_et08.getText().toString().trim()) != 0) {
				BigDecimal bd = new BigDecimal(
						((Float.parseFloat(s.toString().trim())) / (Float
								.parseFloat(addsr_et08.getText().toString()
										.trim()))) * 10);
				// Rounding mode 4 is ROUND_HALF_UP, so 8.46 becomes 8.5.
				bd = bd.setScale(1, 4);
				addsr_et10.setText(bd.floatValue() + "");}
			} else {
				// Clearing the actual price clears the discount too.
				addsr_et10.setText("");
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Reattaching here restores discount-to-price updates once this watcher's own write is
			// done.
			addsr_et10.addTextChangedListener(editdiscountchangelistener);
			if (!addsr_et11.getText().toString().trim().equals("")) {
				addsr_et11.setBackgroundResource(R.drawable.et_bg);
			}
			if (!addsr_et10.getText().toString().trim().equals("")) {
				addsr_et10.setBackgroundResource(R.drawable.et_bg);
			}
		}
	}

	/**
	 * Gives the product-code field addsr_et03 its normal et_bg background again once it holds
	 * text.
	 */
	class EditProductbarcodeChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		EditProductbarcodeChangedListener() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_et03.getText().toString().trim().equals("")) {
				addsr_et03.setBackgroundResource(R.drawable.et_bg);
			}

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Derives the actual price from a discount on a scale of 10: retail × discount / 10, rounded
	 * half up to two decimals. A retail price of 200 with a discount of 8.5 gives 170.0.
	 */
	class EditDiscountChangedListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 10;

		EditDiscountChangedListener() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			addsr_et11.addTextChangedListener(editrealsaleschangelistener);
			if (!addsr_et10.getText().toString().trim().equals("")) {
				addsr_et10.setBackgroundResource(R.drawable.et_bg);
			}
			if (!addsr_et11.getText().toString().trim().equals("")) {
				addsr_et11.setBackgroundResource(R.drawable.et_bg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		@SuppressLint("SimpleDateFormat")
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The actual-price watcher is detached during the write and reattached in
			// afterTextChanged, the mirror of EditRealSalesChangedListener.
			addsr_et11.removeTextChangedListener(editrealsaleschangelistener);
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
			format.format(d);
			// An empty discount or a discount of 0 clears the actual price. An empty or 0 retail
			// price leaves it unchanged.
			if (s.toString().trim() != null
					&& !s.toString().trim().equals("")&&!s.toString().trim().equals("0")) {
				if (addsr_et08.getText().toString().trim() != null &&
						!addsr_et08.getText().toString().trim().equals("") &&
						!addsr_et08.getText().toString().trim().equals("0")) {
				BigDecimal b = new BigDecimal(
						(Double.parseDouble(addsr_et08.getText().toString()
								.trim()))
								* (Float.parseFloat(s.toString().toString()
										.trim())) / 10);
				b = b.setScale(2, 4);
				addsr_et11.setText(b.floatValue() + "");}
			} else {
				addsr_et11.setText("");
			}

		}
	};

	// 监听销售数量变化
	class EditNumberChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;// 光标开始
		private int editEnd;// 光标结束
		private final int charMaxNum = 10;

		EditNumberChangedListener() {
		}

		/**
		 * Recomputes the retail price as unit price × quantity; a unit price of 50 and quantity 3
		 * give 150.0. It then recomputes the actual price from that retail price and the discount.
		 * A lone minus sign, as typed before the digits of a negative quantity, is never parsed.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// 按数量更新零售价
			if (addsr_et09.getText().toString().trim() != null &&
					!addsr_et09.getText().toString().trim().equals("")) {
				if (s.toString().trim() != null
						&& !s.toString().trim().equals("")&&!s.toString().trim().equals("-")) {
					addsr_et08.setText((Float.parseFloat(addsr_et09.getText()
							.toString().trim()))
							* (Float.parseFloat(s.toString().trim())) + "");
					// number follows the typed quantity so that the minus and plus labels continue
					// from it.
					number = Integer.parseInt(s.toString().trim());
				} else {
					addsr_et08.setText("");
				}
			} else {
				if (s.toString().trim() != null && !s.toString().trim().equals("")&&!s.toString().trim().equals("-")) {
					number = Integer.parseInt(s.toString().trim());
				}
			}
			// 更新折扣和实际销售金额
			if (s.toString().trim() != null && !s.toString().trim().equals("")&&!s.toString().trim().equals("0")) {
				if (addsr_et08.getText().toString().trim() != null &&
						!addsr_et08.getText().toString().trim().equals("") &&
						!addsr_et08.getText().toString().trim().equals("0")) {

						if (addsr_et10.getText().toString().trim().equals("")){
							// Writing the default discount runs EditDiscountChangedListener, which
							// already sets the actual price; the lines below then set it again
							// from the same values.
							addsr_et10.setText("10");
						}
						BigDecimal b = new BigDecimal(
								(Double.parseDouble(addsr_et08.getText()
										.toString().trim()))
										* (Float.parseFloat(addsr_et10
												.getText().toString())) / 10);
						b = b.setScale(2, 4);
						addsr_et11.setText(b.floatValue() + "");
				
				
				}
			} else {
				addsr_et11.setText("");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {


		}
	};

	/***
	 * 监听顾客号码变化
	 * 
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart; // 光标开始为止
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 10;

		EditChangedListener() {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Copies the phone field's text into the member number of every line already in the list
		 * and refreshes the rows. Parking and submitting overwrite it with memberId or an empty
		 * string.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// 给会员号码赋值
			for (int i = 0; i < list.size(); i++) {
				
					list.get(i).setMemberNumber(s.toString().trim());
			}
			adpt.notifyDataSetChanged();
		}
	}

	class EditChangedListener02 implements TextWatcher {
		private CharSequence temp;
		private int editStart; // 光标开始为止
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 10;

		EditChangedListener02() {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Copies the assistant field's text into every line, so the list's assistant column
		 * follows the field.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// 给营业员号码赋值
			for (int i = 0; i < list.size(); i++) {		
				list.get(i).setSalesAssistant(s.toString().trim());
			}
			adpt.notifyDataSetChanged();
		}
	}

	/**
	 * Gives the brand field addsr_et04 its normal et_bg background again once it holds text.
	 */
	class brand implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		brand() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_et04.getText().toString().trim().equals("")) {
				addsr_et04.setBackgroundResource(R.drawable.et_bg);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Gives the series field addsr_et05 its normal et_bg background again once it holds text.
	 */
	class series implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		series() {
		}
		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_et05.getText().toString().trim().equals("")) {
				addsr_et05.setBackgroundResource(R.drawable.et_bg);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Gives the style field addsr_et06 its normal et_bg background again once it holds text.
	 */
	class style implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		style() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_et06.getText().toString().trim().equals("")) {
				addsr_et06.setBackgroundResource(R.drawable.et_bg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * Gives the unit-price field addsr_et09 its normal et_bg background again once it holds text.
	 */
	class singleprice implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		singleprice() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_et09.getText().toString().trim().equals("")) {
				addsr_et09.setBackgroundResource(R.drawable.et_bg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * Gives the retail-price field addsr_et08 its normal et_bg background again once it holds
	 * text.
	 */
	class RetailPrice implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		RetailPrice() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!addsr_et08.getText().toString().trim().equals("")) {
				addsr_et08.setBackgroundResource(R.drawable.et_bg);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	/**
	 * Renders list as order rows, inflating a new row on every call. It also owns the per-row
	 * delete dialog, which updates the order summary when the order has already been confirmed.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		@SuppressLint({ "InlinedApi", "ViewHolder", "NewApi" })
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view01 = View.inflate(NewAddOrderActivity.this, R.layout.addsalesrecord_item2, null);
			ImageView addsr_item_iv = (ImageView) view01.findViewById(R.id.addsr_item_iv);
			TextView addsr_item_tv02 = (TextView) view01.findViewById(R.id.addsr_item_tv02);
			TextView addsr_item_tv04 = (TextView) view01.findViewById(R.id.addsr_item_tv04);
			TextView addsr_item_tv06 = (TextView) view01.findViewById(R.id.addsr_item_tv06);
			TextView addsr_item_tv08 = (TextView) view01.findViewById(R.id.addsr_item_tv08);
			TextView addsr_item_tv10 = (TextView) view01.findViewById(R.id.addsr_item_tv10);
			TextView addsr_item_tv12 = (TextView) view01.findViewById(R.id.addsr_item_tv12);
			TextView addsr_item_tv14 = (TextView) view01.findViewById(R.id.addsr_item_tv14);
			TextView addsr_item_tv16 = (TextView) view01.findViewById(R.id.addsr_item_tv16);
			TextView addsr_item_tv19 = (TextView) view01.findViewById(R.id.addsr_item_tv19);
			TextView addsr_item_tv17 = (TextView) view01.findViewById(R.id.addsr_item_tv17);
			addsr_item_tv04.setText(list.get(position).getProductBrand());
			addsr_item_tv06.setText(list.get(position).getProductSeries());
			addsr_item_tv08.setText(list.get(position).getProductStyles());
			addsr_item_tv10.setText(list.get(position).getProductNumber()+ "");
			addsr_item_tv12.setText(list.get(position).getRetailPrice());
			addsr_item_tv14.setText(list.get(position).getRealPrice());
			// Row numbers start at 1. The header view is not counted, because position is the
			// adapter position.
			addsr_item_tv02.setText((position + 1) + "");
			// A discount of exactly 10 is shown as 无 and the label next to it is hidden. Any other
			// value is shown as stored.
			if (Float.parseFloat(list.get(position).getDiscount()) == 10) {
				addsr_item_tv16.setText("无");
				addsr_item_tv17.setVisibility(View.GONE);
			}else {
				addsr_item_tv16.setText(list.get(position).getDiscount());
			}
			addsr_item_tv19.setText(list.get(position).getSalesAssistant());
			addsr_item_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							NewAddOrderActivity.this);
					builder.setTitle("是否删除？");
					builder.setMessage("删除该产品吗？");
					builder.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// position was captured when the row was drawn, and the dialog removes
							// that index once deletion is confirmed.
							if (isSelected == false) {
								list.remove(position);
								adpt.notifyDataSetChanged();
							} else {
								list.remove(position);
								adpt.notifyDataSetChanged();
								// When a confirmed order loses a line: with one line left,
								// addsr_001bt is shown. With none left, the order is unconfirmed
								// and the counter steps back. With more than one, the shown
								// quantity and price totals are recomputed.
								if(list.size() == 1){
									addsr_rl0110.setVisibility(View.GONE);
									addsr_rl000.setVisibility(View.GONE);
									addsr_001bt.setVisibility(View.VISIBLE);
								}
								if (list.size() == 0) {
									addsr_rl0110.setVisibility(View.GONE);
									addsr_rl000.setVisibility(View.VISIBLE);
									isSelected = false;
									orsernumber = orsernumber - 1;
								}
								if (list.size() > 1) {
									addsr_rl0110.setVisibility(View.VISIBLE);
									// 订单数量
									int number = 0;
									for (int i = 0; i < list.size(); i++) {
										number += list.get(i)
												.getProductNumber();
									}
									addsr_03tv.setText(number + "");
									// 订单价格
									float OrderPrice = 0;
									for (int i = 0; i < list.size(); i++) {
										OrderPrice += Float.parseFloat(list
												.get(i).getRealPrice());
									}
									addsr_05tv.setText(OrderPrice + "");
								}
							}
						}
					});
					builder.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
					builder.create().show();
				}
			});
			return view01;
		}
	}
}
