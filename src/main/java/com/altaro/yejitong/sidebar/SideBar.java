/*
 * Draws the 27 labels A to Z and # in equal slots down the view and turns touches into label
 * picks. Each touch event maps its y to a slot. While the finger is down, entering a new slot
 * calls the listener, shows the label in the optional popup text view, and redraws with that slot
 * highlighted. Release or cancel clears the highlight, the background and the popup. The choose
 * field is the state shared between touch handling and drawing.
 */
package com.altaro.yejitong.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.altaro.yejitong.R;

/**
 * 右侧字母索引栏 A-Z 和 #，手指按到某个字母时回调，并在中间的提示框里显示该字母
 */
public class SideBar extends View {
	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 当前按到的字母
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = (float) getHeight() / b.length;
		float density = getResources().getDisplayMetrics().density;
		// Text is 80% of a slot but at most 14 dp. A 540 px view gives 20 px slots and 16 px text,
		// which is below the 28 px cap at density 2.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * density));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < b.length; i++) {
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399FF"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#555555"));
				paint.setTypeface(Typeface.DEFAULT);
			}
			// The baseline sits 80% of the way down each slot, so slot 5 draws at y 116 with 20 px
			// slots.
			canvas.drawText(b[i], width / 2f, singleHeight * i + singleHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Gives the slot index from the touch y. For example, y 105 on a 540 px view gives 105 /
		// 540 * 27 = 5.25, so "F". The range check below drops touches past either end.
		int c = (int) (event.getY() / getHeight() * b.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(null);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// Only a change of slot fires the listener, so dragging within one letter calls it
			// once.
			if (choose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consumes every event so the whole gesture stays with this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
