/*
 * Draws twelve monthly pairs of goal and actual bars. getdate stores both arrays and a density and
 * requests a redraw. onDraw rounds each array's maximum up to an axis top and keeps the larger,
 * then draws eleven grid lines with labels, month names, a bar pair per month, a legend and bar
 * values. Both arrays start as zeros, so a draw before getdate shows an empty grid.
 */
package com.altaro.yejitong.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

public class CounterView extends View {
	
	private int mCount;
	private float density;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mBounds = new Rect();
	/**
	 * Its count of 12 sets the 13 equal divisions used for every x position.
	 */
	String[] textforx={"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
	double[] goal = {0,0,0,0,0,0,0,0,0,0,0,0};
	double[] yeji={0,0,0,0,0,0,0,0,0,0,0,0};
	
	private int gg;
	
	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Keeps the caller's arrays by reference; postInvalidate allows calls from off the UI thread.
	 */
	public void getdate(double[] target,double[] yeji,float density){

		int[] y1 = new int[target.length];
		for (int i = 0; i < target.length; i++) {
			if (target[i]==0) {
				y1[i] = 0;
			}else{
				y1[i] = (int) target[i];
			}
		}
		goal=target;
		this.yeji=yeji;
		this.density = density;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		double max1 = getMax(goal);
		double max3 = getMax(yeji);
		String s,s1,s2;
		double max, max2;
		  //打印数组内容
		for (int i = 0; i < goal.length; i++) {
			System.out.print(goal[i]+"split");
		}
		  //打印数组内容
		for (int i = 0; i < yeji.length; i++) {
			System.out.print(yeji[i]+"split");
		}
			
		// Below 10000 the top is 10000; otherwise it is the leading digit plus one, times ten for
		// each further digit. Example: 23456.7 becomes "23456.0", 2 gives 3, and length 7 minus 3
		// gives four multiplications, so 30000; 95000 gives 100000.
		if(max1<10000){
			
			max = 10000;
			
		}else{
			
			s = String.valueOf((long) max1) + ".0";
			
			s1 = s.substring(0, 1);
			
			max = Integer.valueOf(s1)+1;
			
			for (int i = 0; i < s.length()-3; i++) {
				
				max = max*10;
				
			}
			
		}
		
		
		if(max3<10000){
			
			max2 = 10000;
			
		}else{
			
			s = String.valueOf((long) max3) + ".0";
			
			s2 = s.substring(0, 1);
			
			max2 = Integer.valueOf(s2)+1;
			
			for (int i = 0; i < s.length()-3; i++) {
				
				max2 = max2*10;
				
			}
			
		}
		
			
		
		System.out.println("max=="+max1);
		
		System.out.println("max2=="+max2);
		
		// One shared top scales both series, so their bars compare directly.
		if(max<max2){
			
			max = max2;
			
		}	
		
		System.out.println("你好"+max);
		
		int h = this.getHeight();
		
		int w = this.getWidth();
		
		Paint p = new Paint();
		
		p.setAntiAlias(true);//去除锯齿
		
		for (int i = 0; i <= 10; i++) {
			
			p.setColor(Color.GRAY);
			
			canvas.drawLine(80, h - 70 - (h - 70 - 20)*i/10,w - 50, h - 70 - (h - 70 - 20)*i/10, p);  //横向网格线 
			
			if (i == 0) {
				
				p.setColor(Color.GRAY);
				
				for (int j = 0; j < textforx.length; j++) {
					
					p.setTextSize(Math.round(6 * density));
					p.setTypeface(Typeface.DEFAULT_BOLD);
					p.setTextAlign(Paint.Align.CENTER);
					
					// Month j is centered at (j + 1) * (w - 130) / 13 + 80, in int arithmetic.
					canvas.drawText(textforx[j], (j+1)*(w-50-80) / (textforx.length + 1) + 80, h - 70 + 15, p);

				}
				
			}
			
			// Equals max * i / 10, so with max 30000 the labels read 0.0, 3000.0 up to 30000.0.
			canvas.drawText(max - (max / 10.0 * (10 - i)) + "", 50,
					h - 70 - (h - 70 - 20)*i/10, p);// 显示左边刻度
			
		}
		
		
		//画实心矩形
				Paint p3 = new Paint();
				Paint p7 = new Paint();
				p3.setAntiAlias(true);
		        p7.setAntiAlias(true);
		        
				for (int i = 0; i < goal.length; i++) {
					
					p.setColor(Color.RED);
					p3.setColor(Color.GRAY);
					p7.setColor(Color.BLUE);
					if (max == 0) {
						
						Toast.makeText(getContext(), "尚未卖出任何品牌", Toast.LENGTH_SHORT).show();
						
					} else {
						
						// Height is (h - 90) * goal / max, so a goal equal to max reaches the top
						// line. Width is 15 * density left of center, which is 30 px at density 2.
						canvas.drawRect((i+1)*(w-50-80) / (textforx.length + 1)+80-15*density, h-70, (i+1)*(w-50-80) / (textforx.length + 1)+80, 
								(float)(h-70 - (h - 70 - 20)*goal[i]/max),p);
						
					}
					
					canvas.drawRect(100, h-18, 160, h-40,p7);
					
					p.setTextSize(Math.round(6 * density));
					p.setTypeface(Typeface.DEFAULT_BOLD);
					p.setTextAlign(Paint.Align.LEFT);
					p3.setTextSize(Math.round(6 * density));
					p3.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText("业绩金额(元)", 170, h - 20, p3);
					

				}
				
				//画第二组实心矩形
				Paint p1 = new Paint();
				Paint p2 = new Paint();
				Paint p4 = new Paint();
				p1.setAntiAlias(true);
		        p2.setAntiAlias(true);
		        p4.setAntiAlias(true);
		        
				for (int i = 0; i < yeji.length; i++) {
					
					p1.setColor(Color.BLUE);
					p4.setColor(Color.RED);
					if (max == 0) {
						
						Toast.makeText(getContext(), "尚未卖出任何品牌", Toast.LENGTH_SHORT).show();
						
					} else {
						
						// Actual bars mirror the goal bars on the right of the same center.
						canvas.drawRect((i+1)*(w-50-80) / (textforx.length + 1)+80, h-70, 
								(i+1)*(w-50-80) / (textforx.length + 1)+80+15*density, 
								(float)(h-70 - (h - 70 - 20)*yeji[i]/max),p1);
						
					}
					
					canvas.drawRect(500, h-18, 560, h-40,p4);

					p1.setTextSize(Math.round(6 * density));
					p1.setTypeface(Typeface.DEFAULT_BOLD);
					p1.setTextAlign(Paint.Align.LEFT);
					p2.setColor(Color.BLACK);
					p2.setTextSize(Math.round(6 * density));
					p2.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText("目标金额(元)", 570, h - 20, p2);
					
				}
				
					for (int i = 0; i < goal.length; i++) {
						
						p1.setColor(Color.BLACK);
						p1.setTextSize(Math.round(6 * density));
						p1.setTypeface(Typeface.DEFAULT_BOLD);
						p1.setTextAlign(Paint.Align.RIGHT);
						
						if (max != 0) {
							
							// Goal values are right-aligned and actual values left-aligned at the
							// center, each at the top of its own bar.
							canvas.drawText(goal[i] + "", (i+1) * (w-50-80) / (textforx.length + 1) +80, 
									 (float)(h - 70 - (h - 70 - 20)*goal[i]/max), p1);
							
						}
						
					}
						
					for (int i = 0; i < yeji.length; i++) {
						
							p1.setColor(Color.BLACK);
							p1.setTextAlign(Paint.Align.LEFT);
							p1.setTextSize(Math.round(6 * density));
							p1.setTypeface(Typeface.DEFAULT_BOLD);
							
							if (max != 0) {	
								
								canvas.drawText(yeji[i] + "", (i+1) * (w-50-80) / (textforx.length + 1) +80, 
										 (float)(h - 70 - (h - 70 - 20)*yeji[i]/max), p1);
								
							}
							
					}
		
		canvas.save();
		
	}

	//获取数组中的最大值 
	public static double getMax(double[] arr){
		// An empty array throws ArrayIndexOutOfBoundsException.
		double max = arr[0];
		for(int x=1;x<arr.length; x++){
			if(arr[x]>=max){
				max = arr[x] ;
			}
		}
		return max;
		}

}
