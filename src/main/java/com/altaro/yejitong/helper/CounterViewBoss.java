/*
 * Draws a per-period chart of per-person values. getdate parses the caller's strings into whole
 * old values and two-decimal per-person strings for old and new values. onDraw scales the old, new
 * and hands values to one axis top, then draws a grid, red and blue bars, black hands points
 * joined by green lines, value labels, and dashed lines at the overall old and new per-person
 * averages. Until getdate sets the labels, onDraw draws nothing.
 */
package com.altaro.yejitong.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Properties;

public class CounterViewBoss extends View {

	private int mCount;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mBounds = new Rect();
	String[] xx;
	private String[] hands;
	private String[] newls;
	private String[] peopleNum; // 人数
	private String[] show1; // 人均值老
	private String[] show2; // 人均值新
	/**
	 * 1 selects month captions for the averages; any other value selects year captions.
	 */
	private int tag;
	private int index = 0;
	private int sum;
	private int sum1;

	/**
	 * Holds y from getdate, with empty strings as 0 and decimals cut to their whole part.
	 */
	int[] olds;
	Context context;
	Properties prop;

	public CounterViewBoss(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prop = PropertiesUtil.loadConfig(context);
	}

	public void getdate(int tag, String[] peopleNum, String[] x, String[] y, String[] newls, String[] hands) {

		// Always two decimals: 1000 over 3 people gives "333.33".
		DecimalFormat df = new DecimalFormat("######0.00");
		this.tag = tag;
		this.peopleNum = peopleNum;
		xx = x;
		int[] y1 = new int[y.length];
		for (int i = 0; i < y.length; i++) {
			Log.e("coco", "====================" + y.length);
			if (y[i].equals("")) {
				y1[i] = 0;
			} else {
				y1[i] = (int) Double.parseDouble(y[i]);
			}
		}
		olds = y1;
		this.newls = newls;
		this.hands = hands;

		String[] show = new String[y1.length];
		for (int i = 0; i < show.length; i++) {
			double people = Double.parseDouble(peopleNum[i]);
			show[i] = df.format(people == 0 ? 0 : y1[i] / people);

		}
		show1 = show;

		String[] show6 = new String[newls.length];
		// Loops over show.length, so newls and peopleNum need at least y.length entries; a zero
		// head count gives "0.00".
		for (int i = 0; i < show.length; i++) {
			double people = Double.parseDouble(peopleNum[i]);
			show6[i] = df.format(people == 0 ? 0 : Double.parseDouble(newls[i]) / people);

		}
		show2 = show6;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// With density fixed at 2.0, xxx is 1, so every scaled size stays at its base pixel value.
		float density = 2.0f;
		float xxx;
		Log.e("", "xxxxxxxxxxxxxxxxxxxxxxx=" + density);
		if (density > 2) {
			xxx = (float) (density / 1.5);
		} else {
			xxx = 1;
		}

		if (xx != null) {
			int h;
			int[] aa = new int[show1.length];
			for (int i = 0; i < show1.length; i++) {
				if (show1[i].equals("")) {
					aa[i] = 0;
				} else {
					aa[i] = (int) Double.parseDouble(show1[i]);
				}
			}

			int[] dd = new int[show2.length];
			for (int i = 0; i < show2.length; i++) {
				if (show2[i].equals("")) {
					dd[i] = 0;
				} else {
					dd[i] = (int) Double.parseDouble(show2[i]);
				}
			}

			int[] zz = new int[hands.length];
			for (int i = 0; i < hands.length; i++) {
				if (hands[i].equals("")) {
					zz[i] = 0;
				} else {
					zz[i] = (int) Double.parseDouble(hands[i]);
				}
			}

			int max1 = getMax(aa);
			int max2 = getMax(dd);
			int max3 = getMax(zz);

			int[] zs = { max1, max2, max3 };

			int max4 = getMax(zs);
			// Integer rounding up to the next multiple of 10: 333 gives 340, and 340 gives 350.
			int max = (max4 / 10 + 1) * 10; // 最大值向上取到10的倍数作为刻度上限

			sum = sum(olds);
			sum1 = sum(dd);

			// Adding 20 puts the baseline h - 70 at 50 px above the view's bottom, while the top
			// grid line stays at y = 20.
			h = this.getHeight() + 20;
			int w = this.getWidth();

			Paint p = new Paint();
			p.setAntiAlias(true);// 去除锯齿

			for (int i = 0; i <= 10; i++) {

				p.setColor(Color.GRAY);

				p.setStrokeWidth(0.5f);

				canvas.drawLine(80, h - 70 - (h - 70 - 20) * i / 10, w - 50, h - 70 - (h - 70 - 20) * i / 10, p); // 横向网格线

				if (i == 0) {

					p.setColor(Color.BLACK);

					for (int j = 0; j < xx.length; j++) {

						p.setTextSize(15 * xxx);
						p.setTextAlign(Paint.Align.CENTER);

						canvas.drawText(xx[j], (j + 1) * (w - 50 - 80) / (xx.length + 1) + 80, h - 70 + 15 * xxx, p);

					}

				}

				// max / 10 is exact, so each label equals max * i / 10: 0, 34, 68 up to 340 for
				// max 340.
				canvas.drawText(max - (max / 10 * (10 - i)) + "", 50, 
						h - 70 - (h - 70 - 20) * i / 10, p);// 显示左边刻度

			}

			DecimalFormat df = new DecimalFormat("######0.00");

			for (int i = 0; i < olds.length; i++) {

				if (olds[i] != 0) {
					index++;
				}

				if (max == 0) { // 刻度上限

					Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();

				} else {

					p.setColor(Color.RED);

					// The red old bar runs from 15 to 1 px left of center and the blue new bar
					// from 1 to 15 px right. Heights use the unrounded per-person strings.
					canvas.drawRect((i + 1) * (w - 50 - 80) / (xx.length + 1) + 80 - 15 * xxx,
							h - 70, (i + 1) * (w - 50 - 80) / (xx.length + 1) + 80 - 1 * xxx,
							h - 70 - (h - 70 - 20) * Float.parseFloat(show1[i]) / max, p);

					p.setColor(Color.BLUE);

					canvas.drawRect(1 * xxx + ((i + 1) * (w - 50 - 80) / (xx.length + 1) + 80), h - 70,
							15 * xxx + ((i + 1) * (w - 50 - 80) / (xx.length + 1) + 80),
							h - 70 - (h - 70 - 20) * Float.parseFloat(show2[i]) / max, p);

					p.setColor(Color.BLACK);

					if (zz[i] != 0) {

						// hands entries are drawn from zz, so an empty entry is 0 and a decimal
						// one is cut to its whole part.
						canvas.drawCircle(
								(i + 1) * (w - 50 - 80) / (xx.length + 1) + 80, 
								h - 70 - (h - 70 - 20) * zz[i] / max,
								3, p);
					}
				}

			}

			for (int i = 0; i < olds.length; i++) {
				if (i < olds.length - 1) {
					p.setStrokeWidth(2.0f);
					p.setColor(Color.GREEN);
					// Joins consecutive hands points, including those at 0 whose dot was skipped.
					canvas.drawLine((i + 1) * (w - 50 - 80) / (xx.length + 1) + 80,  
							h - 70 - (h - 70 - 20) * zz[i] / max,
							(i + 1 + 1) * (w - 50 - 80) / (xx.length + 1) + 80, 
							h - 70 - (h - 70 - 20) * zz[i + 1] / max,
							p);
				}

			}

			for (int i = 0; i < olds.length; i++) {

				p.setColor(Color.BLACK);
				p.setTextSize(12 * xxx);

				if (max != 0) {

					// The head count is shown in parentheses; old labels start 15 px left of
					// center and new ones 15 px right.
					canvas.drawText(String.valueOf(show1[i]) + "(" + peopleNum[i] + ")",
							(i + 1) * (w - 50 - 80) / (xx.length + 1) + 80 - 15,
							h - 70 - (h - 70 - 20) * Float.parseFloat(show1[i]) / max, p); // 显示老

					canvas.drawText(show2[i], (i + 1) * (w - 50 - 80) / (xx.length + 1) + 80 + 15,
					h - 70 - (h - 70 - 20) * Float.parseFloat(show2[i]) / max, p); // 显示新

					canvas.drawText(hands[i], (i + 1) * (w - 50 - 80) / (xx.length + 1) + 80,
							h - 70 - (h - 70 - 20) * zz[i] / max, p);

				}

			}

			int oldTotal = 0;
			int newTotal = 0;
			int peopleTotal = 0;

			for (int i = 0; i < olds.length; i++) {
				oldTotal += olds[i];
				// Integer.parseInt needs whole-number strings, so a decimal newls or peopleNum
				// entry that getdate accepted throws here.
				newTotal += Integer.parseInt(newls[i]);
				peopleTotal += Integer.parseInt(peopleNum[i]);
			}

			if (tag == 1) { // 月

				p.setColor(Color.BLACK);
				p.setTextSize(12 * xxx);

				// The total over all periods divided by the total head count, not a mean of
				// per-period values: 1000 and 2000 with 2 and 3 people give 600.00, not 583.33. A
				// zero head count yields Infinity or NaN instead of throwing.
				canvas.drawText("月人均值(老)" + df.format(oldTotal / (double) peopleTotal),
						w - 40 * xxx, h - 70
								- (h - 70 - 20) * (oldTotal / (float) peopleTotal) / max, p); // 显示人均值（老）

				canvas.drawText("月人均值(新)" + df.format(newTotal / (double) peopleTotal),
						w - 80 * xxx, h - 70 
								- (h - 70 - 20) * (newTotal / (float) peopleTotal) / max, p); // 显示人均值（新）

			} else { // 年

				p.setColor(Color.BLACK);
				p.setTextSize(12 * xxx);

				canvas.drawText("年人均值(老)" + df.format(oldTotal / (double) peopleTotal),
						w - 40 * xxx, h - 70
								- (h - 70 - 20) * (oldTotal / (float) peopleTotal) / max, p); // 显示人均值（老）

				canvas.drawText("年人均值(新)" + df.format(newTotal / (double) peopleTotal),
						w - 80 * xxx, h - 70 
								- (h - 70 - 20) * (newTotal / (float) peopleTotal) / max, p); // 显示人均值（新）

			}

			p.setColor(Color.RED);
			p.setAntiAlias(true);
			p.setStrokeWidth(2.0f);// 设置线宽
			// 8 px on, 4 px off; p keeps this effect for the blue line as well.
			PathEffect effects = new DashPathEffect(new float[] { 8, 4, 8, 4 }, 0);
			p.setPathEffect(effects);

			// Red for the old average and blue for the new, matching the bar colors.
			canvas.drawLine(80, h - 70 
					- (h - 70 - 20) * (oldTotal / (float) peopleTotal) / max, w - 50, h - 70 
					- (h - 70 - 20) * (oldTotal / (float) peopleTotal) / max, p);

			p.setColor(Color.BLUE);

			canvas.drawLine(80, h - 70 
					- (h - 70 - 20) * (newTotal / (float) peopleTotal) / max, w - 50, h - 70 
					- (h - 70 - 20) * (newTotal / (float) peopleTotal) / max, p);

			canvas.save();

		} else {

			canvas.save();

		}
	}

	/**
	 * An empty array gives 0; int overflow wraps around.
	 */
	private int sum(int[] yy2) {
		int sun = 0;
		for (int i = 0; i < yy2.length; i++) {
			sun = sun + yy2[i];
		}
		return sun;
	}

	// 获取数组中的最大值
	public static int getMax(int[] arr) {
		// An empty array throws ArrayIndexOutOfBoundsException.
		int max = arr[0];
		for (int x = 1; x < arr.length; x++) {
			if (arr[x] >= max) {
				max = arr[x];
			}
		}
		return max;
	}
}
