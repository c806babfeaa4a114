/*
 * Loads the training questions for the post_id in the launching Intent, lists them, and lets each
 * row open a multiple-choice dialog before the answers are graded and submitted. onCreate sends
 * the topic request and waits behind a progress dialog. handlePackage takes the RspTrainingTopic
 * field of a tid 59 reply, stores its topic, option and answer strings, and calls initTopic to
 * split them into per-question arrays and build the list. The submit menu item compares each
 * chosen answer with the standard one and turns the mismatches into a 0 to 100 score. submitScore
 * either sends that score online, with the result shown when tid 61 arrives, or saves it as an
 * Offline record and shows the result at once.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.AssistantDao;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.helper.SureButtonListener;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ResultField;
import com.ralrevo.Package2.RspTrainingScore;
import com.ralrevo.Package2.RspTrainingTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class TrainingTopicActivity extends BaseActivity implements
		IHandlePackage {
	/**
	 * Column keys for the SimpleAdapter, paired by index with ids; they must match the keys
	 * getData puts into each row map.
	 */
	private String[] strings;
	private int[] ids;
	/**
	 * flags[i][j] records whether option j of question i is checked; the same row array is handed
	 * to the choice dialog, so checks survive closing and reopening it.
	 */
	private boolean[][] flags;
	private ListView lstTopic;
	private SimpleAdapter sa;
	private String strTopic;
	private String strOption;
	private String[] strTopics;
	private String[][] strOptions;
	/**
	 * Chosen answers per question, such as "A,C"; an entry stays null until its dialog is
	 * confirmed.
	 */
	private String[] strAnswers;
	private String[] singleOptions;
	/**
	 * Separator tokens inside the server strings: split divides questions in the topic, option and
	 * answer strings, and splitOption divides options within one question. String.split treats
	 * them as regular expressions, but they hold only letters, so they match literally.
	 */
	private String split = "normalSplit";
	private String splitOption = "optionSplit";
	private String splitAnswer = "answerSplit";
	private String postId;
	private String standardAnswer;
	private String[] standardAnswers;
	private ProgressDialog pdialog;
	/**
	 * Id returned by sendWebPackage for the topic request; showDialog passes it to the dialog's
	 * button listener.
	 */
	private int refreshId;
	/**
	 * Zero-based indexes of wrongly answered questions from the last grading, used to list them in
	 * the result message.
	 */
	private List<Integer> lst = null;
	/**
	 * During grading this first counts mismatches, then holds the final percentage used in the
	 * result messages.
	 */
	private int score;
	private ActionBar actionBar;
	private Properties prop;
	private Spinner spAssitant;
	private String assistant;
	private int state;
	private OfflineDao olDao;
	private AssistantDao asDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_topic);
		this.refreshId = 0;
		this.assistant = "";
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		olDao = new OfflineDao(TrainingTopicActivity.this);
		initData();
		// getExtras() must be non-null and carry post_id; refreshTopic puts it into the request
		// body.
		this.postId = getIntent().getExtras().getString("post_id");
		Log.d("TAG", "catlogId:" + postId);
		refreshTopic();
	}

	private void refreshTopic() {
		try {
			JSONObject json = new JSONObject();
			// The request body is a single-key JSON object, sent as request type 58; any exception
			// is only printed, and then no progress dialog appears.
			json.put("post_id", this.postId);
			String strJson = json.toString();
			int reqType = 58;
			Package pkg = WebServiceCenter.CallWebServiceReq(
					TrainingTopicActivity.this, reqType, strJson);
			this.refreshId = ServiceClient.getInstance(
					TrainingTopicActivity.this).sendWebPackage(
					TrainingTopicActivity.this, pkg);
			// The dialog is built after sending so it can hand the returned refreshId to
			// SureButtonListener.
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialog() {
		pdialog = new ProgressDialog(TrainingTopicActivity.this);
		pdialog.setMessage("正在刷新考核题");
		pdialog.setProgressStyle(-3);
		pdialog.setButton("返回", new SureButtonListener(pdialog,
				TrainingTopicActivity.this, this.refreshId));
		// Not cancellable, so it stays up until a reply or error handler dismisses it or its
		// button is used.
		pdialog.setCancelable(false);
		pdialog.setIndeterminate(true);
		pdialog.show();
	}

	/**
	 * Example: strTopic "Q1normalSplitQ2" and strOption "aoptionSplitbnormalSplitcoptionSplitd"
	 * give strTopics [Q1, Q2], strOptions [[a, b], [c, d]] and flags sized 2 and 2.
	 */
	private void initTopic() {
		Log.d("TRAINING", "topic.getAnswer():" + standardAnswer);
		this.strTopics = this.strTopic.trim().split(this.split);
		this.strOptions = new String[this.strTopics.length][];
		this.strAnswers = new String[this.strTopics.length];
		this.flags = new boolean[this.strTopics.length][];
		for (int i = 0; i < this.strTopics.length; i++) {
			// The option string must hold at least as many question segments as strTopics, or
			// indexing the split result throws.
			this.strOptions[i] = this.strOption.trim().split(this.split)[i]
					.split(this.splitOption);
			this.flags[i] = new boolean[strOptions[i].length];
			for (int j = 0; j < this.strOptions[i].length; j++) {
				this.flags[i][j] = false;
			}
		}
		// Standard answers are split on their own, and the grading loop runs over this array's
		// length rather than strTopics.
		this.standardAnswers = this.standardAnswer.trim().split(this.split);
		for (int i = 0; i < this.standardAnswers.length; i++) {
			Log.d("TRAINING", this.standardAnswers[i]);
		}
		this.lstTopic = (ListView) this.findView(R.id.lst_topic);
		this.strings = new String[] { "topic", "answer" };
		this.ids = new int[] { R.id.tv_topic, R.id.tv_answer };
		initList();
		// position equals the question index because getData adds exactly one row per question, in
		// order.
		this.lstTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Log.d("TRAINING", "点击了第" + position + "行");
				Dialog dialog = createDialog(position, view);
				dialog.show();
			}
		});
	}

	private void initList() {
		this.sa = new SimpleAdapter(TrainingTopicActivity.this, getData(),
				R.layout.item_training_topic, this.strings, this.ids);
		this.lstTopic.setAdapter(this.sa);
	}

	private Dialog createDialog(final int id, final View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TrainingTopicActivity.this);
		builder.setTitle(strTopics[id]);
		this.singleOptions = new String[strOptions[id].length];
		for (int i = 0; i < this.singleOptions.length; i++) {
			this.singleOptions[i] = this.strOptions[id][i];
			// The first eight options get letters A to H and later ones X; the confirm handler
			// reads back only this first character as the chosen letter.
			switch (i) {
			case 0:
				this.singleOptions[i] = "A、" + this.strOptions[id][i];
				break;
			case 1:
				this.singleOptions[i] = "B、" + this.strOptions[id][i];
				break;
			case 2:
				this.singleOptions[i] = "C、" + this.strOptions[id][i];
				break;
			case 3:
				this.singleOptions[i] = "D、" + this.strOptions[id][i];
				break;
			case 4:
				this.singleOptions[i] = "E、" + this.strOptions[id][i];
				break;
			case 5:
				this.singleOptions[i] = "F、" + this.strOptions[id][i];
				break;
			case 6:
				this.singleOptions[i] = "G、" + this.strOptions[id][i];
				break;
			case 7:
				this.singleOptions[i] = "H、" + this.strOptions[id][i];
				break;
			default:
				this.singleOptions[i] = "X、" + this.strOptions[id][i];
			}
		}
		// flags[id] is written as soon as a box is toggled, so those checks remain even if the
		// dialog is closed without confirming, while strAnswers changes only on confirm.
		builder.setMultiChoiceItems(this.singleOptions, this.flags[id],
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						TrainingTopicActivity.this.flags[id][which] = isChecked;
						Log.d("TRAINING", "第" + id + "道题");
					}
				});
		// Confirm joins the checked letters in option order, e.g. A and C checked gives "A,C,"
		// and, after dropping the last comma, "A,C"; nothing checked gives "".
		builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TextView tvTiaoMa = (TextView) view
								.findViewById(R.id.tv_topic);
						tvTiaoMa.setTextColor(Color.BLACK);
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < TrainingTopicActivity.this.flags[id].length; i++) {
							if (TrainingTopicActivity.this.flags[id][i]) {
								sb.append(
										TrainingTopicActivity.this.singleOptions[i]
												.substring(0, 1)).append(",");
							}
						}
						if (sb.toString().length() > 0) {
							TrainingTopicActivity.this.strAnswers[id] = sb
									.toString().substring(
											0,
											sb.toString().length()
													- ",".length());
						} else {
							TrainingTopicActivity.this.strAnswers[id] = "";
						}
						TextView tv = (TextView) view
								.findViewById(R.id.tv_answer);
						// The clicked row is updated directly, then the adapter is rebuilt from
						// strAnswers and the first visible row restored, so the list keeps its
						// scroll position.
						tv.setText(TrainingTopicActivity.this.strAnswers[id]);
						int currentPosition = TrainingTopicActivity.this.lstTopic
								.getFirstVisiblePosition();
						initList();
						TrainingTopicActivity.this.lstTopic
								.setSelection(currentPosition);
					}
				});
		return builder.create();
	}

	/**
	 * Builds one map per question, numbering topics from 1 for display and taking the answer
	 * column from strAnswers, where null entries show nothing.
	 */
	private List<HashMap<String, Object>> getData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < strTopics.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("topic", (i + 1) + "、" + strTopics[i]);

			item.put("answer", strAnswers[i]);

			list.add(item);
		}
		return list;
	}

	@SuppressLint("NewApi")
	private void initData() {
		// 设置ActionBar中程序图标的可点击性
		this.actionBar = getActionBar();
		this.actionBar.setDisplayUseLogoEnabled(true);
		this.actionBar.setDisplayHomeAsUpEnabled(true);
		this.actionBar.setTitle("考核题");
		this.actionBar.setIcon(R.drawable.training_head);
		this.actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_4));

		// The loaded properties are read later by submitScore for IS_OFFLINE_MODE.
		this.prop = PropertiesUtil.loadConfig(TrainingTopicActivity.this);
		this.spAssitant = (Spinner) this.findView(R.id.sp_assistant);
		this.state = 0;
		this.asDao = new AssistantDao(TrainingTopicActivity.this);
		// The spinner lists every assistant name from AssistantDao.
		List<String> lstAs = asDao.findAll();
		ArrayAdapter<String> aa = new ArrayAdapter<String>(
				TrainingTopicActivity.this,
				android.R.layout.simple_list_item_1, lstAs);
		this.spAssitant.setAdapter(aa);
		this.spAssitant
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onNothingSelected(AdapterView<?> arg0) {
					}

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The selection handler queries findAll again and indexes it by position,
						// so it relies on the DAO returning names in the same order as when the
						// spinner was filled.
						TrainingTopicActivity.this.assistant = asDao.findAll()
								.get(position);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The submit item is recognised by its title text matching the submit string resource.
		if (item.getTitle()
				.equals(getResources().getString(R.string.submit))) {
			// standardAnswer stays null until a topic reply has arrived.
			if (this.standardAnswer != null) {
				// A trimmed standard answer of only "," is treated as having no questions.
				if (this.standardAnswer.trim().equals(",")) {
					Toast.makeText(this, "没有考题", Toast.LENGTH_SHORT).show();
				} else {
					if (!this.assistant.equals("")) {
						this.score = 0;
						this.lst = new ArrayList<Integer>();
						Log.d("TRAINING", "答案长度：" + this.standardAnswers.length);
						for (int i = 0; i < this.standardAnswers.length; i++) {
							Log.d("TRAINING", "第" + (i + 1) + "题标准答案："
									+ this.standardAnswers[i] + ",您选择答案："
									+ this.strAnswers[i]);
							// Matching is exact string equality, so the standard answer must use
							// the same "A,C" format; an unanswered question has a null entry and
							// so counts as wrong.
							if (!this.standardAnswers[i]
									.equals(this.strAnswers[i])) {
								this.score++;
								this.lst.add(i);
								Log.d("TRAINING", "lst.size()" + this.lst.size());
							}
						}
						// Integer arithmetic: 10 questions with 3 wrong give 100 - 300/10 = 70,
						// and 3 questions with 1 wrong give 100 - 100/3 = 100 - 33 = 67.
						this.score = 100 - this.score * 100
								/ this.strTopics.length;
						pdialog = new ProgressDialog(TrainingTopicActivity.this);
						pdialog.setMessage("正在上传考核信息");
						pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdialog.setCancelable(false);
						pdialog.setIndeterminate(true);
						pdialog.show();
						submitScore(this.score);
					} else {
						Toast.makeText(this, "请输入考核者名称", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Toast.makeText(this, "未找到考核题目", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends post_id, score and the selected assistant name as request type 60; exceptions,
	 * including a missing or non-numeric IS_OFFLINE_MODE, are only printed.
	 */
	private void submitScore(int num) {
		try {
			JSONObject json = new JSONObject();
			json.put("post_id", this.postId);
			json.put("score", num);
			json.put("name", this.assistant);
			String strJson = json.toString();
			int reqType = 60;
			int isOfflineMode = Integer.parseInt(prop
					.getProperty("IS_OFFLINE_MODE"));
			// Online mode (0) leaves the progress dialog up; the result appears when handlePackage
			// gets tid 61.
			if (isOfflineMode == 0) {
				Package pkg = WebServiceCenter.CallWebServiceReq(
						TrainingTopicActivity.this, reqType, strJson);
				ServiceClient.getInstance(TrainingTopicActivity.this)
						.sendWebPackage(TrainingTopicActivity.this, pkg);
			} else {
				// Offline mode stores the same request type and JSON in OfflineDao and reports
				// success without contacting the server.
				Offline ol = new Offline(0,reqType, strJson);
				this.olDao.save(ol);
				this.pdialog.dismiss();
				StringBuffer sb = new StringBuffer();
				// A score below 100 implies at least one mismatch, so lst is non-empty and the
				// trailing comma removed below exists; e.g. lst [0, 2] builds "1,3," and then
				// "1,3".
				if (this.score != 100) {
					for (int i = 0; i < this.lst.size(); i++) {
						sb.append(this.lst.get(i) + 1).append(",");
					}
					// The message template is split on ASDSPLIT into three pieces, and the score
					// and wrong question numbers are inserted between them.
					String[] str = ("您获得分数为ASDSPLIT分，第ASDSPLIT题有误")
							.split("ASDSPLIT");
					sb.deleteCharAt(sb.length() - 1);
					AlertDialog dlg = new AlertDialog.Builder(
							TrainingTopicActivity.this)
							.setTitle("数据上传成功")
							.setMessage(
									str[0] + this.score + str[1] + sb.toString()
											+ str[2])
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					dlg.show();
				} else {
					String[] str = ("您获得分数为ASDSPLIT分").split("ASDSPLIT");
					AlertDialog dlg = new AlertDialog.Builder(
							TrainingTopicActivity.this)
							.setTitle("数据上传成功")
							.setMessage(str[0] + this.score + str[1])
							.setPositiveButton(
									getResources().getString(R.string.back),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					dlg.show();
				}
				state = 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.training_topic, menu);
		return true;
	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		// Only packages addressed to this activity are handled.
		if (this == rcver) {
			ArrayList<Field> fds = pkg.getData();
			ResultField fd0 = (ResultField) fds.get(0);
			// The first field is always read as a ResultField; any code other than 1 dismisses the
			// progress dialog, shows a toast and stops.
			if (fd0.optRltCode != 1) {
				pdialog.dismiss();
				Toast.makeText(this, "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
				return;
			}
			int tid = pkg.getTid();
			switch (tid) {
			// tid 59 carries an RspTrainingTopic as its second field, whose three strings feed
			// initTopic.
			case 59:
				pdialog.dismiss();
				RspTrainingTopic fieldTt = (RspTrainingTopic) fds.get(1);
				TrainingTopicActivity.this.strTopic = fieldTt.topic;
				TrainingTopicActivity.this.standardAnswer = fieldTt.answer;
				TrainingTopicActivity.this.strOption = fieldTt.options;
				// An empty topic string shows a toast and builds no list, though standardAnswer
				// has already been stored.
				if (TrainingTopicActivity.this.strTopic.equals("")) {
					Toast.makeText(this, "暂无考核题目", Toast.LENGTH_SHORT).show();
					break;
				}
				initTopic();
				break;
			// tid 61 carries an RspTrainingScore; rltCode 0 reports a failed upload, and any other
			// value shows the result built the same way as in offline submitScore.
			case 61:
				this.pdialog.dismiss();
				RspTrainingScore fieldTs = (RspTrainingScore) fds.get(1);
				if (fieldTs.rltCode == 0) {
					Toast.makeText(this, "数据上传失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				} else {
					StringBuffer sb = new StringBuffer();
					// As in submitScore, a score below 100 guarantees lst has at least one entry
					// before the last comma is deleted.
					if (this.score != 100) {
						for (int i = 0; i < this.lst.size(); i++) {
							sb.append(this.lst.get(i) + 1).append(",");
						}
						String[] str = ("您获得分数为ASDSPLIT分，第ASDSPLIT题有误")
								.split("ASDSPLIT");
						sb.deleteCharAt(sb.length() - 1);
						AlertDialog dlg = new AlertDialog.Builder(
								TrainingTopicActivity.this)
								.setTitle("数据上传成功")
								.setMessage(
										str[0] + this.score + str[1]
												+ sb.toString() + str[2])
								.setPositiveButton(
										getResources().getString(R.string.back),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create();
						dlg.show();
					} else {
						String[] str = ("您获得分数为ASDSPLIT分").split("ASDSPLIT");
						AlertDialog dlg = new AlertDialog.Builder(
								TrainingTopicActivity.this)
								.setTitle("数据上传成功")
								.setMessage(str[0] + this.score + str[1])
								.setPositiveButton(
										getResources().getString(R.string.back),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create();
						dlg.show();
					}
					state=1;
				}
				break;
			}
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		/** 如果是当前Activity的Event */
		if (this == rcver) {
			int id = event.eventID;
			switch (id) {
			// Only event 5 is handled, by closing the progress dialog and showing a warning; other
			// event ids are ignored and leave any dialog showing.
			case 5:
				this.pdialog.dismiss();
				AlertDialog dlg = new AlertDialog.Builder(
						TrainingTopicActivity.this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage("请求失败，请检查网络后重试")
						.setPositiveButton(
								getResources().getString(R.string.back),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				dlg.show();
				break;
			}
		}
	}
}
