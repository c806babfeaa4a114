/*
 * Full-screen landscape scanner that feeds camera preview frames to ZXing and returns the first
 * decoded text. The camera is opened and previewing in onResume and released in onPause, while the
 * surface callbacks track whether a display surface exists. Whichever of camera and surface
 * arrives second attaches the preview display. Frames are decoded in the preview callback until
 * one succeeds; then a flag stops further work, a beep plays, and the activity finishes with
 * RESULT_OK. The cancel button finishes with RESULT_CANCELED.
 */
package com.altaro.yejitong.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.altaro.yejitong.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描条码：打开摄像头预览，逐帧用zxing解码，成功后响一声并把条码放在extra "result"中返回。
 * 取景框viewfinder_view只是一块半透明的占位视图（替代原取景框绘制），不画扫描线和结果点。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	/**
	 * Set on the first successful decode, so frames delivered before finish completes are dropped.
	 */
	private boolean decoded = false;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 横屏时预览方向与摄像头一致，条码横放即可识别
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.camera);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open returns the first back-facing camera; a throw or a device without one
			// leaves camera null.
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Preview callbacks arrive on the thread that opened the camera, here the main thread, so
		// decoding runs there.
		camera.setPreviewCallback(this);
		camera.startPreview();
		// 预览开始后仍可设置一次显示的Surface
		if (hasSurface) {
			setDisplay();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopping so no frame reaches a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Null marks the camera as gone, so surfaceCreated does not attach a display to it.
			camera = null;
		}
		super.onPause();
	}

	private void setDisplay() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			setDisplay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; the camera itself is released in onPause.
		hasSurface = false;
	}

	/**
	 * 预览帧为NV21格式，前 宽×高 个字节是亮度，直接交给zxing；解不出来就等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// The whole frame is the crop area: a 640×480 preview reads its first 307200 bytes as
			// luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false);
			// A failure to find a code throws, is caught below, and the next frame is tried.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			handleDecode(result.getText());
		} catch (Exception e) {
			// 本帧未找到条码
		} finally {
			reader.reset();
		}
	}

	private void handleDecode(String text) {
		Log.d("CAPTURE", "扫描结果：" + text);
		playBeep();
		Intent intent = new Intent();
		// Callers read the decoded text from the extra named result.
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void playBeep() {
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			// The player releases itself when playback ends, so no reference has to outlive
			// finish.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}
}
