/*
 * Static helpers that turn a local file or a URL into a Bitmap. decodeFile downsamples by powers
 * of two, and getImageBitmap fetches over HTTP with 10-second connect and read timeouts.
 * getSalesImage adds a PNG file cache on top of getImageBitmap: it decodes the cached file first
 * and downloads only when the file is missing or unreadable.
 */
package com.altaro.yejitong.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载工具，及本地图片的缩小解码
 */
public class ImageUtil {

	/**
	 * 按采样率缩小解码本地图片，宽高都不超过maxSize，文件不存在或无法解码时返回null
	 */
	public static Bitmap decodeFile(String path, int maxSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The first pass only fills outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeFile(path, opt);
		int size = Math.max(opt.outWidth, opt.outHeight);
		opt.inSampleSize = 1;
		// Doubles the sample size until the longer side fits. For example, 3000 px with maxSize
		// 800: 3000/2=1500 and 3000/4=750, so inSampleSize is 4.
		while (size / opt.inSampleSize > maxSize) {
			opt.inSampleSize *= 2;
		}
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 从网络地址下载图片，失败时返回null
	 */
	public static Bitmap getImageBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 促销图片：先读本地缓存 dir/sales/name.png，没有则下载并保存到该位置
	 */
	public static Bitmap getSalesImage(String url, String dir, String name) {
		File file = new File(dir + "/sales/" + name + ".png");
		if (file.exists()) {
			Bitmap cached = BitmapFactory.decodeFile(file.getPath());
			if (cached != null) {
				return cached;
			}
		}
		Bitmap bitmap = getImageBitmap(url);
		if (bitmap == null) {
			return null;
		}
		try {
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// 保存失败时仍然显示下载到的图片
			Log.e("ImageUtil", "保存促销图片失败：" + file.getPath());
		}
		return bitmap;
	}
}
