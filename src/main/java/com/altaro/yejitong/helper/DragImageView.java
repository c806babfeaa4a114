/*
 * Moves its picture through a Matrix to fit, pan and pinch-zoom. fitImage scales the image to fit
 * the visible area and centres it; it reruns when either area dimension is set or the view changes
 * size. onTouchEvent copies the matrix into savedMatrix at each gesture start and rebuilds the
 * live matrix from that copy on every move, so offsets and scale ratios are always measured from
 * the gesture start. A touch that never passes the slop becomes a click, and releasing below the
 * fit scale snaps back to the fitted layout.
 */
package com.altaro.yejitong.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片控件。
 * 图片先按屏幕(或控件)大小居中铺满，单指拖动，双指缩放(最多放大到4倍)，轻点交给点击监听。
 */
public class DragImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_ZOOM = 4f;

	private Activity mActivity;// 宿主页面
	private int screen_W, screen_H;// 可见区域的宽高

	/**
	 * matrix is the live image matrix; savedMatrix is the snapshot taken when a drag or zoom
	 * begins.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Scale at which the whole image just fits the area; zooming is capped at four times this.
	 */
	private float fitScale = 1f;
	private int mode = NONE;
	/**
	 * Becomes true once a drag passes touch slop or a pinch starts; on release it separates a
	 * click from a gesture.
	 */
	private boolean moved;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;
	private int touchSlop;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the MATRIX scale type makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitImage();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// 屏幕宽高未给出(不大于0)时用控件自身的宽高
	private int areaWidth() {
		return screen_W > 0 ? screen_W : getWidth();
	}

	private int areaHeight() {
		return screen_H > 0 ? screen_H : getHeight();
	}

	/**
	 * 按可见区域等比缩放图片并居中
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		int w = areaWidth();
		int h = areaHeight();
		if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// The smaller ratio keeps the whole image visible. For example, 2000×1000 in a 1000×1000
		// area scales by 0.5 to 1000×500, then shifts down 250 to centre.
		fitScale = Math.min((float) w / dw, (float) h / dh);
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((w - dw * fitScale) / 2, (h - dh * fitScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Pinches that start with fingers under 10 px apart are ignored, which also keeps
			// oldDist, later a divisor, away from zero.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					moved = true;
				}
				if (moved) {
					matrix.set(savedMatrix);
					// Translating the saved matrix means dx and dy are the total movement since
					// the first touch, not per event.
					matrix.postTranslate(dx, dy);
					setImageMatrix(matrix);
				}
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					float current = getScale(savedMatrix) * scale;
					// 缩放限制在铺满大小到4倍之间
					if (current > fitScale * MAX_ZOOM) {
						// Only the upper bound is applied while pinching. For example, fit 0.5,
						// saved 1.5 and ratio 2 give 3.0, above the 2.0 cap, so scale becomes
						// 2.0/1.5 ≈ 1.33. Shrinking below fit is corrected on release.
						scale = fitScale * MAX_ZOOM / getScale(savedMatrix);
					}
					matrix.postScale(scale, scale, mid.x, mid.y);
					setImageMatrix(matrix);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends zooming; the remaining finger does not drag until a
			// new down event.
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			} else if (getScale(matrix) < fitScale) {
				fitImage();
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// Consuming every event keeps the later MOVE and UP events coming to this view.
		return true;
	}

	private float getScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		// Reads only the horizontal scale; every scale applied here is uniform, so it stands for
		// both axes.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Distance between pointers 0 and 1; it is called only on a second pointer down or while in
	 * ZOOM, so two pointers exist.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
