/*
 * Shows a paged ranking of stores, fetching each page from the server and appending it to the list
 * as the user scrolls to the footer. onCreateView sets up the list and the user's own header, then
 * refreshRank sends a request carrying mark, the running paging offset. The reply arrives in
 * handlePackage, which splits the delimited fields into Pk entries and row maps, fills in the
 * own-store rank, sales and completion, advances mark and rebuilds the adapter through initList.
 * onScroll tracks the last visible index, and onScrollStateChanged requests the next page when
 * that index reaches mark. Shop pictures, Pk entries and row maps build up across pages and feed
 * the detail screen opened from a row or from the user's own avatar.
 */
package com.altaro.yejitong;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ManagerRankAdapter;
import com.altaro.yejitong.entity.Pk;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspShopPic;
import com.ralrevo.Package2.RspStoreRankRefresh;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the package handler for its own requests and as the list's scroll listener,
 * so both kinds of callback below run on this instance.
 */
public class FragmentPrePkDay extends Fragment implements IHandlePackage,
		OnScrollListener {

	/**
	 * Ranking entries from every page received, in arrival order; row clicks index into this list
	 * by list position.
	 */
	private List<Pk> pks = new ArrayList<Pk>();	// 排名详情信息集合
	private ListView lstPk;	// 排名详情列表容器
	private View rootView;
	private int tabs;	// 目标或业绩标记
	private ProgressDialog pdialog;
	private Properties prop;
	private TextView tvOwnComplete;	// 对应自己的目标完成标记
	private TextView tvOwnRank;	// 对应自己的排名标记
	private TextView tvOwnPre;	// 对应自己的今日业绩标记
	/**
	 * Counts initList calls and is used only for the log line in initList.
	 */
	private int index = 0;	// initList()方法的运行次数标记
	/**
	 * Delimiter for every multi-value string in the ranking reply; String.split treats it as a
	 * regex, and it contains no special characters.
	 */
	private String split = "bossSplit";	// 分割标记
	private static final String NORMALSPLIT = "normalSplit";
	private View moreView;		//加载更多视图
	/**
	 * Index of the last visible row, updated by onScroll.
	 */
	private int lastItem;		//最后一条的标号
	/**
	 * Paging offset sent with each request and replaced by the mark in any reply that carries a
	 * larger one; row numbers for a page start at mark + 1.
	 */
	private int mark = 0;	//已加载的排名条数标记
	/**
	 * First visible row, captured before loading more and restored after initList swaps in a new
	 * adapter.
	 */
	private int currentPosition = 0;	//当前列表中排名首位的标号
	/**
	 * Set to 1 once an avatar click finds the user's own picture among rspshoppics; nothing shown
	 * resets it.
	 */
	private int state = 0;	// 是否自己设置了资料的标记
	/**
	 * Shop pictures from every reply page, matched to rows by nodeId.
	 */
	private ArrayList<RspShopPic> rspshoppics = new ArrayList<RspShopPic>();
	private ImageView imgOwnHead;	// 自己店头像展示组件
	/**
	 * Row maps for the adapter, keyed bianhao, name, yeji, mubiao, imagebytes and nodeid.
	 */
	ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();

	private LinearLayout ll_self_store_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The footer is inflated first so it can be attached below the list; onScrollStateChanged
		// makes it visible when more rows are requested.
		moreView = getActivity().getLayoutInflater().inflate(
				R.layout.load_more, null);
		rootView = inflater.inflate(R.layout.fragment_pk, container, false);
		tabs = getArguments().getInt("type");
		
		prop = PropertiesUtil.loadConfig(FragmentPrePkDay.this.getActivity());
		
		lstPk = (ListView) rootView.findViewById(R.id.lst_pk);
		lstPk.addFooterView(moreView);
		lstPk.setOnScrollListener(this);
		// 设置列表中当前位置的标签
		lstPk.setSelection(currentPosition);
		imgOwnHead = (ImageView) rootView.findViewById(R.id.img_own_head);

		tvOwnRank = (TextView) rootView.findViewById(R.id.tv_own_rank);
		tvOwnComplete = (TextView) rootView.findViewById(R.id.tv_own_complete);
		tvOwnPre = (TextView) rootView.findViewById(R.id.tv_own_pre);

		ll_self_store_info = (LinearLayout) rootView
				.findViewById(R.id.ll_self_store_info);
		
		// Retries the config load if the first attempt above returned null; the code that follows
		// assumes prop is set.
		if (prop == null) {
			// 首先加载属性文件
			prop = PropertiesUtil
					.loadConfig(FragmentPrePkDay.this.getActivity());
		}
		
		// Node types below 25 hide the own-store panel; Integer.parseInt throws
		// NumberFormatException if the property is missing.
		int NODE_TYPE = Integer.parseInt(prop.getProperty("USER_NODETYPE"));
		if (NODE_TYPE < 25) {
			ll_self_store_info.setVisibility(View.GONE);
		}
		
		// Loaded once and captured by the click listener below, so whether the avatar opens the
		// detail screen depends on the file present when the view is created.
		final Bitmap bitmap = getLoacalBitmap(prop.getProperty("HEAD_PATH"));
		if (bitmap == null) {
			imgOwnHead.setBackgroundResource(R.drawable.no_pic);
		} else {
			imgOwnHead.setImageBitmap(bitmap);
		}
		
		// Without a network no request is sent here, and the list shows only the footer.
		boolean isNetConnected = isNetWorkConnected(getActivity());
		if (isNetConnected) {
			refreshRank();
		} else {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
		}

		imgOwnHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bitmap != null) {
					Intent it = new Intent();
					it.setClass(getActivity(), PrePkInfoActivity.class);
					it.putExtra("search_id", prop.getProperty("USER_NODEID"));
					// 如果设置了个人资料，则在缓存中拿到图片数据并传递到下一个activity
					for (int i = 0; i < rspshoppics.size(); i++) {
						// 看是否与自己的id匹配，如果匹配，则说明设置了个人资料
						if (rspshoppics.get(i).nodeId.equals(prop
								.getProperty("USER_NODEID"))) {
							/* 将字节数组传到下一个界面 */
							it.putExtra("imagebytes", rspshoppics.get(i).picContentBuf);
							// Records that a server picture exists for the user, which selects the
							// full intent below.
							state = 1;
						}
					}
					// 传数据
					for (int i = 0; i < pks.size(); i++) {
						// Copies the user's own entry details when the user's node appears in a
						// loaded page.
						if (pks.get(i).getClubId()
								.equals(prop.getProperty("USER_NODEID"))) {
							it.putExtra("store", pks.get(i).getStore());	// 加盟网点名称标记
							it.putExtra("level", pks.get(i).getLevel());
							it.putExtra("head_path", pks.get(i).getHeadPath());	// 头像路径标记
						}
					}
					
					// With a server picture, the intent carrying the id, picture and entry details
					// is started; otherwise a fresh intent sends only the local head image,
					// re-encoded as PNG bytes.
					if (state == 1) {
						startActivity(it);
					} else {
						// 拿到位图并转换为可以传递的字节数组
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						final Bitmap bitmap = FragmentPrePkDay.getLoacalBitmap(prop
								.getProperty("HEAD_PATH"));
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						Intent intent = new Intent();
						intent.setClass(getActivity(), PrePkInfoActivity.class);
						intent.putExtra("bitmap", baos.toByteArray());
						/* 将字节数组传到下一个界面 */
						startActivity(intent);
					}
				} else {
					Toast.makeText(getActivity(), "您还没有设置个人资料",
							Toast.LENGTH_SHORT).show();	// 当还没有设置资料的时候，用户进入界面后上方没有显示自己的头像
				}
			}
		});
		return rootView;
	}
	
	/**
	 * 刷新排行
	 */
	private void refreshRank() {
		// The dialog cannot be cancelled and is dismissed only by handlePackage or by
		// handleErrorEvent for event 5.
		pdialog = new ProgressDialog(this.getActivity());
		pdialog.setTitle(getActivity().getResources().getString(R.string.wait));
		pdialog.setMessage("刷新数据中....");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		JSONObject json = new JSONObject();
		if (prop == null) {
			// 首先加载属性文件
			prop = PropertiesUtil.loadConfig(FragmentPrePkDay.this.getActivity());
		}
		try {
			json.put("type", 1);
			// Tells the server which offset to continue from; it is 0 on the first request.
			json.put("mark", mark);	// mark值不为0，说明之前至少已经请求过一次排名信息了
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strJson = json.toString();

		//是否支持离线模式
		int isOfflineModel = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));
		// Request type 82; the ranking reply is handled as tid 83 in handlePackage.
		int type = 82;
		// Both branches build and send the same request, and the reply comes back through this
		// fragment's handlePackage or handleErrorEvent.
		if(isOfflineModel == 0) {
			// 发送排名请求
			Package pkg = WebServiceCenter.CallWebServiceReq(
					FragmentPrePkDay.this.getActivity(), type, strJson);
			ServiceClient.getInstance(FragmentPrePkDay.this.getActivity())
					.sendWebPackage(FragmentPrePkDay.this, pkg);
		} else {
			Package pkg = WebServiceCenter.CallWebServiceReq(
					FragmentPrePkDay.this.getActivity(), type, strJson);
			ServiceClient.getInstance(FragmentPrePkDay.this.getActivity()).sendWebPackage(FragmentPrePkDay.this, pkg);
		}
	
	}
	
	// 实例化listview
	private void initList() {
		ManagerRankAdapter pa;
		index++;
		Log.e("MAIN", "initList()运行次数：" + index);
		
		// 复制除最后一项外的排名数据
		List<Pk> pks1 = new ArrayList<Pk>();
		for (int i = 0; i < pks.size() - 1; i++) {
			pks1.add(i, pks.get(i));
		}
		
		// A new adapter is built over the whole accumulated array for every page, so the list is
		// rebuilt rather than appended in place.
		pa = new ManagerRankAdapter(FragmentPrePkDay.this.getActivity(),
				rspshoppics, array, prop.getProperty("STORE_NAME"));
		//实例排名经理详情列表并且设置监听
		lstPk.setAdapter(pa);
		// Restores the row that was first visible when more was requested; otherwise the new
		// adapter would show the top of the list.
		lstPk.setSelection(currentPosition);
		lstPk.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions past the loaded entries, such as the footer row, are ignored.
				if (position >= pks.size()) {
					return;
				}
				Intent it = new Intent();
				it.setClass(getActivity(), PrePkInfoActivity.class);
				// 传递所选店的信息
				it.putExtra("search_id", pks.get(position).getClubId());
				it.putExtra("store", pks.get(position).getStore());
				it.putExtra("level", pks.get(position).getLevel());
				it.putExtra("head_path", pks.get(position).getHeadPath());
				// Attaches the picture bytes of the matching shop, if any; when several match, the
				// last one wins.
				for (int i = 0; i < rspshoppics.size(); i++) {
					if (rspshoppics.get(i).nodeId.
							equals(pks.get(position).getClubId())) {
						/* 将字节数组传到下一个界面 */
						it.putExtra("imagebytes", rspshoppics.get(i).picContentBuf);
					}
				}
				startActivity(it);
			}
		});
	}

	//double型保留一位小数
	private double doubleFormat(double f) {
		// Rounds half up to one decimal, so a completion of 66.666... becomes 66.7.
		BigDecimal b = new BigDecimal(f);
		double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}

	/**
	 * 加载本地图片
	 * 
	 * @param url
	 * @return bitmap
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		try {
			// The stream is closed in finally whether decoding succeeds or not; a missing file
			// returns null, and decodeStream may also return null for data it cannot decode.
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 判断有无网络
	 * @param ctx
	 * @return 是否有可用网络
	 */
	public boolean isNetWorkConnected(Context ctx) {

		// Returns false for a null context or when there is no active network; otherwise reports
		// whether the active network is available.
		if (ctx != null) {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nwi = cm.getActiveNetworkInfo();
			if (nwi != null) {
				return nwi.isAvailable();
			}
		}

		return false;
	}

	/**
	 * 获取失败处理事件
	 */
	@Override
	public void handleErrorEvent(IHandlePackage ihp, Event event) {
		// Only errors for this fragment's own requests are handled; event 5 with a dialog present
		// closes the dialog and shows a warning whose button only logs, and other events are
		// ignored.
		if (ihp == this) {
			switch (event.eventID) {
			/*
			 * 发送错误
			 */
			case 5:
				if (pdialog != null) {
					pdialog.dismiss();
					Log.d("PK","************event.eventDesp"+event.eventDesp);
					AlertDialog dlg8 = new AlertDialog.Builder(FragmentPrePkDay.this.getActivity())
							.setTitle(getResources().getString(R.string.warning))
							.setMessage(getResources().getString(R.string.data_interaction_error))
							.setPositiveButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface ddf, int ccx) {
									Log.d("PK","&(((((((((((((((n");
								}
							}).create();
					dlg8.show();
				}
				break;
			default:;
			}
		}
	}

	/**
	 * 处理接收包
	 */
	@Override
	public void handlePackage(IHandlePackage ihp, Package pkg) {
		// 读取数据
		if (FragmentPrePkDay.this == ihp) {
			// Dismissed before any checks, so the dialog closes on both success and error replies.
			if (pdialog != null) {
				pdialog.dismiss();
			}
			ArrayList<Field> fds = pkg.getData();
			Log.d("PK", "***********************fds.zize():" + fds.size());
			// The first field is always read as the result; any code other than 1 shows a load
			// error and stops processing.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("PK", "*********************" + rlt);
			if (rlt != 1) {
				Toast.makeText(
						FragmentPrePkDay.this.getActivity(),
						FragmentPrePkDay.this.getActivity().getResources().getString(R.string.load_data_error),
						Toast.LENGTH_SHORT).show();
			} else {
				int tid = pkg.getTid();
				switch (tid) {
				/*
				 * 排名回执
				 */
				case 83:
					Log.e("hutao3", fds.size() + "");
					// 遍历所有的数据，取出经理图片数据
					for (int i = 1; i < fds.size() - 1; i++) {	// 取图片数据1~n-2
						rspshoppics.add((RspShopPic) fds.get(i));
					}
					// 取出其他数据
					RspStoreRankRefresh fd1 = (RspStoreRankRefresh) fds.get(fds
							.size() - 1);	// 取其他数据n-1
					String store = "";
					String yeji = "";
					String mubiao = "";
					String nodeid = "";
					String praise="";
					int newmark = 0;
					String praiseBy = "";
					// rltCode 0 in the ranking field means the server has no further rows, and
					// mark stays unchanged.
					if (fd1.rltCode == 0) {
						Toast.makeText(
								FragmentPrePkDay.this.getActivity(),
								"没有更多排行数据",
								Toast.LENGTH_SHORT).show();
					} else {
						store = fd1.store;
						yeji = fd1.yeji;
						mubiao = fd1.mubiao;
						nodeid = fd1.nodeId;
						praise = fd1.praise;
						praiseBy = fd1.praiseBy;
						newmark = fd1.mark;
						// 分割加盟网点
						String[] stores = store.split(split);
						// 分割业绩
						String[] yejis = yeji.split(split);
						// 分割目标
						String[] mubiaos = mubiao.split(split);
						// 分割头像路径
						String[] imagebytes = fd1.picContent.split(split);
						// 分割nodeid
						String[] nodeids = nodeid.split(split);
						// 分割praise
						String[] praises = praise.split(split);
						// 分割praiseBy
						String[] praiseBys = praiseBy.split(split);		
						
						int ss = stores.length;
						// 保存所有人的排名（信息）
						Log.d("eku", "mubiao=" + mubiao);
						Log.e("hutao", "taiwanle>>>>>>i"
								+ "stores.length" + stores.length);
						// Entries are added only when the reply's mark is beyond the current one,
						// so a repeated page adds nothing; the loop expects every split array to
						// have at least stores.length items. Rank here is the position within the
						// page, while the row numbers below include the offset.
						for (int i = 0; newmark > mark && i < stores.length; i++) {
							Pk pk = new Pk();
							pk.setClubId(nodeids[i]);
							pk.setRank(i + 1);
							pk.setHeadPath(imagebytes[i]);
							Log.e("hutao", "taiwanle>>>>>>i"
									+ i + "rrrrpraises[i]" + praises[i]);
							// A null or literal "null" praise becomes level 0; any other value
							// must parse as an integer.
							if (praises[i]!=null && !praises[i].equals("null")) {
								pk.setLevel(Integer.parseInt(praises[i]));
							} else {
								pk.setLevel(Integer.parseInt("0"));
							}
							// 设置本次返回的总条数
							pk.setManagerNum(nodeids.length);
							pk.setStore(stores[i]);
							pks.add(pk);
						}
						// 设置数据源中的值
						for (int i = 0; newmark > mark && i < stores.length; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							// mark+i+1表示总排行
							int bianhao = mark + i + 1;
							// Uses the offset before mark is advanced below, so with mark 20 the
							// rows of this page are numbered 21, 22 and so on.
							map.put("bianhao", bianhao + "");
							map.put("name", stores[i]);
							// Sales are shown as whole numbers through formatFloatNumber.
							map.put("yeji",
									FragmentPrePkDay.formatFloatNumber(Double
											.parseDouble(yejis[i])));
							map.put("mubiao", mubiaos[i]);
							map.put("imagebytes", imagebytes[i]);
							map.put("nodeid", nodeids[i]);
							Log.d("eku", "mark+i+1=" + bianhao+"");
							Log.d("eku", "mubiao=" + mubiaos[i]);
							Log.d("hutao", "imagebytes======" + imagebytes[i]);
							array.add(map);
						}
						// 自己店头像相关信息显示对应的代码
						for (int i = 0; i < nodeids.length; i++) {
							// 如果为本店
							if (stores[i].equals(prop.getProperty("STORE_NAME"))) {
								// The own store is matched by name against STORE_NAME, not by node
								// id, and its rank also adds the old offset; this loop runs even
								// when the page added no entries.
								tvOwnRank.setText((mark + i + 1) + "");	// 标记排名
								tvOwnPre.setText(yejis[i]);	// 标记业绩
								// 如果目标为0，则显示0%
								if (mubiaos[i].equals("")
										|| Double.parseDouble(mubiaos[i]) == 0) {
									// 标记目标完成率为0.0%
									tvOwnComplete.setText("0.0%");
								} else {
									// Sales over target as a percentage: sales 200 with target 300
									// gives 66.666..., shown as 66.7%.
									double complete = (Double
											.parseDouble(yejis[i]) / Double
											.parseDouble(mubiaos[i])) * 100;
									// 设置自己对应的目标完成标记
									tvOwnComplete.setText(doubleFormat(complete) + "%");
								}
							}
						}
						//mark和最后一条判断
						if (newmark > mark) {
							// mark advances only after the rows above are numbered; initList then
							// rebuilds the list over all rows.
							mark = newmark;
							initList();
						} else if (lstPk.getFooterViewsCount() == 0) {
							// When no new rows arrived, the footer is attached again if it had
							// been removed.
							lstPk.addFooterView(moreView);
						}		
					}				
					break;
				default:
				}
			}

		}

	}
	
	/**
	 * 保留整数
	 */
	public static String formatFloatNumber(double value) {
		String string = "";
		if (value != 0.0) {
			// The pattern has no decimal places and uses DecimalFormat's default half-even
			// rounding, so 1234.7 gives 1235 and 1234.5 gives 1234; zero is handled separately and
			// gives 0.
			DecimalFormat df = new DecimalFormat("########");
			string = df.format(value);
		} else {
			string = "0";
		}
		return string;
	}

	/**
	 * 保留一位小数
	 */
	public static String formatFloatNumber1(double value) {
		String string = "";
		if (value != 0.0) {
			// One optional decimal: 12.34 gives 12.3 and 12.0 gives 12, while exactly zero gives
			// 0.0 from the other branch.
			DecimalFormat df = new DecimalFormat("########.#");
			string = df.format(value);
		} else {
			string = "0.0";
		}
		return string;
	}
	
	/**
	 * 滑动监听模块
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//判断滚动停止，加载更多
		if (lastItem == mark && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Loading starts when the last visible index equals mark and scrolling has stopped;
			// with mark 20 and one row per offset step, the data rows are 0 to 19, so index 20 is
			// the footer.
			Log.d("LOG", "拉到最底部");
			moreView.setVisibility(View.VISIBLE);
			//设置显示排名位置的标号
			currentPosition = lstPk.getFirstVisiblePosition();
			refreshRank();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts over all rows including the footer, so 10 visible rows starting at index 11 give
		// 20.
		lastItem = firstVisibleItem + visibleItemCount - 1;		
	}

}
