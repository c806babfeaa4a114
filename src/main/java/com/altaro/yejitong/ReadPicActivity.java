/*
 * Shows a full-screen bitmap, passed as the "bitmap" extra, in a DragImageView and closes on a
 * tap. After the first layout it gives the view the usable screen size, which is the window height
 * minus the status bar.
 */
package com.altaro.yejitong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.altaro.yejitong.helper.DragImageView;

/**
 * 查看图片的界面
 * 
 */
public class ReadPicActivity extends Activity {

	private ViewTreeObserver viewTreeObserver;
	private int window_width, window_height;// 窗口的宽度和高度
	private int state_height;// 状态栏的高度
	private DragImageView dragImageView;// 自定义控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_read_pic);
		window_width = getWindowManager().getDefaultDisplay().getWidth();
		window_height = getWindowManager().getDefaultDisplay().getHeight();
		Bitmap bitmap = getIntent().getExtras().getParcelable("bitmap");
		dragImageView = (DragImageView) findViewById(R.id.div_main);
		dragImageView.setImageBitmap(bitmap);
		dragImageView.setmActivity(this);
		viewTreeObserver = dragImageView.getViewTreeObserver();
		// The status bar height is only known once the window has been laid out, so it is read in
		// the first layout pass. The state_height == 0 guard keeps this from repeating. For
		// example, a height of 1280 with a 50 px status bar passes 1230.
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (state_height == 0) {
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							dragImageView.setScreen_H(window_height
									- state_height);
							dragImageView.setScreen_W(window_width);
						}
					}
				});
		dragImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any tap on the image closes the viewer.
				ReadPicActivity.this.finish();

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.read_pic, menu);
		return true;
	}
}
