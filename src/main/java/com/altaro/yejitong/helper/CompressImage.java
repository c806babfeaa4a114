/*
 * Shrinks a photo file in place: getBitmap reads only the picture's bounds, picks a subsampling
 * factor from its shorter side and decodes at that factor. compressImage then lowers JPEG quality
 * until the encoding fits the size limit, decodes those bytes back, and overwrites filePath with a
 * quality-50 JPEG of them. The screen size is only logged and does not affect the result.
 */
package com.altaro.yejitong.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
	private Activity context;
	private Bitmap bm;
	/**
	 * Read for decoding, then overwritten by compressImage, so the original photo is replaced.
	 */
	private String filePath;

	public CompressImage(Activity context,String filePath) {
		this.filePath = filePath;
		this.context = context;
	}

	/**
	 * 按图片尺寸选择采样率解码图片，再压缩质量并写回原文件
	 */
	public Bitmap getBitmap() throws Exception {

		//	实例化拍摄图片属性
		BitmapFactory.Options opt = new BitmapFactory.Options();	
		//	设置为true之后，只获取图片尺寸，不返回图片对象
		opt.inJustDecodeBounds=true;
		//	只解析图片尺寸
		BitmapFactory.decodeFile(filePath, opt);
		//	获得拍摄图片的宽度
		int picWidth = opt.outWidth;
		//	获取获得拍摄图片的高度
		int picHeight = opt.outHeight;
		//	实例化屏幕参数属性
		WindowManager windowManager = context.getWindowManager();
		//	获取当前屏幕参数
		Display display = windowManager.getDefaultDisplay();
		//	获得当前屏幕的宽度
		int screenWidth = display.getWidth();
		//	获得当前屏幕的高度
		int screenHeight = display.getHeight();
		//	打印读取到的照片宽度
		Log.e("TAG", "图片宽度：" + picWidth);
		//	打印读取到的照片高度
		Log.e("TAG", "图片高度：" + picHeight);
		//	打印读取到的屏幕宽度
		Log.e("TAG", "屏幕宽度：" + screenWidth);
		//	打印读取到的屏幕高度
		Log.e("TAG", "屏幕高度：" + screenHeight);
		//	采样率，默认为2
		opt.inSampleSize = 2;
		//	判断长宽比例
		if(picWidth > picHeight){
			//	宽 > 高，横向
			if (picHeight >2000) {
				//	压缩比例为原来的	1/3
				opt.inSampleSize = 3;

			}
			else if (picHeight >1500) {
				//	压缩比例为原来的	1/2
				opt.inSampleSize = 2;

			}else {
				//	压缩比例为原来的	1:1	(不压缩)
				opt.inSampleSize = 1;
			}
		}else{
			//	宽 =< 高，纵向
			if (picWidth >2000) {
				//	压缩比例为原来的	1/3
				opt.inSampleSize = 3;

			}
			else if (picWidth >1500) {
				//	压缩比例为原来的	1/2
				opt.inSampleSize = 2;

			}else {
				//	压缩比例为原来的	1:1	(不压缩)
				opt.inSampleSize = 1;
			}
		}
		//	打印最后的压缩比例
		Log.e("TAG", "缩放比例：" + opt.inSampleSize);
		//	设置为false后可以获取图片对象
		opt.inJustDecodeBounds=false;
		//	按采样率解码图片
		bm = BitmapFactory.decodeFile(filePath, opt);
		//	解码器会把采样率向下取为2的幂，此时再缩放到原图的	1/3
		if (bm != null && opt.inSampleSize == 3 && bm.getWidth() > picWidth / 3) {
			// Example: a 4000x3000 photo gets inSampleSize 3 and decodes at 2000x1500; that is
			// wider than 1333, so it is rescaled to 1333x1000 and the larger decode is recycled.
			Bitmap decoded = bm;
			bm = Bitmap.createScaledBitmap(decoded, picWidth / 3, picHeight / 3, true);
			decoded.recycle();
		}
		return compressImage(bm, 80);// 压缩图片大小到	80	kb
	}


	
	/**
	 * 图片质量压缩
	 * 
	 * @param image
	 * 
	 * @param size
	 * 
	 * @return
	 * 
	 * @throws FileNotFoundException
	 * 
	 *             查找文件异常
	 * 
	 */

	@SuppressLint("NewApi")
	private Bitmap compressImage(Bitmap image, int size) throws FileNotFoundException {

		Bitmap bitmap =null;
		Log.e("TAG", "调用compressImage处理图片");
		
		if (image !=null) {
				
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
			try {
	
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	
			} catch (Exception e) {
	
				e.printStackTrace();
	
			}
	
			int options = 100;
	
			Log.e("TAG", "图片原始大小：" + baos.toByteArray().length / 1024);
	
			// Sizes are whole kilobytes by integer division, so with size 80 anything up to 82943
			// bytes passes. Quality goes 100, 85, 70, 55, 40, 25, 10, 7, 4; the next step reaches
			// 1 and breaks, so the result may still exceed the limit.
			while (baos.toByteArray().length / 1024 > size) {
	
				if (options <= 10 && baos.toByteArray().length / 1024 > size) { // 质量已很低时改为小步递减
	
					options -= 3;
	
				}else {
	
					options -= 15; //	每次都减少	15

				}

				if (options <= 1)
					break;
	
				// Without the reset, each attempt would be appended to the previous bytes and the
				// check would measure all attempts together.
				baos.reset();
	
				Log.e("TAG", "图片质量：" + options);
	
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
	
				Log.e("TAG", "图片大小：" + baos.toByteArray().length / 1024);
	
			}

			Log.d("PIC_COMPRESS", "%&%&&$$^$%$^$^%&%&%&%^$opt:" + options);
	
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
	
			// The caller gets this decode of the loop's bytes, not the file written below.
			bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	
			// Opening the stream truncates the photo; a FileNotFoundException propagates out of
			// getBitmap.
			FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
	
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
			} finally {
				try {
					// Closing in finally releases the file even if compress throws.
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			
		}else{
			
			Log.d("PIC_COMPRESS", "拍照失误，图片为空！！！");
			
		}
		
		// Null when the input image was null.
		return bitmap;
		
	}
}
