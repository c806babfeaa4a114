/*
 * Loads and stores the app settings as a Java properties file in internal storage. loadConfig
 * reads that file when it exists. Otherwise it loads the bundled asset defaults and writes them
 * out through saveConfig, so later loads read the file. Both methods are synchronized on the
 * class, so seeding defaults cannot interleave with another save.
 */
package com.altaro.yejitong.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 读写应用配置文件 files/branchData.txt；文件不存在时从 assets 中的默认配置重新生成
 */
public class PropertiesUtil {
	private static final String TAG = "PropertiesUtil";
	// 配置文件名（注销时 SettingActivity 删除该文件）
	private static final String CONFIG_FILE = "branchData.txt";
	// 随应用发布的默认配置
	private static final String DEFAULT_CONFIG = "default_config.properties";

	/**
	 * 读取配置，从不返回 null
	 */
	public static synchronized Properties loadConfig(Context context) {
		Properties prop = new Properties();
		File file = new File(context.getFilesDir(), CONFIG_FILE);
		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				prop.load(in);
			} else {
				//首次运行或注销后：载入默认配置并保存
				in = context.getAssets().open(DEFAULT_CONFIG);
				prop.load(in);
				saveConfig(context, prop);
			}
		} catch (Exception e) {
			Log.e(TAG, "读取配置失败：" + e.getMessage());
		} finally {
			close(in);
		}
		return prop;
	}

	/**
	 * 保存配置
	 */
	public static synchronized void saveConfig(Context context, Properties prop) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(context.getFilesDir(), CONFIG_FILE));
			prop.store(out, null);
		} catch (Exception e) {
			Log.e(TAG, "保存配置失败：" + e.getMessage());
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
