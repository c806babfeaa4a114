/*
 * Wraps any adapter so each row becomes a horizontal MenuRow holding the real row view and a
 * hidden strip of menu buttons built by the creator. Touch handling tells a sideways swipe apart
 * from taps and scrolling. On release, a left swipe opens the touched row's strip and a right
 * swipe closes every strip. mOpenPosition is the shared state: showMenu updates it and the rows on
 * screen, and the wrapping adapter applies it to each row it binds. Set the creator before rows
 * are first laid out, because each row builds its menu once.
 */
package com.altaro.yejitong.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 可侧滑的ListView：行向左滑出菜单项(由SwipeMenuCreator创建)，向右滑收起；
 * 点击菜单项回调OnMenuItemClickListener，同一时间只展开一行。
 * 适配器被包装，每行是一个横向布局：原来的行 + 菜单(默认隐藏)。
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mOpenPosition = -1;// 展开菜单的行，-1表示没有

	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * Adapter position under the down point. It may be ListView.INVALID_POSITION (-1), and a left
	 * swipe then closes every menu.
	 */
	private int mTouchPosition;
	private boolean mSwiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter starts with every menu closed. A null adapter passes through unwrapped.
		mOpenPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
			mSwiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A gesture becomes a swipe once it moves sideways past the touch slop and more
			// sideways than vertically. With a slop of 16, dx -30 and dy 5 qualify, while dx -30
			// and dy 40 stay a scroll.
			if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				// 横滑不算点击、长按或上下滚动
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				// Later moves of a swipe are consumed, so the list does not scroll.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				// 左滑展开，右滑收起
				if (ev.getX() < mDownX) {
					showMenu(mTouchPosition);
				} else {
					showMenu(-1);
				}
				mSwiping = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 展开position行的菜单，其余行收起；position为-1时全部收起
	 */
	private void showMenu(int position) {
		// Rows off screen are not updated here. MenuAdapter.getView sets their strip from
		// mOpenPosition when they are bound.
		mOpenPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow) {
				MenuRow row = (MenuRow) child;
				row.setMenuVisible(row.position == position);
			}
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 一行：原来的行 + 菜单项
	 */
	private class MenuRow extends LinearLayout {
		/**
		 * The adapter position this row shows, reset on every bind. The click listener reads it at
		 * click time, so reused rows report their current position.
		 */
		int position;
		View content;
		SwipeMenu menu;
		LinearLayout menuLayout;

		MenuRow(Context context, View content) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setContent(content);
			// The menu is built once per row, so setting a creator later affects only rows made
			// afterwards.
			menu = new SwipeMenu(context);
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			menuLayout = new LinearLayout(context);
			menuLayout.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				ImageView itemView = new ImageView(context);
				itemView.setBackgroundDrawable(item.getBackground());
				if (item.getIcon() != 0) {
					itemView.setImageResource(item.getIcon());
				}
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setContentDescription(item.getTitle());
				final int index = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The strip closes before the callback. The callback gets the row
						// position, the row's menu and the button's index in add order.
						int clicked = position;
						showMenu(-1);
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(clicked, menu, index);
						}
					}
				});
				menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			// Hidden until showMenu or the adapter marks this row open. It is added after the
			// content, so it sits on the right.
			menuLayout.setVisibility(View.GONE);
			addView(menuLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}

		void setContent(View view) {
			// If the inner adapter hands back the same view, it stays attached as it is.
			if (content == view) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			int height = lp != null ? lp.height : LinearLayout.LayoutParams.WRAP_CONTENT;
			// Zero width with weight 1 lets the content fill whatever the strip leaves, so a 720
			// px row with two open 180 px buttons gives the content 360 px. Index 0 keeps the
			// content left of the strip. Height follows the content's own layout params, or wraps.
			addView(view, 0, new LinearLayout.LayoutParams(0, height, 1f));
		}

		void setMenuVisible(boolean visible) {
			menuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 包装原适配器，每行外面套一层MenuRow
	 */
	private class MenuAdapter implements ListAdapter {
		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				// The inner row view is passed as convertView so the wrapped adapter can reuse it.
				// Rows of different view types stay apart because getItemViewType is forwarded.
				row.setContent(mAdapter.getView(position, row.content, parent));
			} else {
				row = new MenuRow(parent.getContext(), mAdapter.getView(position, null, parent));
			}
			row.position = position;
			// Set on every bind so a reused row never shows another row's open menu.
			row.setMenuVisible(position == mOpenPosition);
			return row;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers register on the wrapped adapter, so its notifyDataSetChanged reaches the
			// list directly.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
