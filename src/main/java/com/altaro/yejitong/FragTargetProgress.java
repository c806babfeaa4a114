/*
 * Shows a sales-target progress screen: yearly, monthly and daily targets, current performance,
 * averages and completion percentages. onCreateView loads the properties config, inflates the
 * layout and binds views through initUi, then calls refreshUiData, which shows a blocking spinner
 * and sends a request through ServiceClient with this fragment as receiver. The reply comes back
 * through handlePackage, or handleErrorEvent on failure, and either one dismisses the spinner.
 * Several values are read back from TextViews already filled in, so the order of the setText calls
 * in handlePackage matters. onClick opens detail activities from three of the labels.
 */
package com.altaro.yejitong;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspGetTargetProgress;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标进度页面
 */
public class FragTargetProgress extends Fragment implements IHandlePackage,
		OnClickListener {

	// 将数据刷新出来
	private TextView fragtarget_tv021, fragtarget_tv0211, fragtarget_tv031,
			fragtarget_tv0311, fragtarget_tv03111, fragtarget_tv041,
			fragtarget_tv0411, fragtarget_tv04111, fragtarget_tv051,
			fragtarget_tv0511, fragtarget_tv05111, fragtarget_tv0312,
			fragtarget_tv03112, fragtarget_tv031112, fragtarget_tv0412,
			fragtarget_tv04112, fragtarget_tv041112, fragtarget_tv0512,
			fragtarget_tv05112, fragtarget_tv051112, fragtarget_tv0411121;
	/**
	 * Container that initUi hides for certain USER_NODETYPE values; its click target
	 * fragtarget_tv0411121 opens SmallRankActivity.
	 */
	private View fragtarget_ll01111211;

	/**
	 * Config loaded by PropertiesUtil in onCreateView; initUi, refreshUiData and onClick read
	 * USER_NODETYPE, REFRESHYEJISTATE and IS_OFFLINE_MODE from it.
	 */
	private Properties prop;

	// 定义进度条
	private ProgressDialog progressdialog;

	// 定义碎片的布局
	private View rootView;

	/**
	 * Separator inside daySumYeji: part 0 is the day's performance and part 1 is the divisor for
	 * the day average, so "1500normalSplit3" gives 1500 and an average of 500.
	 */
	public static final String NORMALSPLIT = "normalSplit";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Loaded before initUi, because initUi reads properties from it right away.
		prop = PropertiesUtil.loadConfig(getActivity());

		progressdialog = new ProgressDialog(getActivity());

		// Must be inflated before initUi, which looks up every view in rootView.
		rootView = inflater.inflate(R.layout.fragtargetprogress_layout,
				container, false);

		// 页面的控件及其内容进行初始化
		initUi();

		// 计算每日目标
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = simpledateformat.format(date);

		Log.e("devtag", "fragtarget_tv0311.getText().toString().trim()>>>"
				+ fragtarget_tv0311.getText().toString().trim());

		// At this point fragtarget_tv0311 still holds whatever text the layout gives it; the daily
		// target is the monthly target divided by the days in the current month.
		if (!fragtarget_tv0311.getText().toString().equals("")
				&& fragtarget_tv0311.getText().toString() != null) {
			fragtarget_tv03111.setText(""
					+ doubleFormat((Double.parseDouble(fragtarget_tv0311
							.getText().toString().trim()) / getDaysByYearMonth(nowTime))));
		}

		// 页面加载后，再发请求更新数据
		refreshUiData();

		return rootView;
	}

	// 获取当前年月的天数
	public static int getDaysByYearMonth(String nowTime) {

		// Only the year and month are taken from nowTime, which must be in "yyyy-MM-dd" form:
		// characters 0 to 3 are the year and 5 to 6 the month, and the month is lowered by one
		// because Calendar months start at zero.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(nowTime.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(nowTime.substring(5, 7)) - 1);
		// 为日期赋值为1
		calendar.set(Calendar.DATE, 1);
		// roll moves the day back from 1 and wraps within the same month without changing the
		// month, so it lands on the last day: 31 for a 31-day month, 29 for February in a leap
		// year.
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);// 最后一天是多少号
		return maxDate;
	}

	// 对控件初始化
	private void initUi() {
		fragtarget_tv0211 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0211);
		fragtarget_tv021 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv021);
		fragtarget_tv031 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv031);
		fragtarget_tv0311 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0311);
		fragtarget_tv03111 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv03111);
		fragtarget_tv041 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv041);
		fragtarget_tv0411 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0411);
		fragtarget_tv04111 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv04111);
		fragtarget_tv051 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv051);
		fragtarget_tv0511 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0511);
		fragtarget_tv05111 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv05111);
		fragtarget_tv0312 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0312);
		fragtarget_tv03112 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv03112);
		fragtarget_tv031112 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv031112);
		fragtarget_tv0412 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0412);
		fragtarget_tv04112 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv04112);
		fragtarget_tv041112 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv041112);
		fragtarget_tv0512 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0512);
		fragtarget_tv05112 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv05112);
		fragtarget_tv051112 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv051112);
		fragtarget_tv0411121 = (TextView) rootView
				.findViewById(R.id.fragtarget_tv0411121);

		fragtarget_ll01111211 = rootView
				.findViewById(R.id.fragtarget_ll0111121);

		// 按节点类型隐藏小排行榜模块
		if (prop.getProperty("USER_NODETYPE").equals("30")) {
			fragtarget_ll01111211.setVisibility(View.GONE);
		}

		if (prop == null) {
			prop = PropertiesUtil.loadConfig(getActivity());
		}

		// The container is also hidden when REFRESHYEJISTATE is "1" and USER_NODETYPE is "25".
		if (prop.getProperty("REFRESHYEJISTATE").equals("1")
				&& prop.getProperty("USER_NODETYPE").equals("25")) {
			fragtarget_ll01111211.setVisibility(View.GONE);
		}

		// Three labels act as buttons; onClick routes them by view id.
		fragtarget_tv0411121.setOnClickListener(this);
		fragtarget_tv021.setOnClickListener(this);
		fragtarget_tv0211.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	// 数据刷新
	private void refreshUiData() {

		// The dialog cannot be cancelled, so it stays on screen until handlePackage or
		// handleErrorEvent dismisses it.
		progressdialog.setTitle("请稍后");
		progressdialog.setMessage("刷新数据中···");
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(false);
		progressdialog.show();

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = simpledateformat.format(date);

		// The request body is a JSON object holding only today's date under "requesttime".
		JSONObject obj = new JSONObject();
		try {
			obj.put("requesttime", nowTime);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 封装的类型
		String reqdata = obj.toString();
		// 定义请求类型
		int reqtid = 78;

		// Parsed from config. Either branch builds the package with
		// WebServiceCenter.CallWebServiceReq and sends it with this fragment as the receiver.
		int OffLineMode = Integer.parseInt(prop.getProperty("IS_OFFLINE_MODE"));

		if (OffLineMode == 0) {
			com.ralrevo.Package2.Package createPackage2 = WebServiceCenter
					.CallWebServiceReq(getActivity(), reqtid, reqdata);
			ServiceClient.getInstance(getActivity()).sendWebPackage(this,
					createPackage2);
		} else {
			com.ralrevo.Package2.Package createPackage3 = WebServiceCenter
					.CallWebServiceReq(getActivity(), reqtid, reqdata);
			ServiceClient.getInstance(getActivity()).sendWebPackage(this,
					createPackage3);
		}
	}

	// 进行位数保留处理
	private int doubleFormat(double k) {
		// Rounds half-up to three decimals, then intValue drops the fraction. For example, 10000 /
		// 31 = 322.58 becomes 322, while 0.9996 rounds to 1.000 and becomes 1.
		BigDecimal b = new BigDecimal(k);
		return b.setScale(3, BigDecimal.ROUND_HALF_UP).intValue();
	}

	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package info) {
		// Packages addressed to other receivers are ignored.
		if (this == rcver) {
			ArrayList<Field> fds = info.getData();
			Log.d("MANAGER_LOG", "***********************fds.zize():"
					+ fds.size());
			// Field 0 is always read as the result; any code other than 1 ends the refresh with a
			// failure toast and leaves the old values on screen.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			if (rlt != 1) {
				progressdialog.dismiss();
				Toast.makeText(getActivity(), "数据提交失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				int tid = info.getTid();
				// Only responses with tid 79 are rendered; any other tid leaves the spinner
				// showing.
				switch (tid) {
				case 79: {
					RspGetTargetProgress fd = (RspGetTargetProgress) fds.get(1);

					progressdialog.dismiss();

					// These stay 0 unless the target is nonzero and the performance text is not
					// empty; the completion-rate blocks below check the target for zero first, so
					// there is no division by zero.
					int yeartarget = 0;
					double yearyeji = 0;
					if (!(fd.yearTarget == 0)
							&& !fd.yearSumYeji.equals("")
							&& fd.yearSumYeji != null) {
						yeartarget = fd.yearTarget;
						yearyeji = Double.parseDouble(fd.yearSumYeji);

					}

					int monthtarget = 0;
					double monthyeji = 0.0;
					if (!(fd.monthTarget == 0)
							&& !fd.monthSumYeji.equals("")
							&& fd.monthSumYeji != null) {
						monthtarget = fd.monthTarget;
						monthyeji = Double.parseDouble(fd.monthSumYeji);

					}

					// 年目标：
					fragtarget_tv031.setText(String.valueOf(fd.yearTarget));
					// 月目标:
					fragtarget_tv0311.setText(String.valueOf(fd.monthTarget));

					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String nowTime = simpledateformat.format(date);

					// Must run after the monthly target is written above, because the daily target
					// is worked out from that label's text. For example, 9300 over a 31-day month
					// gives 300.
					if (!fragtarget_tv0311.getText().toString().equals("")
							&& fragtarget_tv0311.getText().toString() != null) {
						fragtarget_tv03111.setText(""
								+ doubleFormat((Double.parseDouble(fragtarget_tv0311
										.getText().toString().trim()) / getDaysByYearMonth(nowTime))));
					}

					// now year performance:
					fragtarget_tv041.setText(formatFloatNumber(fd.yearSumYeji
							.equals("") ? 0 : Double
							.parseDouble(fd.yearSumYeji)));
					// now month performance:
					fragtarget_tv0411.setText(formatFloatNumber(fd.monthSumYeji
							.equals("") ? 0 : Double
							.parseDouble(fd.monthSumYeji)));
					// now day performance;
					Log.e("devtag",
							"fd.daySumYeji>>>"
									+ fd.daySumYeji.split(NORMALSPLIT)[0]);
					// Only part 0 of daySumYeji is shown as the day's performance.
					fragtarget_tv04111.setText(formatFloatNumber(Double
							.parseDouble(fd.daySumYeji.split(NORMALSPLIT)[0])));

					// month new moneynum tag;
					fragtarget_tv0312.setText(String
							.valueOf(fd.monthNewMoonTarget));
					// month vipnum tag;
					fragtarget_tv03112
							.setText(String.valueOf(fd.monthVipTarget));

					// month Averagemoney tag;
					if (fd.BargainNum == 0) {
						// A zero BargainNum shows "0" instead of dividing.
						fragtarget_tv031112.setText("0");
					} else {
						fragtarget_tv031112.setText(String
								.valueOf(fd.monthTarget / fd.BargainNum));
					}

					// The "#" pattern prints no fraction digits, so 1234.56 shows as 1235 under
					// DecimalFormat's default half-even rounding.
					DecimalFormat df = new DecimalFormat("#");
					// month new moneynum now tag;
					fragtarget_tv0412.setText(df.format(Double
							.parseDouble(fd.monthNowNewMoonMon)));
					// month vipnum now Tag;
					fragtarget_tv04112.setText(String
							.valueOf(fd.monthNowVipNum));
					// month Averagemoney tag;
					if (fd.monthBargainNum == 0) {
						fragtarget_tv041112.setText("0");
					} else {
						// Monthly average per bargain: monthSumYeji divided by monthBargainNum,
						// truncated by doubleFormat to a whole number.
						fragtarget_tv041112.setText(String
								.valueOf(doubleFormat((Double
										.parseDouble(fd.monthSumYeji) / fd.monthBargainNum))));
					}

					// day new moneynum tag;
					fragtarget_tv0512.setText(df.format(Double
							.parseDouble(fd.dayNewMoonmon)));
					// day vipnum tag;
					fragtarget_tv05112.setText(String.valueOf(fd.dayNowVipNum));
					// day Averagemoney tag;
					if (fd.daySumYeji.split(NORMALSPLIT)[1].equals("0")) {
						// When the divisor part of daySumYeji is the text "0", "0" is shown
						// instead of dividing; any other divisor, including "0.0", is divided.
						fragtarget_tv051112.setText("0");
					} else {
						fragtarget_tv051112.setText(String.valueOf(df
								.format(doubleFormat((Double
										.parseDouble(fd.daySumYeji
												.split(NORMALSPLIT)[0]) / Double
										.parseDouble(fd.daySumYeji
												.split(NORMALSPLIT)[1]))))));
					}

					// 年目标完成率:
					if (yeartarget != 0) {
						// "#.#" keeps at most one decimal. For example, 45000 achieved against a
						// 120000 target gives 37.5%.
						DecimalFormat df1 = new DecimalFormat("#.#");
						fragtarget_tv051.setText(String
								.valueOf(String.valueOf(df1.format((yearyeji
										/ fd.yearTarget * 100))) + "%"));
					}

					// 月目标完成率:
					if (monthtarget != 0) {
						DecimalFormat df1 = new DecimalFormat("#.#");
						fragtarget_tv0511.setText(String
								.valueOf(String.valueOf(df1.format((monthyeji
										/ monthtarget * 100))) + "%"));
					}

					// 日目标完成率:
					float dayTarget = 0f;
					float dayyeji = 0f;
					// The daily target is read back from fragtarget_tv03111, which was filled in
					// above, so this block depends on that step having run first. A target of "0"
					// or an empty one leaves dayTarget at 0, and the percentage is skipped.
					if (!fragtarget_tv03111.getText().toString().equals("0")
							&& !fragtarget_tv03111.getText().toString()
									.equals("")
							&& fragtarget_tv03111.getText().toString() != null
							&& !fd.daySumYeji.equals("") && fd.daySumYeji != null) {
						dayTarget = Float.parseFloat(fragtarget_tv03111
								.getText().toString());
						dayyeji = Float.parseFloat(fd.daySumYeji
								.split(NORMALSPLIT)[0]);

					}

					// With dayTarget 300 and day performance 150, this shows 50%.
					if (dayTarget != 0) {
						DecimalFormat df1 = new DecimalFormat("#.#");
						fragtarget_tv05111.setText(String
								.valueOf(String.valueOf(df1
										.format((dayyeji / dayTarget * 100))) + "%"));
					}

					Toast.makeText(getActivity(), "数据刷新成功!", Toast.LENGTH_LONG)
							.show();
				}
					break;
				}
			}
		}
	}

	// 将数据转化成整形数据
	public static String formatFloatNumber(double value) {
		// Zero returns "0" directly. Other values print with no fraction digits, rounded
		// half-even, so 1234.5 gives "1234" and 1235.5 gives "1236".
		if (value != 0.00) {
			java.text.DecimalFormat df = new java.text.DecimalFormat(
					"########");
			return df.format(value);
		} else {
			return "0";
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcer, Event evt) {
		// Only event 5 addressed to this fragment is handled; other events are not dismissed here,
		// and the spinner stays up.
		if (this == rcer) {
			switch (evt.eventID) {
			case 5: {
				// Dismissed before the alert is built, so the warning is not hidden behind the
				// blocking spinner.
				progressdialog.dismiss();// 取消进度条
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}

				Log.d("MANAGER_LOG",
						"************event.eventDesp" + evt.eventDesp);
				// The single button only writes a log line; the dialog closes and the screen keeps
				// its current values.
				AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("数据返回错误")
						.setPositiveButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface paramDialogInterface,
											int paramInt) {
										Log.d("MANAGER_LOG", "&(((((((((((((((n");
									}
								}).create();
				dlg.show();
			}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each label opens its own screen: the year and month labels open the year and month
		// detail activities, and the rank label opens SmallRankActivity.
		switch (v.getId()) {
		case R.id.fragtarget_tv021:
			Intent intent01 = new Intent();
			intent01.setClass(getActivity(), NowYearActivity.class);
			startActivity(intent01);
			break;
		case R.id.fragtarget_tv0211:

			Intent intent02 = new Intent();
			intent02.setClass(getActivity(), NowMonthActivity.class);
			startActivity(intent02);

			break;
		case R.id.fragtarget_tv0411121:
			Intent it = new Intent();
			// Passes the node type on under the "nodetpfrist" key for SmallRankActivity to read.
			it.putExtra("nodetpfrist",
					prop.getProperty("USER_NODETYPE"));
			it.setClass(getActivity(), SmallRankActivity.class);
			startActivity(it);
			break;
		}
	}

}
