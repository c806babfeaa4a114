/*
 * Lists evaluation questions loaded from MemberEvaluateDao, one row per question, each with a
 * RatingBar showing its stored score. Changing a rating writes the new whole-number score back
 * through the DAO. Each getView reloads the full list so rows reflect saved scores.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altaro.yejitong.R;
import com.altaro.yejitong.dao.MemberEvaluateDao;
import com.altaro.yejitong.entity.MemberEvaluate;

import java.util.List;

// 会员评估适配器
public class MemberEvaluateAdapter extends BaseAdapter {
	private Activity context;
	private MemberEvaluateDao meDao;
	private List<MemberEvaluate> list;

	public MemberEvaluateAdapter(Activity context) {
		this.context = context;
		meDao = new MemberEvaluateDao(context);
		// This first load sets the count that getCount reports until a later getView reload
		// replaces the list.
		list = meDao.getAllMemberEvaluates();
		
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
		View itemView = context.getLayoutInflater().inflate(R.layout.item_member_evaluate, null);
		// getCount reads this same field, so the count follows the most recent reload.
		list = meDao.getAllMemberEvaluates();
		final MemberEvaluate me = list.get(position);
		TextView title = (TextView) itemView.findViewById(R.id.tv_question);
		final RatingBar rb = (RatingBar) itemView.findViewById(R.id.ratingBar);
		title.setText(me.getTitle());
		rb.setRating(me.getScore());
		//给ratingBar 设置监听器，更新数据库中的数据
		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
		    @Override
		    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated to an int before saving, so 3.5 stars is stored
				// and shown as 3.
				meDao.modifyScore(me.getId(), (int) rating);
				rb.setRating((int) rating);
		    }
		});
		
		return itemView;
	}

}
