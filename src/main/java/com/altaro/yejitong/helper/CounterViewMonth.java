/*
 * Draws a bar chart with one value per day of the month on a custom view. getdate swaps in a new
 * array and density and requests a redraw. onDraw then picks a rounded axis maximum, draws eleven
 * grid lines with labels and day numbers along the bottom, then a blue bar per element with its
 * amount on top, then the legend. Until getdate is called, the array holds zeros sized to the
 * current month's day count.
 */
package com.altaro.yejitong.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 本月每日业绩柱状图，画法同CounterView，只有业绩一组，每天一格
 */
public class CounterViewMonth extends View {

	/**
	 * Scales text sizes and the bar half-width; stays 1 until getdate supplies a value.
	 */
	private float density = 1;
	// 数据返回前按本月天数画空图
	double[] yeji = new double[Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)];

	public CounterViewMonth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 保存传入的数组（不复制），每个元素对应本月一天
	 */
	public void getdate(double[] yeji, float density) {
		this.yeji = yeji;
		this.density = density;
		// postInvalidate 可在非UI线程调用
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The axis rounding below starts from the value returned by CounterView.getMax for the
		// current array.
		double max1 = CounterView.getMax(yeji);
		double max;
		String s;
		// 纵轴最大值：首位数字加一再补零，如 23456.0 得 30000；不足10000时取10000
		if (max1 < 10000) {
			max = 10000;
		} else {
			// Casting to long drops decimals before counting digits. For example, 99999.9 becomes
			// "99999": the first digit 9 plus 1 is 10, then four multiplications by 10 give
			// 100000.
			s = String.valueOf((long) max1);
			max = Integer.valueOf(s.substring(0, 1)) + 1;
			for (int i = 0; i < s.length() - 1; i++) {
				max = max * 10;
			}
		}

		// Layout uses fixed pixel margins: 80 on the left for labels, 50 on the right, 20 at the
		// top, and 70 at the bottom for day numbers and the legend.
		int h = this.getHeight();
		int w = this.getWidth();
		int n = yeji.length;

		Paint p = new Paint();
		p.setAntiAlias(true);//去除锯齿
		p.setTextSize(Math.round(6 * density));
		p.setTypeface(Typeface.DEFAULT_BOLD);

		for (int i = 0; i <= 10; i++) {
			p.setColor(Color.GRAY);
			// 网格从 h-70（零）到 y=20，共11条横线
			canvas.drawLine(80, h - 70 - (h - 70 - 20) * i / 10, w - 50, h - 70 - (h - 70 - 20) * i / 10, p);  //横向网格线
			if (i == 0) {
				p.setTextAlign(Paint.Align.CENTER);
				// x=80 到 w-50 分成 n+1 格，第 j 天在第 j+1 格
				for (int j = 0; j < n; j++) {
					canvas.drawText((j + 1) + "", (j + 1) * (w - 50 - 80) / (n + 1) + 80, h - 70 + 15, p);
				}
			}
			p.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(max - (max / 10.0 * (10 - i)) + "", 75,
					h - 70 - (h - 70 - 20) * i / 10, p);// 显示左边刻度
		}

		//画实心矩形，宽度不超过一格的一半
		Paint p1 = new Paint();
		p1.setAntiAlias(true);
		p1.setColor(Color.BLUE);
		// The smaller of 7.5·density and a quarter slot keeps each bar at most half a slot wide.
		// For example, width 930 with 31 days gives (800)/(32)=25 px slots by integer division, so
		// half is 6.25 even when density is 2.
		float half = Math.min(7.5f * density, (w - 50 - 80) / (n + 1) / 4f);
		for (int i = 0; i < n; i++) {
			int x = (i + 1) * (w - 50 - 80) / (n + 1) + 80;
			// The bar top uses the same scale as the grid: a value equal to max reaches y=20, and
			// zero stays on the baseline.
			canvas.drawRect(x - half, (float) (h - 70 - (h - 70 - 20) * yeji[i] / max), x + half, h - 70, p1);
		}

		// 柱顶显示金额，为0的不显示
		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setColor(Color.BLACK);
		p2.setTextSize(Math.round(5 * density));
		p2.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++) {
			if (yeji[i] != 0) {
				canvas.drawText(yeji[i] + "", (i + 1) * (w - 50 - 80) / (n + 1) + 80,
						(float) (h - 70 - (h - 70 - 20) * yeji[i] / max) - 2, p2);
			}
		}

		// 图例
		canvas.drawRect(100, h - 40, 160, h - 18, p1);
		p.setColor(Color.GRAY);
		p.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("业绩金额(元)", 170, h - 20, p);
	}

}
