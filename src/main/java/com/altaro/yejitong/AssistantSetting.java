/*
 * Manages a list of assistant names stored through AssistantDao. The add button validates the
 * trimmed text, saves it, then replaces the list field with a fresh findAll result and notifies
 * MyAdapter. Deleting from a row's icon does the same after remove. MyAdapter reads the outer list
 * field on every call, so reassigning the field and calling notifyDataSetChanged is enough to
 * refresh the ListView.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.AssistantDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AssistantSetting extends BaseActivity {
	private ListView assistant_lv;
	private MyAdapter myAdapter;
	private EditText assiatant_et01;
	private Button assistant_bt01;
	private AssistantDao assistantDao;
	private List<String> list;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assistant);
		initdata();
		// Pans the window instead of resizing it when the keyboard opens, so the focused input
		// stays visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@SuppressLint("NewApi")
	private void initdata() {
		actionBar = getActionBar();
		actionBar.setTitle("营业员设置");
		actionBar.setIcon(R.drawable.setting);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_ad));
		myAdapter = new MyAdapter();
		assistant_lv = (ListView) findViewById(R.id.assistant_lv);
		assistantDao = new AssistantDao(AssistantSetting.this);
		assiatant_et01 = (EditText) findViewById(R.id.assiatant_et01);
		assistant_bt01 = (Button) findViewById(R.id.assistant_bt01);
		list = new ArrayList<String>();

		// The adapter can be attached before the list is loaded because it reads the list field on
		// each call; the empty ArrayList above keeps that field non-null until findAll runs.
		assistant_lv.setAdapter(myAdapter);
		list = assistantDao.findAll();
		assistant_bt01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The duplicate check runs before the empty check, and both use the trimmed text.
				// A rejected name gets a long toast (duration 1).
				if (assistantDao.isExist(assiatant_et01.getText().toString()
						.trim())) {
					Toast.makeText(AssistantSetting.this, "添加失败该营业员已经存在", 1)
							.show();
				} else {
					if (assiatant_et01.getText().toString().trim().equals("")) {

						Toast.makeText(AssistantSetting.this, "营业员名称不能为空", 1)
								.show();
					} else {
						assistantDao.save(assiatant_et01.getText().toString()
								.trim());
						list = assistantDao.findAll();
						myAdapter.notifyDataSetChanged();
						// The input is cleared only after a successful add, so rejected text stays
						// in the field for editing.
						assiatant_et01.setText("");
						Toast.makeText(AssistantSetting.this, "添加成功", 1)
								.show();
					}

				}
			}
		});

	}

	/**
	 * Each row shows one name from list and a delete icon.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no row view is
			// reused.
			convertView = View.inflate(AssistantSetting.this,
					R.layout.assistant_item, null);
			TextView assistant_item_tv = (TextView) convertView
					.findViewById(R.id.assistant_item_tv);
			ImageView assistant_item_iv = (ImageView) convertView
					.findViewById(R.id.assistant_item_iv);
			assistant_item_tv.setText(list.get(position));

			// Deletion asks for confirmation first. Choosing 是 removes the name at the position
			// this row was bound to, then reloads the list.
			assistant_item_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AssistantSetting.this);
					builder.setTitle("是否删除？");
					builder.setMessage("删除该营业员吗？");
					builder.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									@SuppressLint("SimpleDateFormat")
									SimpleDateFormat df = new SimpleDateFormat(
											"yyyy-MM-dd");
									// Removes by name rather than by index, so the DAO decides
									// which stored record matches.
									assistantDao.remove(list.get(position));
									list = assistantDao.findAll();
									myAdapter.notifyDataSetChanged();
								}
							});
					builder.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.create().show();
				}
			});
			return convertView;

		}

	}
}
