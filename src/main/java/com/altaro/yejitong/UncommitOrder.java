package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.CommodityDao;
import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.dao.SalesRecordDao;
import com.altaro.yejitong.entity.Commodity;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.entity.SalesRecord;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.qrcode.CaptureActivity;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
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
 * Screen for adding lines to an existing order whose records are still in state "0", confirming
 * the total and then submitting the order. It submits to the web service or, in offline mode,
 * queues the request through OfflineDao.
 */
public class UncommitOrder extends BaseActivity implements View.OnClickListener,IHandlePackage{
	private Button addsr_bt02;//继续添加
	private Button addsr_bt03;//确认
	private Button addsr_bt01;//扫一扫
	private List<SalesRecord> list =new ArrayList<SalesRecord>();//用于盛放销售记录列表
	private SalesRecordDao salesrecorddao;//销售记录Dao
	private MyAdapter myadapter;//适配器
	private EditRealSalesChangedListener editrealsaleschangelistener;//打折零售价的监听
	private EditDiscountChangedListener editdiscountchangelistener;//零售价打折的监听
	private boolean isSelected =false;
	private boolean isMember = false;
	private TextView addsr_03tv;
	private TextView addsr_05tv;
	private RelativeLayout addsr_rl000;
	private RelativeLayout addsr_rl0110;
	private Button addsr_001bt;
	private Button addsr_02bt;
	private EditText addsr_et03;//商品条码
	private EditText addsr_et04;//商品品牌
	private EditText addsr_et05;//商品系列
	private EditText addsr_et06;//商品款式
	private EditText addsr_et07;//销售数量
	private EditText addsr_et08;//零售价
	private EditText addsr_et09;//单价
	private EditText addsr_et10;//折扣
	private EditText addsr_et11;//实际零售价
	private ListView uncommitorder_main_lv;
	private int number = 1;
	private CommodityDao barcodedao;
	private String retailPrice;
	private String orderNumber ="";
	private MemberDao memberDao;
	private Properties prop;
	private ProgressDialog progressdialog;
	private boolean submitSuccess =false;
	private ActionBar actionbar;
	private Button search;
	private Commodity productInfo;
	private OfflineDao olDao;
	private static final int RESULTCODE = 2;
	private TextView addsr_tv099;
	private TextView addsr_tv0991;
	private View list_footer;
	AlertDialog dlg;
 	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uncommitorder_main);
		olDao=new OfflineDao(this);
		initData();
		addsr_et07.setText(String.valueOf(number));
	}
	@SuppressLint("NewApi")
	private void initData() {
		actionbar  = getActionBar();
		actionbar.setTitle("销售录入");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_section_3));
		uncommitorder_main_lv =(ListView) findView(R.id.uncommitorder_main_lv);
		salesrecorddao = new SalesRecordDao(this);
		memberDao =new MemberDao(this);
		barcodedao = new CommodityDao(this);
		// The launching intent must carry an "orderBundle" bundle holding "orderNumber". Without
		// it, b is null and getString throws.
		Bundle b = getIntent().getBundleExtra("orderBundle");
		String orderNumber = b.getString("orderNumber");
		// Only records in update state "0" are loaded. Lines added here are stored with "0" too,
		// and a successful submit sets the whole order to "1".
		list =salesrecorddao.searchsalesByorder(orderNumber,"0");
		myadapter = new MyAdapter();
		// The footer is added before setAdapter is called further down. On older Android versions,
		// addFooterView throws if an adapter is already set.
		list_footer = LayoutInflater.from(this).inflate(R.layout.addsales_footer2, null);
		uncommitorder_main_lv.addFooterView(list_footer);
		// A transparent selector means tapping a row shows no highlight.
		uncommitorder_main_lv.setSelector(new ColorDrawable(0));
		addsr_rl000 =(RelativeLayout) findViewById(R.id.addsr_rl000);
		addsr_rl0110 =(RelativeLayout) findViewById(R.id.addsr_rl0110);
		addsr_001bt =(Button) findViewById(R.id.addsr_001bt);
		addsr_03tv =(TextView) findViewById(R.id.addsr_03tv);
		addsr_05tv =(TextView) findViewById(R.id.addsr_05tv);
		addsr_bt02 =(Button) findViewById(R.id.addsr_bt02);
		addsr_bt03 =(Button) findViewById(R.id.addsr_bt03);
		addsr_bt01 =(Button) findViewById(R.id.addsr_bt01);
		addsr_et03 =(EditText) findViewById(R.id.addsr_et03);
		addsr_et07 =(EditText) findViewById(R.id.addsr_et07);
		addsr_et07.setText("1");
		addsr_et11 =(EditText) findViewById(R.id.addsr_et11);
		addsr_et10 =(EditText) findViewById(R.id.addsr_et10);
		addsr_et04 =(EditText) findViewById(R.id.addsr_et04);
		addsr_et05 =(EditText) findViewById(R.id.addsr_et05);
		addsr_et06 =(EditText) findViewById(R.id.addsr_et06);
		addsr_et08 =(EditText) findViewById(R.id.addsr_et08);
		addsr_et09 =(EditText) findViewById(R.id.addsr_et09);
		addsr_02bt =(Button) findViewById(R.id.addsr_02bt);
		addsr_tv099 =(TextView) findViewById(R.id.addsr_tv099);
		addsr_tv0991 =(TextView) findViewById(R.id.addsr_tv0991);
		addsr_bt02.setOnClickListener(this);
		addsr_bt03.setOnClickListener(this);
		addsr_bt01.setOnClickListener(this);
		addsr_tv099.setOnClickListener(this);
		addsr_tv0991.setOnClickListener(this);

		uncommitorder_main_lv.setAdapter(myadapter);
		editdiscountchangelistener = new EditDiscountChangedListener();
		editrealsaleschangelistener = new EditRealSalesChangedListener();
		addsr_et07.addTextChangedListener(new EditNumberChangedListener());
		addsr_et11.addTextChangedListener(editrealsaleschangelistener);
		addsr_et10.addTextChangedListener(editdiscountchangelistener);
		progressdialog = new ProgressDialog(this);
		prop = PropertiesUtil.loadConfig(this);
		search = (Button)findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity is reset to 1 before the product fields are filled, so the quantity
				// watcher's recalculation of et08 is overwritten by the retail price below.
				productInfo=barcodedao.searchProductInfo(addsr_et03.getText().toString().trim());
				number=1;
				addsr_et07.setText(number+"");
				if(productInfo !=null){
					addsr_et04.setText(productInfo.getProductBrand());
					addsr_et05.setText(productInfo.getProductSeries());
					addsr_et06.setText(productInfo.getProductStyle());
					// et08 must be filled before et11 and et10, because both of their watchers
					// divide or multiply by et08. For retail 100 the discount ends at 10 and the
					// real price at 100.0.
					addsr_et08.setText(productInfo.getRetailPrice());
					addsr_et09.setText(productInfo.getRetailPrice());
					addsr_et11.setText(productInfo.getRetailPrice());
					addsr_et10.setText("10");
					retailPrice = barcodedao.searchProductInfo(addsr_et03.getText().toString().trim()).getRetailPrice();
				}else {
					Toast.makeText(UncommitOrder.this, "该商品不存在！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		// Events and packages meant for another handler are ignored.
		if (this ==rcver){
			switch (event.eventID){
			// Only eventID 5 is handled; it closes the progress dialog and shows an error alert.
			// All other event IDs do nothing.
			case 5:{
				if(progressdialog.isShowing()){
					progressdialog.dismiss();
				}
				Log.d("MANAGER_LOG", "************event.eventDesp"+event.eventDesp);
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("数据返回错误")
						.setPositiveButton(getResources().getString(R.string.back),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Log.d("MANAGER_LOG", "&(((((((((((((((n");
						}
					}).create();
					dlg.show();
					progressdialog.dismiss();
				break;
			}
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All entry fields are cleared before the scanner starts. The scan result comes back in
		// onActivityResult, which checks only the result code and not request code 0.
		case R.id.addsr_bt01://扫一扫
			addsr_et03.setText("");
			addsr_et04.setText("");
			addsr_et05.setText("");
			addsr_et06.setText("");
			addsr_et09.setText("");
			addsr_et07.setText("1");
			addsr_et08.setText("");
			addsr_et10.setText("");
			addsr_et11.setText("");

				Intent openCameraIntent = new Intent(UncommitOrder.this,CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.addsr_tv099://减少
			// The quantity watcher reparses this text, so number and the field stay in step, and
			// et08 is recalculated when a unit price is present.
			number--;
			addsr_et07.setText(String.valueOf(number));
			break;
		case R.id.addsr_tv0991://添加
			number++;
			addsr_et07.setText(String.valueOf(number));
			break;
		case R.id.addsr_bt02://继续添加
			if(addsr_et03.getText().toString().trim()!=null&&!addsr_et03.getText().toString().trim().equals("")&&addsr_et07.getText().toString().trim()!=null&&!addsr_et07.getText().toString().trim().equals("")&&addsr_et11.getText().toString().trim()!=null&&!addsr_et11.getText().toString().trim().equals("")&&addsr_et10.getText().toString().trim()!=null&&!addsr_et10.getText().toString().trim().equals("")){
				// A line is accepted only when the brand/series/style combination exists in the
				// local commodity table.
				if(barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim())){
					SalesRecord salesrecord =new SalesRecord();
						
					if(isMember){
						salesrecord.setMemberNumber(addsr_et07.getText().toString().trim());
					}
					
					salesrecord.setProductCode(addsr_et03.getText().toString().trim());
					salesrecord.setProductBrand(addsr_et04.getText().toString());
					// Quantity must be integer text; the check above only rejects empty text.
					salesrecord.setProductNumber(Integer.parseInt(addsr_et07.getText().toString().trim()));
					// The real price is already the discounted line total, since et11 comes from
					// et08, which is unit price × quantity.
					salesrecord.setRealPrice(addsr_et11.getText().toString().trim());
					// A new line copies order number, member, assistant and club from the first
					// loaded record. With no records there is no order to attach to, so nothing is
					// saved.
					if(list.size()>0){
						salesrecord.setSalesOrderNumber(list.get(0).getSalesOrderNumber());
						salesrecord.setMemberNumber(list.get(0).getMemberNumber());
						salesrecord.setSalesAssistant(list.get(0).getSalesAssistant());
						salesrecord.setClubId(list.get(0).getClubId());
						Date date = new Date(System.currentTimeMillis());
						// The record time keeps only the date, e.g. "2024-03-05" style, with no
						// time of day.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						String date01 = format.format(date);
						salesrecord.setTime(date01);
						salesrecord.setProductSeries(addsr_et05.getText().toString().trim());
						salesrecord.setProductStyles(addsr_et06.getText().toString().trim());
						salesrecord.setRetailPrice(addsr_et08.getText().toString().trim());
						salesrecord.setUnitPrice(addsr_et09.getText().toString().trim());
						salesrecord.setUpdateState("0");
						salesrecord.setDiscount(addsr_et10.getText().toString().trim());
						list.add(salesrecord);
						salesrecorddao.insert(salesrecord);

						myadapter.notifyDataSetChanged();
						addsr_et03.setText("");
						addsr_et07.setText("1");
						addsr_et04.setText("");
						addsr_et11.setText("");
						addsr_et05.setText("");
						addsr_et06.setText("");
						addsr_et08.setText("");
						addsr_et09.setText("");
						addsr_et10.setText("");
						if(list.size() >0){
							addsr_02bt.setVisibility(View.VISIBLE);
						}
					}else {
						Toast.makeText(this, "无法生成订单,请回到添加销售页面进行销售录入", 1).show();					
				}
				}else {
					Toast.makeText(this, "商品信息填入错误", 1).show();					
				}
				}else {
				Toast.makeText(this, "请完善销售信息", 1).show();
			}
			
			break;
		// Confirm first saves the current entry, if it is complete, as one more line, and then
		// decides whether to show the total.
		case R.id.addsr_bt03://确认
			Log.d("tiaoshi", "queren");
			if(addsr_et03.getText().toString().trim()!=null && !addsr_et03.getText().toString().trim().equals("") && addsr_et07.getText().toString().trim()!=null && !addsr_et07.getText().toString().trim().equals("") && addsr_et11.getText().toString().trim()!=null &&!addsr_et11.getText().toString().trim().equals("") && addsr_et10.getText().toString().trim()!=null && !addsr_et10.getText().toString().trim().equals("") && addsr_et04.getText().toString().trim()!=null&&!addsr_et04.getText().toString().trim().equals("") && addsr_et05.getText().toString().trim()!=null&&!addsr_et05.getText().toString().trim().equals("")&& addsr_et06.getText().toString().trim()!=null&&!addsr_et06.getText().toString().trim().equals("") && addsr_et08.getText().toString().trim()!=null&& !addsr_et08.getText().toString().trim().equals("") && addsr_et09.getText().toString().trim()!=null &&!addsr_et09.getText().toString().trim().equals("")){
				if(barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim())){
				SalesRecord salesrecord =new SalesRecord();
					
				if(isMember){
					salesrecord.setMemberNumber(addsr_et07.getText().toString().trim());
				}
				
				salesrecord.setProductCode(addsr_et03.getText().toString().trim());
				salesrecord.setProductBrand(addsr_et04.getText().toString());
				salesrecord.setProductNumber(Integer.parseInt(addsr_et07.getText().toString().trim()));
				salesrecord.setRealPrice(addsr_et11.getText().toString().trim());
				if(list.size()>0){
					salesrecord.setSalesOrderNumber(list.get(0).getSalesOrderNumber());
					salesrecord.setMemberNumber(list.get(0).getMemberNumber());
					salesrecord.setSalesAssistant(list.get(0).getSalesAssistant());
					salesrecord.setClubId(list.get(0).getClubId());
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String date01 = format.format(date);
					salesrecord.setTime(date01);
					salesrecord.setProductSeries(addsr_et05.getText().toString().trim());
					salesrecord.setProductStyles(addsr_et06.getText().toString().trim());
					salesrecord.setRetailPrice(addsr_et08.getText().toString().trim());
					salesrecord.setUnitPrice(addsr_et09.getText().toString().trim());
					salesrecord.setDiscount(addsr_et10.getText().toString().trim());
					salesrecord.setUpdateState("0");
					list.add(salesrecord);
					salesrecorddao.insert(salesrecord);

					myadapter.notifyDataSetChanged();
					// Clearing the fields after a successful add matters: the check further down
					// then finds them empty and opens the total dialog in the same tap.
					addsr_et03.setText("");
					addsr_et07.setText("1");
					addsr_et04.setText("");
					addsr_et11.setText("");
					addsr_et05.setText("");
					addsr_et06.setText("");
					addsr_et08.setText("");
					addsr_et09.setText("");
					addsr_et10.setText("");
				}else {
					Toast.makeText(this, "无法生成订单,请回到添加销售页面进行销售录入", 1).show();					
				}
				if(list.size()>1){
					addsr_02bt.setVisibility(View.VISIBLE);	
				}
				if(list.size()==1){
					addsr_001bt.setVisibility(View.VISIBLE);
				}
				}else {
					Toast.makeText(this, "商品信息录入有误", 1).show();					
				}
			}
			// With no lines at all, confirmation is impossible. This branch only explains why,
			// through a toast.
			if(list.size()<=0){
				if( addsr_et03.getText().toString().trim()!=null&&!addsr_et03.getText().toString().trim().equals("")&&addsr_et07.getText().toString().trim()!=null&&!addsr_et07.getText().toString().trim().equals("")&&addsr_et11.getText().toString().trim()!=null&&!addsr_et11.getText().toString().trim().equals("")&&addsr_et10.getText().toString().trim()!=null&&!addsr_et10.getText().toString().trim().equals("") &&  addsr_et04.getText().toString().trim()!=null&&!addsr_et04.getText().toString().trim().equals("") && addsr_et05.getText().toString().trim()!=null&&!addsr_et05.getText().toString().trim().equals("")&& addsr_et06.getText().toString().trim()!=null&&!addsr_et06.getText().toString().trim().equals("") && addsr_et08.getText().toString().trim()!=null&& !addsr_et08.getText().toString().trim().equals("") && addsr_et09.getText().toString().trim()!=null &&!addsr_et09.getText().toString().trim().equals("")){
						if(!barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim())){
							Toast.makeText(this, "商品信息录入有误", 1).show();
						}
					}else{
					Toast.makeText(this, "请添加或完善销售信息后，再确认", 1).show();
				}
			}else{
				
				// Fields still filled here mean the add above was rejected. Only empty fields lead
				// on to the total dialog.
				if( addsr_et03.getText().toString().trim()!=null&&!addsr_et03.getText().toString().trim().equals("")&&addsr_et07.getText().toString().trim()!=null&&!addsr_et07.getText().toString().trim().equals("")&&addsr_et11.getText().toString().trim()!=null&&!addsr_et11.getText().toString().trim().equals("")&&addsr_et10.getText().toString().trim()!=null&&!addsr_et10.getText().toString().trim().equals("") &&  addsr_et04.getText().toString().trim()!=null&&!addsr_et04.getText().toString().trim().equals("") && addsr_et05.getText().toString().trim()!=null&&!addsr_et05.getText().toString().trim().equals("")&& addsr_et06.getText().toString().trim()!=null&&!addsr_et06.getText().toString().trim().equals("") && addsr_et08.getText().toString().trim()!=null&& !addsr_et08.getText().toString().trim().equals("") && addsr_et09.getText().toString().trim()!=null &&!addsr_et09.getText().toString().trim().equals("")){
						if(!barcodedao.searchIsExist(addsr_et04.getText().toString().trim(), addsr_et05.getText().toString().trim(), addsr_et06.getText().toString().trim())){
							Toast.makeText(this, "商品信息录入有误", 1).show();
					}
				}else{
					// isSelected marks the order as confirmed. submit() refuses to run until it is
					// true, and a second confirmation is refused.
					if(!isSelected){
						AlertDialog.Builder builder =new AlertDialog.Builder(this);
						builder.setTitle("消费金额");
						// The total sums each line's real price as a float, e.g. 85.0 + 120.0
						// shows "您将消费205.0元". Float addition can show extra decimal digits.
						float price=0;
						for(int i=0;i< list.size();i++){
							price= price+Float.parseFloat(list.get(i).getRealPrice());
						}
						builder.setMessage("您将消费"+price+"元");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								isSelected =true;
								addsr_et03.setText("");
								addsr_et04.setText("");
								addsr_et05.setText("");
								addsr_rl000.setVisibility(View.GONE);
								// With more than one line the summary panel is shown; with exactly
								// one, only addsr_001bt is shown.
								if(list.size()> 1){
									addsr_rl0110.setVisibility(View.VISIBLE);
								}
								
								if(list.size()==1){
									addsr_001bt.setVisibility(View.VISIBLE);
								}
								addsr_03tv.setText(list.size()+"");
								
								float price=0;
								for(int i=0;i< list.size();i++){
									price= price+Float.parseFloat(list.get(i).getRealPrice());
								}
								addsr_05tv.setText(price+"");
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
						});
						builder.create().show();
					}else {
						Toast.makeText(this, "已经确认成功，请勿重复确认", 1).show();
				}
				
			}
			}

			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("WELCOME", "*****************11RESULT_OK:"+RESULT_OK);
		Log.d("WELCOME", "*****************11resultCode:"+resultCode);
		if (resultCode == RESULT_OK) {
			Log.d("WELCOME", "*****************运行到了这122");
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			if(barcodedao.searchProductInfo(scanResult)==null){
				Toast.makeText(this, "请先将商品信息刷新到本地", Toast.LENGTH_LONG).show();
			}else {
				addsr_et03.setText(scanResult);
				addsr_et04.setText(barcodedao.searchProductInfo(scanResult).getProductBrand());
				addsr_et05.setText(barcodedao.searchProductInfo(scanResult).getProductSeries());
				addsr_et06.setText(barcodedao.searchProductInfo(scanResult).getProductStyle());
				// Retail and unit price both start at the product's retail price. Unlike the
				// search button, this path fills neither the discount nor the real price.
				addsr_et08.setText(barcodedao.searchProductInfo(scanResult).getRetailPrice());
				addsr_et09.setText(barcodedao.searchProductInfo(scanResult).getRetailPrice());
				retailPrice = barcodedao.searchProductInfo(scanResult).getRetailPrice();
			}
		}else {
			
			Toast.makeText(this, "扫码错误", 1).show();
		}
		
	}

	//销售打折监听
	class EditRealSalesChangedListener implements TextWatcher{
		private CharSequence temp;
	    private final int charMaxNum = 10;  
		private int editStart;
	    private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int afte) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The discount watcher is detached while the discount is written and reattached in
			// afterTextChanged. Otherwise each watcher would trigger the other in an endless loop.
			addsr_et10.removeTextChangedListener(editdiscountchangelistener);
			if(s.toString().trim()!= null && !s.toString().trim().equals("")){
				// Retail text that is empty or zero skips the calculation, so no division
				// by it happens.
				if(addsr_et08.getText().toString().trim() != null && !addsr_et08.getText().toString().trim().equals("") && Float.parseFloat(addsr_et08.getText().toString().trim()) != 0){
					// Discount is on a 10-point scale: real / retail × 10, rounded half up to one
					// decimal. For example, 80 / 100 × 10 = 8.0.
					BigDecimal bd = new BigDecimal((Float.parseFloat(s.toString().trim())/Float.parseFloat(addsr_et08.getText().toString().trim()))*10); 
					bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP); 
					addsr_et10.setText(bd.floatValue()+"");
				}
				
			}else {
				addsr_et10.setText("");
			}
		}
		@Override  
	    public void afterTextChanged(Editable s) {  
			addsr_et10.addTextChangedListener(editdiscountchangelistener);
	    }  
	}
	//零售价打折监听
	class EditDiscountChangedListener implements TextWatcher{
		private CharSequence temp;
	    private final int charMaxNum = 10;  
		private int editStart;
	    private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The real-price watcher is detached for the same reason and reattached in
			// afterTextChanged.
			addsr_et11.removeTextChangedListener(editrealsaleschangelistener);
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
			String date01 = format.format(date);
			// An empty discount or a discount of exactly "0" clears the real price instead of
			// computing it.
			if(s.toString().trim()!= null && !s.toString().trim().equals("")&& !s.toString().trim().equals("0")){
				if(addsr_et08.getText().toString().trim() != null && !addsr_et08.getText().toString().trim().equals("") && !addsr_et08.getText().toString().trim().equals("0")){
					// Real price = retail × discount / 10, rounded half up to one decimal. For
					// example, 100 × 8.5 / 10 = 85.0.
					BigDecimal bd = new BigDecimal((Float.parseFloat(addsr_et08.getText().toString().trim())*Float.parseFloat(s.toString().toString().trim())/10)); 
					bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP); 
					addsr_et11.setText(bd.floatValue()+"");
				}
				
			}else {
				addsr_et11.setText("");
			}
		}
		@Override  
	    public void afterTextChanged(Editable s) {  
			addsr_et11.addTextChangedListener(editrealsaleschangelistener);

	    }  
	}
	//销售数量监听
	class EditNumberChangedListener implements TextWatcher{
		private CharSequence temp;
	    private final int charMaxNum = 10;  
		private int editStart;
	    private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int afte) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override  
	    public void afterTextChanged(Editable s) {  
			if(addsr_et09.getText().toString().trim()!= null && !addsr_et09.getText().toString().trim().equals("") ){
				
				// A lone "-" is skipped because parseInt cannot read it while the user is still
				// typing a negative number.
				if(s.toString().trim()!= null && !s.toString().trim().equals("") && !s.toString().trim().equals("-")){
					// The retail field becomes the line total, e.g. unit 50 × quantity 3 = 150.0.
					// The discount is then written again so its watcher recomputes the real
					// price from the new retail total.
					addsr_et08.setText((Float.parseFloat(addsr_et09.getText().toString().trim())*Float.parseFloat(s.toString().trim()))+"");
					addsr_et10.setText(addsr_et10.getText().toString());
					number = Integer.parseInt(s.toString().trim());
				}else {
					addsr_et08.setText("");
				}
			}else {
				if(s.toString().trim()!= null && !s.toString().trim().equals("") && !s.toString().trim().equals("-")){
					number = Integer.parseInt(s.toString().trim());
				}
			}
	    }  
	}
	/**
	 * Writes the typed member number into every line and refreshes the list.
	 */
	class EditChangedListener implements TextWatcher{
		private CharSequence temp;
	    private final int charMaxNum = 10;  
		private int editStart;
	    private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override  
	    public void afterTextChanged(Editable s) {  
			for(int i=0;i< list.size();i++){
				list.get(i).setMemberNumber(s.toString().trim());
			}
			myadapter.notifyDataSetChanged();
			
	    }  
	}
	
	/**
	 * Writes the typed sales assistant into every line and refreshes the list.
	 */
	class EditChangedListener02 implements TextWatcher{
		private CharSequence temp;
	    private final int charMaxNum = 10;  
		private int editStart;
	    private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override  
	    public void afterTextChanged(Editable s) {  
			for(int i=0;i< list.size();i++){
				list.get(i).setSalesAssistant(s.toString().trim());
			}
			myadapter.notifyDataSetChanged();
	    }  
	}
	
	class EditBrandChangedListener implements TextWatcher{
		private CharSequence temp;
	    private final int charMaxNum = 10;  
		private int editStart;
	    private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override  
	    public void afterTextChanged(Editable s) {  
	    }  
	}
	/**
	 * Shows one row per sales line. Each call inflates a new row view; convertView is not reused.
	 */
	class MyAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view01 = View.inflate(UncommitOrder.this, R.layout.addsalesrecord_item2, null);
			ImageView addsr_item_iv =(ImageView) view01.findViewById(R.id.addsr_item_iv);
			TextView addsr_item_tv02 =(TextView) view01.findViewById(R.id.addsr_item_tv02);
			TextView addsr_item_tv04 =(TextView) view01.findViewById(R.id.addsr_item_tv04);
			TextView addsr_item_tv06 =(TextView) view01.findViewById(R.id.addsr_item_tv06);
			TextView addsr_item_tv08 =(TextView) view01.findViewById(R.id.addsr_item_tv08);
			TextView addsr_item_tv10 =(TextView) view01.findViewById(R.id.addsr_item_tv10);
			TextView addsr_item_tv12 =(TextView) view01.findViewById(R.id.addsr_item_tv12);
			TextView addsr_item_tv14 =(TextView) view01.findViewById(R.id.addsr_item_tv14);
			TextView addsr_item_tv16 =(TextView) view01.findViewById(R.id.addsr_item_tv16);
			TextView addsr_item_tv19 =(TextView) view01.findViewById(R.id.addsr_item_tv19);
			TextView addsr_item_tv17 =(TextView) view01.findViewById(R.id.addsr_item_tv17);
			addsr_item_tv04.setText(list.get(position).getProductBrand());
			addsr_item_tv06.setText(list.get(position).getProductSeries());
			addsr_item_tv08.setText(list.get(position).getProductStyles());
			addsr_item_tv10.setText(list.get(position).getProductNumber()+"");
			addsr_item_tv12.setText(list.get(position).getRetailPrice());
			addsr_item_tv14.setText(list.get(position).getRealPrice());
			// Row numbers start at 1.
			addsr_item_tv02.setText(position+1+"");
			// A discount of 10 (e.g. "10" or "10.0") means no discount. The row shows "无" and
			// hides the discount label.
			if(Float.parseFloat(list.get(position).getDiscount())== 10){
				addsr_item_tv16.setText("无");
				addsr_item_tv17.setVisibility(View.GONE);
			}else {
				addsr_item_tv16.setText(list.get(position).getDiscount());
			}
			addsr_item_tv19.setText(list.get(position).getSalesAssistant());
			addsr_item_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder =new AlertDialog.Builder(UncommitOrder.this);
					builder.setTitle("是否删除？");
					builder.setMessage("删除该产品吗？");
					builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(!isSelected){
									// The record is deleted from the database before it is removed
									// from the list, because list.get(position) is needed for the
									// delete. notifyDataSetChanged then rebuilds every row, so the
									// positions captured in later rows stay current.
									salesrecorddao.remove(list.get(position));
									list.remove(position);
									myadapter.notifyDataSetChanged();

							}else {
									salesrecorddao.remove(list.get(position));
									list.remove(position);
									myadapter.notifyDataSetChanged();
									if(list.size() ==1){
										addsr_rl0110.setVisibility(View.GONE);
										addsr_rl000.setVisibility(View.GONE);
										addsr_001bt.setVisibility(View.VISIBLE);
									}
									// Once the last line is gone, confirmation is reset and the
									// entry area comes back, so a new line must be confirmed again
									// before submitting.
									if(list.size() ==0){
										addsr_rl0110.setVisibility(View.GONE);
										addsr_rl000.setVisibility(View.VISIBLE);
										isSelected =false;
									}
									// With more than one line left, the summary count and total
									// are recalculated from the remaining lines.
									if(list.size() >1){
										addsr_rl0110.setVisibility(View.VISIBLE);
										addsr_03tv.setText(list.size()+"");
										float price=0;
										for(int i=0;i< list.size();i++){
											price= price+Float.parseFloat(list.get(i).getRealPrice());
										}
										addsr_05tv.setText(price+"");
									}

							}
						}
					});
					builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
					});
					builder.create().show();
				}
			});
			return view01;
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		/** 加载Menu布局 **/
		getMenuInflater().inflate(R.menu.uncommit_menu, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// 响应上下文ActionBar的ICON动作
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// 响应动作
		else if (item.getItemId() == R.id.uncommit_item_menu) {
			// submitSuccess is set only after the server reports success. Until then the menu item
			// can submit again.
			if(!submitSuccess){
				submit();
			}else{
				Toast.makeText(UncommitOrder.this, "本订单已经提交，请勿重复提交", Toast.LENGTH_SHORT).show();
			}
		}
		// 其他情况 super
		else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	private void submit() {
		if(isSelected){
		
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			builder.setTitle("是否提交？");
			builder.setMessage("是否提交本订单");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					progressdialog.setTitle("请稍后");
					progressdialog.setMessage("提交订单中···");
					progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressdialog.setIndeterminate(true);
					progressdialog.setCancelable(false);
					progressdialog.show();
					//send
					int isOfflineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
					List<JSONObject> listofJson =new ArrayList<JSONObject>();
					for(int i=0;i< list.size();i++){
						addsr_02bt.setVisibility(View.GONE);
						addsr_001bt.setVisibility(View.GONE);
						JSONObject json=new JSONObject();
						try {
							json.put("time", list.get(i).getTime());
							json.put("productCode", list.get(i).getProductCode());
							json.put("productNumber", list.get(i).getProductNumber());
							json.put("realPrice", list.get(i).getRealPrice());
							json.put("salesAssistant", list.get(i).getSalesAssistant());
							// An empty member number is sent as "". Otherwise the member is looked
							// up by phone and its id is sent, so that member must exist locally.
							if(list.get(i).getMemberNumber().equals("")){
								json.put("memberNumber", "");
							}else{
								json.put("memberNumber", memberDao.findByPhone(list.get(i).getMemberNumber()).getId());
							}
							json.put("salesOrderNumber", list.get(i).getSalesOrderNumber());
							json.put("productCategory", list.get(i).getProductBrand());
							json.put("productSeries", list.get(i).getProductSeries());
							json.put("productStyles", list.get(i).getProductStyles());
							json.put("RetailPrice", list.get(i).getRetailPrice());
							json.put("Discount", list.get(i).getDiscount());
							json.put("clubId", list.get(i).getClubId());
							// A missing exchange point is sent as "0", and a missing payment way
							// as "现金".
							if(list.get(i).getExchangepoint() == null){
								json.put("exchangepoint", "0");
							}else {
								json.put("exchangepoint", list.get(i).getExchangepoint());
							}
							if(list.get(i).getMoneyway() == null){
								json.put("moneyway", "现金");
							}else{
								json.put("moneyway", list.get(i).getMoneyway());
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						listofJson.add(json);
					}
					String strJson="";
					for(int i=0;i< listofJson.size();i++){
						// Lines are joined with the literal "split", e.g. "{…}split{…}". The
						// trailing five characters removed below are exactly that separator.
						strJson = strJson+listofJson.get(i).toString()+"split";
					}
					if(!strJson.equals("")){
						strJson = strJson.substring(0, strJson.length()-5);
					}
					
					Log.e("orderlog", "strJson字符串>>>" + strJson);
					// The request is sent with type 72. handlePackage acts only on tid 73.
					int reqType = 72;
					if(isOfflineMode==0){
					com.ralrevo.Package2.Package pkgreq = WebServiceCenter.CallWebServiceReq(UncommitOrder.this,
							reqType, strJson);
					ServiceClient.getInstance(UncommitOrder.this).sendWebPackage(UncommitOrder.this,
							pkgreq);
					myadapter.notifyDataSetChanged();
					addsr_rl000.setVisibility(View.VISIBLE);
					addsr_rl0110.setVisibility(View.GONE);
					}else{
						Offline ol=new Offline(0, reqType, strJson);
						olDao.save(ol);
						progressdialog.dismiss();
						salesrecorddao.updateStates("1",list.get(0).getSalesOrderNumber());
						submitSuccess =true;
					}
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
			});
			builder.create().show();
		}else {
			Toast.makeText(this, "请确认后，再提交订单", 1).show();
		}
		
	}	
	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		if (this ==rcver){
			ArrayList<Field> fds = pkg.getData();
			Log.d("MANAGER_LOG", "***********************fds.zize():"+fds.size());
			// The first field must be a ResultField; an optRltCode other than 1 counts as a failed
			// submit.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode ;
			if(rlt != 1){
				progressdialog.dismiss();
				Toast.makeText(this, "数据提交失败", Toast.LENGTH_SHORT).show();
			}else{
				//do cmd
				int tid = pkg.getTid();
				switch(tid){
				case 73:
					// The second field must be an RspSalesRecordInfo; a rltCode of 1 means the
					// order was accepted.
					RspSalesRecordInfo fd = (RspSalesRecordInfo) fds.get(1);
					int flag = fd.rltCode;
					progressdialog.dismiss();
					if(flag ==1){
						// A jifen of the text "null" leaves the member's amount unchanged. Any
						// other value must parse as a float.
						if(!fd.jifen.equals("null")){
						memberDao.modifyAmountbytel(fd.memberNumber, Float.parseFloat(fd.jifen));
						Log.e("orderlog", "返回的会员号码》》》Float.parseFloat(fd.jifen)" + Float.parseFloat(fd.jifen));
						}
						// Every record of this order is marked as submitted, using the first
						// line's order number, so the list must not be empty here.
						salesrecorddao.updateStates("1",list.get(0).getSalesOrderNumber());
					 dlg = new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.hello_dialog))
							.setMessage("提交订单成功")
							.setPositiveButton(getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								list.clear();
								myadapter.notifyDataSetChanged();
								addsr_rl0110.setVisibility(View.GONE);
								UncommitOrder.this.finish();
							}
						}).create();
						// Tapping outside does not close the success dialog; its button clears the
						// list and closes the screen.
						dlg.setCanceledOnTouchOutside(false);
						dlg.show();
						submitSuccess =true;
					}
					break;
				default:
					break;
				}
			}
		}
	}

	
}
