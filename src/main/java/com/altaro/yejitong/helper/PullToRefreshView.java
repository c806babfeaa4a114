/*
 * Lets its list be pulled down to refresh or pulled up to load more. The constructor adds the
 * header first with a negative top margin equal to its height. onFinishInflate appends the footer
 * after the inflated children and finds the list. A pull starts only when a move passes touch slop
 * and the list is already at its top or bottom. onTouchEvent then shifts all children by changing
 * only the header's top margin, by half the finger distance. Releasing past the threshold enters
 * refreshing and calls the listener, which must later call the matching complete method to
 * collapse the view.
 */
package com.altaro.yejitong.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altaro.yejitong.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的容器。
 * 竖直排列：头部(refresh_header) + 列表(AdapterView或ScrollView) + 底部(refresh_footer)。
 * 头部用负的上边距藏在顶部，拉动时改变这个边距，把头部或底部露出来。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;// 拉出头部
	private static final int PULL_UP = 2;// 拉出底部

	private static final int STATE_PULL = 0;// 拉动中，未到松开刷新的距离
	private static final int STATE_RELEASE = 1;// 松开即可刷新
	private static final int STATE_REFRESHING = 2;// 刷新中

	private View mHeaderView;
	private View mFooterView;
	/**
	 * Both heights are measured once, unconstrained, at creation; every margin threshold is
	 * derived from them.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private ImageView mFooterImageView;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterTextView;

	/**
	 * Set to the last matching child found in onFinishInflate. If neither kind exists, isAtTop and
	 * isAtBottom return false and no pull can start.
	 */
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	private int mTouchSlop;
	/**
	 * Raw screen Y of the last down event; pull distance is measured from it.
	 */
	private int mDownY;
	/**
	 * Direction of the current drag, chosen once per gesture by startPull and cleared on down and
	 * release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Each side moves between pull and release while dragging and becomes refreshing on release;
	 * the reset methods return it to pull.
	 */
	private int mHeaderState = STATE_PULL;
	private int mFooterState = STATE_PULL;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to the height places the header just above the visible area.
		// This margin is the single value the class changes to show either the header or the
		// footer.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 底部放在列表后面
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterViewHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// XML children are added after the constructor, so the header is child 0 and the footer
		// last; the loop picks the list between them.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
			} else if (child instanceof ScrollView) {
				mScrollView = (ScrollView) child;
			}
		}
		// resetFooter needs the footer views found above, so both resets happen here rather than
		// in the constructor.
		resetHeader();
		resetFooter();
	}

	private int measureHeight(View view) {
		// Unspecified specs yield the height the layout wants on its own, before this view is laid
		// out.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Intercepts only once a move qualifies as a pull; before that, the list keeps its own
		// scrolling and clicks.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes over the rest of the gesture: the child receives a cancel, and
			// later events go to onTouchEvent.
			if (startPull(y - mDownY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子控件不处理按下时，由这里接着收后续事件
			mDownY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// While no pull is active, each move retries startPull; moves under the slop or away
			// from an edge are consumed and ignored.
			if (mPullState == PULL_NONE && !startPull(y - mDownY)) {
				return true;
			}
			int distance = y - mDownY;
			if (mPullState == PULL_DOWN) {
				// Half the finger travel moves the header, and dragging back past the start is
				// clamped to zero. With an 80 px header, a 100 px drag gives margin -30; at 160 px
				// the margin reaches 0 and the state becomes release.
				setHeaderTopMargin(-mHeaderViewHeight + Math.max(0, distance) / 2);
				setHeaderState(getHeaderTopMargin() >= 0 ? STATE_RELEASE : STATE_PULL);
			} else if (mPullState == PULL_UP) {
				// Pulling up makes the margin more negative, shifting all children up. With header
				// 80 and footer 60, a 120 px upward drag gives -140, which equals -(80+60), so the
				// footer is fully shown and release is reached.
				setHeaderTopMargin(-mHeaderViewHeight - Math.max(0, -distance) / 2);
				setFooterState(getHeaderTopMargin() <= -(mHeaderViewHeight + mFooterViewHeight) ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so an interrupted pull still either refreshes or
			// collapses.
			if (mPullState == PULL_DOWN) {
				if (mHeaderState == STATE_RELEASE) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					resetHeader();
				}
			} else if (mPullState == PULL_UP) {
				if (mFooterState == STATE_RELEASE) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					resetFooter();
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 根据拉动方向和列表位置判断是否开始拉出头部或底部
	 */
	private boolean startPull(int deltaY) {
		// No new pull can start while either side is refreshing, so a second refresh cannot begin
		// during one still running.
		if (Math.abs(deltaY) < mTouchSlop || mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return false;
		}
		// A positive delta means the finger moved down.
		if (deltaY > 0 && isAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && isAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean isAtTop() {
		if (mAdapterView != null) {
			// An empty list counts as both top and bottom, so either pull is allowed.
			if (mAdapterView.getChildCount() == 0) {
				return true;
			}
			// At top means the first item is visible and has not scrolled under the top padding.
			return mAdapterView.getFirstVisiblePosition() == 0
					&& mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
		}
		if (mScrollView != null) {
			return mScrollView.getScrollY() == 0;
		}
		return false;
	}

	private boolean isAtBottom() {
		if (mAdapterView != null) {
			int count = mAdapterView.getChildCount();
			if (count == 0) {
				return true;
			}
			View last = mAdapterView.getChildAt(count - 1);
			// At bottom means the last adapter item is visible and its bottom lies within the
			// list's bottom padding.
			return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// At bottom when content height is no more than scroll offset plus view height; a
			// ScrollView with no child counts as at bottom.
			return child == null || child.getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight();
		}
		return false;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		// Returning early avoids resetting the image and text on every move event.
		if (mHeaderState == state) {
			return;
		}
		mHeaderState = state;
		if (state == STATE_RELEASE) {
			// The header and footer use the two arrow images in opposite roles for the same state.
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mHeaderTextView.setText("松开后刷新");
		} else {
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mHeaderTextView.setText("下拉刷新");
		}
	}

	private void setFooterState(int state) {
		if (mFooterState == state) {
			return;
		}
		mFooterState = state;
		if (state == STATE_RELEASE) {
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mFooterTextView.setText("松开后加载");
		} else {
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mFooterTextView.setText("上拉加载更多");
		}
	}

	private void headerRefreshing() {
		mHeaderState = STATE_REFRESHING;
		// Margin 0 keeps the header fully shown while refreshing, until onHeaderRefreshComplete
		// hides it.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			// Called synchronously from the release event. Until onHeaderRefreshComplete runs, the
			// refreshing state blocks both pull directions.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = STATE_REFRESHING;
		// Margin -(header+footer) keeps the footer in view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void resetHeader() {
		mHeaderState = STATE_PULL;
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
	}

	private void resetFooter() {
		mFooterState = STATE_PULL;
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
	}

	/**
	 * 头部刷新结束，收起头部并记下更新时间
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		resetHeader();
		// Time is formatted as month-day hour:minute in the default time zone, with no year.
		mHeaderUpdateTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	/**
	 * 底部加载结束，收起底部
	 */
	public void onFooterRefreshComplete() {
		// Only the header margin changes, because it also positions the footer.
		setHeaderTopMargin(-mHeaderViewHeight);
		resetFooter();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * Receives the view itself, so one listener can serve several views.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
