/*
 * Binds a list of SortModel rows to member item views and reports letter sections, so a row can
 * tell whether it starts its group. A row's section is the char code of its first sort letter.
 * getView shows the letter header only on the first row with that letter, so rows must keep equal
 * letters together, as PinyinComparator orders them. Views are reused through a ViewHolder kept in
 * the view's tag.
 */
package com.altaro.yejitong.sidebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.altaro.yejitong.R;

import java.util.List;

/**
 * 会员列表适配器：每个首字母分组的第一行显示字母标题，行内显示头像、姓名和是否已上传
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 列表数据变化时调用
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the given list itself, not a copy, then asks the list to redraw.
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_member, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.imgIsUpload = (ImageView) view.findViewById(R.id.img_is_upload);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SortModel model = list.get(position);
		// 该行是其首字母分组的第一行时显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			// Hiding is needed because a reused view may still carry the header of an earlier row.
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getName());
		// No path, or a file that fails to decode, falls back to the default head image.
		Bitmap head = model.getHeadPath() == null ? null : BitmapFactory.decodeFile(model.getHeadPath());
		if (head != null) {
			holder.imgHead.setImageBitmap(head);
		} else {
			holder.imgHead.setImageResource(R.drawable.no_head);
		}
		// 已上传的会员显示上传标记
		if (model.getIsSubmit() == 1) {
			holder.imgIsUpload.setImageResource(R.drawable.has_upload);
		} else {
			// Cleared explicitly so a reused view does not keep another member's mark.
			holder.imgIsUpload.setImageDrawable(null);
		}
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		ImageView imgHead;
		TextView tvName;
		ImageView imgIsUpload;
	}

	/**
	 * 该行的首字母(char值)
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first letter, so 'A' is 65. An empty sort letter string
		// throws here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为section的第一行，没有时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// The scan starts at the top, so the first matching row wins. It returns -1 when no
			// row matches.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
