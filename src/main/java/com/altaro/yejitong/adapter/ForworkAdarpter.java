/*
 * Lists work items, each a string map, and lets the addressee confirm receipt. A row whose "to"
 * value equals the USER_NODEID property and whose title contains 未 gets a red confirm button;
 * tapping it sends a type 122 package through gorefresh, rewrites the title in the map, and marks
 * the item in ForworkDao by its id. Replies and errors for that package reach the two empty
 * callbacks and are dropped.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.dao.ForworkDao;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class ForworkAdarpter extends BaseAdapter implements IHandlePackage {
	private Activity context;
	private List<HashMap<String, String>> list;
	private int refesh;
	Properties prop;
	ForworkDao fd;

	public ForworkAdarpter(Activity context, List<HashMap<String, String>> list,
			int refresh, Properties prop) {
		this.context = context;
		this.list = list;
		refesh = refresh;
		this.prop = prop;
		fd = new ForworkDao(context);
	}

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
		View itemView;
		itemView = context.getLayoutInflater().inflate(R.layout.forworkitem,
				null);
		// Each map needs the keys to and title on every row and id for the confirm path, plus
		// time, content, one and two for display.
		final HashMap<String, String> map = list.get(position);
		final TextView name = (TextView) itemView.findViewById(R.id.mytext1);
		TextView name1 = (TextView) itemView.findViewById(R.id.time1);
		TextView name2 = (TextView) itemView.findViewById(R.id.t1);
		TextView name3 = (TextView) itemView.findViewById(R.id.t2);
		TextView name4 = (TextView) itemView.findViewById(R.id.t3);
		final TextView name5 = (TextView) itemView.findViewById(R.id.new1);

		if (map.get("to").toString().equals(prop.getProperty("USER_NODEID"))) {

			if (map.get("title").contains("未")) {
				name5.setVisibility(View.VISIBLE);
				name5.setText("确认");
				name5.setTextColor(Color.RED);

			}

			name5.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					name5.setVisibility(View.GONE);
					gorefresh(map.get("id"));
					name.setText((position + 1) + ".已接收");
					// Writing the new title back into the map matters because getView rebuilds
					// rows from the map: the new text lacks 未, so the row is drawn green from then
					// on and gets no confirm button.
					map.put("title", name.getText().toString());
					name.setTextColor(Color.GREEN);
					// The id must parse as an integer or valueOf throws, and by then the package
					// has already been sent.
					fd.modifybyid(Integer.valueOf(map.get("id")));

				}
			});

		}
		if (map.get("title").contains("未")) {
			name.setText(map.get("title"));
			name.setTextColor(Color.RED);

		} else {
			name.setText(map.get("title"));
			name.setTextColor(Color.GREEN);
		}
		name1.setText(map.get("time"));
		name2.setText(map.get("content"));
		name3.setText(map.get("one"));
		name4.setText(map.get("two"));

		return itemView;
	}

	private void gorefresh(String id) {
		Package pkg;
		pkg = new Package();
		pkg.setTid(122);
		// The package starts with a verify field carrying the user's validation code from the
		// properties and its length in UTF-8 bytes.
		VerifyField vField = new VerifyField((short) 4095);
		vField.validationCode = prop.getProperty("USER_VALIDATIONCODE");
		try {
			vField.validationCodeLen = vField.validationCode
					.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		pkg.AddField(vField);

		// Only frist carries data, the item id; the other text fields are empty, so their lengths
		// come out as 0.
		RspMubiao req = new RspMubiao((short) 122);
		req.frist = id;
		req.two = "";
		req.three = "";
		req.four = "";
		req.fav = "";
		req.rank = "";
		req.rltCode = 0;

		try {

			// Lengths are UTF-8 byte counts, not character counts, e.g. an id of "42" gives 2 and
			// a common Chinese character gives 3.
			req.fristLen = req.frist.getBytes("utf-8").length;
			req.twoLen = req.two.getBytes("utf-8").length;
			req.threeLen = req.three.getBytes("utf-8").length;
			req.fourLen = req.four.getBytes("utf-8").length;
			req.favLen = req.fav.getBytes("utf-8").length;
			req.rankLen = req.rank.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		pkg.AddField(req);
		ServiceClient.getInstance(context).sendWebPackage(this, pkg);

	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package rt) {

	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event e) {

	}

}
