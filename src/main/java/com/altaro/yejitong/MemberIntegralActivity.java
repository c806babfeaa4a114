/*
 * Shows one member's stored points and lets staff either add or subtract points with a reason, or
 * redeem the points for a product picked from a list fetched from the server. A tap on a view runs
 * a local check and then inputUserInfo, which collects a user name and password into shared fields
 * and sends request 131 (point change) or 152 (exchange); request 150 fetches the product list.
 * Replies come back through handlePackage and are matched by tid (132, 153, 151), and error event
 * 5 goes to handleErrorEvent. The pdialog field is shared by every request: it is replaced before
 * each send and dismissed when the matching reply or error arrives.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.MemberDao;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspChangeIntegral;
import com.ralrevo.Package2.RspIntegralExchangeProduct;
import com.ralrevo.Package2.RspRefreshIntegralItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class MemberIntegralActivity extends BaseActivity implements IHandlePackage {

	private TextView tvIntegral;
	private TextView tvType;
	private TextView tvConfirm1;
	private TextView tvConfirm2;

	private EditText edtIntegral;
	private EditText edtRemark;
	private TextView tvProduct;
	private TextView tvSearchIntegral;

	private ActionBar actionBar;
	private MemberDao memDao;
	private Member member;

	private ProgressDialog pdialog;

	/**
	 * Toggled by the tv_integral_change view and sent as the "type" value of request 131; it also
	 * decides whether the balance check in the tv_confirm1 branch runs.
	 */
	private int type = 1;// 1加，0减。

	private String user;
	private String userPwd;
	private String memberId;
	/**
	 * Id returned by sendWebPackage for the latest product-list request; showDialog passes it to
	 * SureButtonListener together with the progress dialog.
	 */
	private int refreshId;
	private String exIntegral;
	private String remark;
	/**
	 * Stays null until a 151 reply with a non-zero result code arrives; after that, taps on the
	 * product field reuse this cached list instead of asking the server again.
	 */
	private CharSequence[] selects;
	/**
	 * Id of the chosen exchange product, taken from ids at the picked index; the default 0 means
	 * nothing is chosen, and the tv_confirm2 branch refuses to go on unless it is above 0.
	 */
	private int selId;

	/**
	 * Parallel arrays split from one 151 reply, so index i in names, ids and integrals describes
	 * the same product.
	 */
	private String[] names;
	private String[] ids;
	private String[] integrals;
	private String NORMALSPLIT = "normalSplit";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_integral);
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_5));
		actionBar.setIcon(R.drawable.member_head);
		actionBar.setTitle("积分管理");

		memDao = new MemberDao(this);

		tvIntegral = (TextView) findView(R.id.tv_now_integral);
		tvType = (TextView) findView(R.id.tv_integral_change);
		tvConfirm1 = (TextView) findView(R.id.tv_confirm1);
		tvConfirm2 = (TextView) findView(R.id.tv_confirm2);
		edtIntegral = (EditText) findView(R.id.edt_integral_change);
		edtRemark = (EditText) findView(R.id.edt_remark);
		tvProduct = (TextView) findView(R.id.tv_product);
		tvSearchIntegral = (TextView) findView(R.id.tv_search_integral);
		// The caller must put a "member_id" extra; the member is then read from the local
		// MemberDao, and its amount is what every local balance check compares against.
		memberId = getIntent().getExtras().getString("member_id");
		member = memDao.findById(memberId);

		tvIntegral.setText(member.getAmount());

		tvType.setOnClickListener(onclicklistener);
		tvConfirm1.setOnClickListener(onclicklistener);
		tvConfirm2.setOnClickListener(onclicklistener);
		tvProduct.setOnClickListener(onclicklistener);
		tvSearchIntegral.setOnClickListener(onclicklistener);
	}

	/**
	 * 提交积分兑换
	 */
	private void submitIntegralExchange() {
		// This dialog cannot be cancelled. It is closed only by the 153 response, a failed first
		// result code or by error event 5.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("提交兑换信息中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		try {
			JSONObject json = new JSONObject();
			json.put("id", selId);
			json.put("member_id", memberId);
			json.put("user", user);
			json.put("user_pwd", userPwd);

			int reqType = 152;
			String strJson = json.toString();
			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			// With no package built nothing is sent, so no reply would ever close the
			// non-cancelable dialog; dismissing it here keeps the screen usable.
			if (pkg == null) {
				pdialog.dismiss();
				return;
			}
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新积分商品数据
	 */
	protected void refreshIntegralItems() {
		try {
			JSONObject json = new JSONObject();
			json.put("req_id", 0);

			int reqType = 150;
			String strJson = json.toString();

			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			// The request is sent before showDialog runs so that refreshId already holds this
			// request's id when it is handed to the dialog's button.
			refreshId = ServiceClient.getInstance(this).sendWebPackage(this,
					pkg);
			showDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress dialog for the product-list request; it cannot be cancelled by Back or an outside
	 * tap, so only its button or the 151 reply closes it.
	 */
	private void showDialog() {
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("刷新商品信息中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setButton("返回", new SureButtonListener(pdialog, this,
				refreshId));
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();

	}


	/**
	 * One listener serves all five clickable views and branches on the view id.
	 */
	private View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/**
			 * 积分图片旁边文字
			 */
			case R.id.tv_integral_change:
				if (type == 1) {
					type = 0;
					tvType.setText("减少");
				} else {
					type = 1;
					tvType.setText("增加");
				}
				break;

			/**
			 * 确认录入积分
			 */
			case R.id.tv_confirm1:
				exIntegral = edtIntegral.getText().toString().trim();
				remark = edtRemark.getText().toString().trim();
				if (exIntegral.equals("")) {
					Toast.makeText(MemberIntegralActivity.this, "请输入变化的积分",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (remark.equals("")) {
					Toast.makeText(MemberIntegralActivity.this, "请输入积分变化原因",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Only a subtraction is checked against the stored balance, and an equal amount
				// passes: with a balance of "50", entering 50 goes on to the login dialog while 80
				// shows a toast and stops.
				if (type == 0) {
					if (Double.parseDouble(exIntegral) > Double
							.parseDouble(member.getAmount())) {
						Toast.makeText(MemberIntegralActivity.this, "抱歉，积分不够减了哦",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				inputUserInfo(1);
				break;
			/**
			 * 选择兑换品
			 */
			case R.id.tv_product:
				// The first tap fetches the list, and the 151 handler opens the chooser itself;
				// later taps open the chooser straight away.
				if (selects == null) {
					refreshIntegralItems();
				} else {
					itemDialog();
				}

				break;

			/**
			 * 查询积分
			 */
			case R.id.tv_search_integral:
				Intent it = new Intent();
				it.setClass(MemberIntegralActivity.this,
						MemberIntegralDetailActivity.class);
				it.putExtra("member_id", memberId);
				startActivity(it);
				break;
			/**
			 * 确认兑换
			 */
			case R.id.tv_confirm2:
				// The dialog text embeds the product name currently shown in tvProduct, which
				// itemDialog set when selId was chosen.
				if (selId > 0) {
					CharSequence cs =Html.fromHtml("您确定兑换<font color=\"green\">"+ tvProduct.getText()+"</font>吗");
					AlertDialog dlg = new AlertDialog.Builder(
							MemberIntegralActivity.this)
							.setTitle(
									MemberIntegralActivity.this
											.getResources().getString(
													R.string.warning))
							.setMessage(cs)
							.setNegativeButton(
									MemberIntegralActivity.this
											.getResources()
											.getString(R.string.back),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int arg1) {
											// Any value other than 1 sends an exchange through
											// inputUserInfo.
											inputUserInfo(2);
										}
									}).create();
					dlg.show();

				} else {
					Toast.makeText(MemberIntegralActivity.this, "请选择您兑换的商品",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * 积分输入对话框
	 * @param type 1 提交积分变化，其他 提交商品兑换
	 */
	protected void inputUserInfo(final int type) {
		// The parameter type hides the field of the same name, so this value picks the request and
		// does not change the add/subtract mode; only the user name must be non-empty, and the
		// password may be blank.
		final View dialogView = LayoutInflater.from(this).inflate(
				R.layout.input_dialog, null);
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("请输入提交人员信息:")
				.setView(dialogView)
				.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								EditText strInput1 = (EditText) dialogView
										.findViewById(R.id.edt_dialog_input1);
								EditText strInput2 = (EditText) dialogView
										.findViewById(R.id.edt_dialog_input2);

								// The AlertDialog button closes the dialog even when the name is
								// empty, so after the toast the user has to open the dialog again.
								if (strInput1.getText().toString().trim()
										.equals("")) {
									Toast.makeText(MemberIntegralActivity.this,
											"请输入用户名", Toast.LENGTH_SHORT)
											.show();
								} else {
									user = strInput1.getText().toString()
											.trim();
									userPwd = strInput2.getText().toString()
											.trim();
									if (type == 1) {
										submitMemberIntegral();
									} else {
										submitIntegralExchange();
									}
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dlg.show();
	}

	/**
	 * 积分兑换商品选择对话框
	 */
	protected void itemDialog() {
		Dialog dialog = new Dialog(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("搜索结果");
		// Passing -1 means no row starts checked.
		builder.setSingleChoiceItems(selects, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dg, int which) {

						// 先判断积分够不够商品换
						Member member = memDao.findById(memberId);
						double amount = Double.parseDouble(member.getAmount());
						double itemAount = Double
								.parseDouble(integrals[which]);

						if (amount > itemAount) {
							selId = Integer.parseInt(ids[which]);
							tvProduct.setText(names[which]);
							dg.dismiss();
						} else {
							Toast.makeText(MemberIntegralActivity.this,
									"抱歉，积分不够兑换该商品", Toast.LENGTH_SHORT).show();
						}

					}
				});
		builder.create().show();
	}

	/**
	 * 提交录入的积分信息
	 */
	private void submitMemberIntegral() {
		// This dialog cannot be cancelled. It is closed only by the 132 response, a failed first
		// result code or by error event 5.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("提交数据中...");
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setIndeterminate(true);
		pdialog.setCancelable(false);
		pdialog.show();
		try {
			JSONObject json = new JSONObject();
			// The type, the trimmed point text and the remark come from the fields filled in the
			// tv_confirm1 branch, and user and user_pwd come from inputUserInfo.
			json.put("type", type);
			json.put("member_id", memberId);
			json.put("integral", exIntegral + "");
			json.put("remark", remark);
			json.put("user", user);
			json.put("user_pwd", userPwd);

			int reqType = 131;
			String strJson = json.toString();
			Package pkg = WebServiceCenter.CallWebServiceReq(this, reqType,
					strJson);
			ServiceClient.getInstance(this).sendWebPackage(this, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.member_integral, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// Several screens may receive packages, so only packages addressed to this instance are
		// handled.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();

			Log.d("MEMBER", "***********************fds.zize():" + fds.size());

			// Field 0 is always read as a ResultField. If its code is anything but 1, the dialog
			// is closed, a toast is shown, and no per-tid handling runs.
			ResultField fd0 = (ResultField) fds.get(0);
			int rlt = fd0.optRltCode;
			Log.d("MEMBER", "*********************" + rlt);
			if (rlt != 1) {
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();
				}
				Toast.makeText(this, "该手机编号已被停用", Toast.LENGTH_SHORT).show();

			} else {

				int tid = pkg.getTid();

				// Each tid is the reply to one request: 151 for 150, 132 for 131, and 153 for 152.
				switch (tid) {
				case 151:
					pdialog.dismiss();
					RspRefreshIntegralItem fieldIi = (RspRefreshIntegralItem) fds
							.get(1);
					int rltCode = fieldIi.rltCode;
					String name = fieldIi.name;
					String integral = fieldIi.integral;
					String id = fieldIi.id;

					Log.d("MEMBER", "name:" + name);
					Log.d("MEMBER", "integral:" + integral);
					Log.d("MEMBER", "id:" + id);

					switch (rltCode) {
					case 0:
						Toast.makeText(MemberIntegralActivity.this, "暂无可兑换商品",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						// Each reply field joins its values with the literal "normalSplit", so a
						// name of "TeanormalSplitCup" becomes {"Tea", "Cup"}; integrals and ids
						// are read at the same indexes and must split into at least as many parts.
						names = name.split(NORMALSPLIT);
						integrals = integral.split(NORMALSPLIT);
						ids = id.split(NORMALSPLIT);
						selects = new CharSequence[names.length];
						// 先获取用户积分
						Member member = memDao.findById(memberId);
						double amount = Double.parseDouble(member.getAmount());
						// 商品积分
						for (int i = 0; i < selects.length; i++) {

							double itemAount = Double
									.parseDouble(integrals[i]);
							// Prices below the current balance are shown in green and the rest in
							// red, with the same strict test as itemDialog: a balance of 100 shows
							// a price of 100 in red.
							if (amount > itemAount) {
								selects[i] = Html.fromHtml(names[i]
										+ "      <font color=\"green\">"
										+ integrals[i] + "</font>");

							} else {
								selects[i] = Html.fromHtml(names[i]
										+ "      <font color=\"red\">"
										+ integrals[i] + "</font>");
							}
						}
						// The chooser opens as soon as the list is built, so the user's first tap
						// on the product field leads straight to a choice.
						itemDialog();

						break;
					}

					break;

				case 132:
					pdialog.dismiss();
					RspChangeIntegral fieldCi = (RspChangeIntegral) fds.get(1);
					switch (fieldCi.rltCode) {
					case 0:
						Toast.makeText(this, "数据插入失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(this, "积分信息上传成功", Toast.LENGTH_SHORT)
								.show();
						// The new total from the server is written to the local store and member
						// is reloaded, so later subtraction checks use it; the input field is
						// reset to "0" and the remark is cleared.
						memDao.modifyAmount(memberId,
								Float.parseFloat(fieldCi.newIntegral));
						member = memDao.findById(memberId);
						edtIntegral.setText("0");
						edtRemark.setText("");
						tvIntegral.setText(fieldCi.newIntegral);
						break;
					case 2:
						Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						Toast.makeText(this, "验证用户不存在或已被停用",
								Toast.LENGTH_SHORT).show();
						break;

					}

					break;

				case 153:
					pdialog.dismiss();
					RspIntegralExchangeProduct fieldIep = (RspIntegralExchangeProduct) fds
							.get(1);
					switch (fieldIep.rltCode) {
					case 0:
						Toast.makeText(this, "数据插入失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(this, "兑换信息上传成功", Toast.LENGTH_SHORT)
								.show();
						memDao.modifyAmount(memberId,
								Float.parseFloat(fieldIep.newIntegral));
						// Reloading member keeps the next subtraction check in step with the
						// redeemed balance; selId and tvProduct keep the last choice.
						member = memDao.findById(memberId);
						tvIntegral.setText(fieldIep.newIntegral);
						break;
					case 2:
						Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						Toast.makeText(this, "验证用户不存在或已被停用",
								Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(this, "抱歉,该商品已被兑完", Toast.LENGTH_SHORT)
								.show();
						break;
					// Code 5 means the server-side balance is too low, and the server's figure
					// from newIntegral is shown in the toast.
					case 5:
						Toast.makeText(
								this,
								"抱歉，该会员后台积分为 " + fieldIep.newIntegral
										+ " ,不足以兑换此商品", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					break;
				}
			}

		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		if (rcver == this) {
			int id = event.eventID;
			// Only event 5 is handled; other event ids are ignored.
			switch (id) {
			case 5:
				// A visible dialog is swapped for a network warning; if it has already closed, the
				// event is only logged.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle(
									getResources().getString(R.string.warning))
							.setMessage("数据交互失败，请检查网络")
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.d("SALES",
													"&(((((((((((((((n");
										}
									}).create();
					dlg.show();
				} else {
					Log.d("MEMBER", "dialog已经消失");
				}
			}
		}

	}

}
