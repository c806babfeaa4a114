/*
 * Shows a splash screen, then after a 2000 ms delay sends the user to the login screen or the main
 * screen according to the stored configuration. onCreate posts the delayed redirect, loads the
 * properties and, when external storage is not mounted, looks for a usable picture folder among
 * the configured test paths. redirectTo fills in default server addresses when none is stored,
 * then picks the next activity by whether USER_NAME is empty. onDestroy removes the posted
 * runnable.
 */
package com.altaro.yejitong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import com.altaro.yejitong.helper.PropertiesUtil;

import java.io.File;
import java.util.Properties;

/**
 * 启动画面
 *
 */
public class WelcomeActivity extends Activity{

	/**
	 * Defaults written to the configuration by redirectTo, and only when WEBSERVICE_IP is stored
	 * as empty.
	 */
	private static final String WEBSERVICE_IP = "203.0.113.10"; 
	private static final String WEBSERVICE_PORT = "18094";
	private static final String SOCKET_IP = "203.0.113.10";
	private static final String SOCKET_PORT = "18082";
	// 延时时间长度
	private static final long SPLASH_DELAY_MILLIS = 2000L;
	private String userName;//用户名
	private Properties prop;//存放默认变量
	private final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 停留2秒后跳转到页面
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 跳转界面
				redirectTo();
			}
		}, SPLASH_DELAY_MILLIS);
		prop = PropertiesUtil.loadConfig(this);
		//测试图片路径
		int pathNum = Integer.parseInt(prop.getProperty("TEST_PATH_NUM"));
		String [] testPaths = new String[pathNum];
		for(int i = 0; i < testPaths.length; i++){
			testPaths[i] = prop.getProperty("TEST_PATH" + (i + 1));
		}
		String state = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(state)){
			Log.d("WELCOME", "该机无内存卡！");
			// The first path that exists as a directory wins and is saved at once; the toast shows
			// only when the last path also fails and PIC_SAVE_PATH still holds "no path".
			for(int i = 0; i < testPaths.length; i++){
				File file = new File(testPaths[i]);
				if(file.exists() && file.isDirectory()){
					//读取成功，保存图片存放路径
					prop.put("PIC_SAVE_PATH", testPaths[i]);
					//保存该存储路径
					PropertiesUtil.saveConfig(this, prop);
					Log.d("WELCOME", "图片保存路径：" + prop.getProperty("PIC_SAVE_PATH"));
					break;
				}else if(i == testPaths.length - 1){
					if(prop.get("PIC_SAVE_PATH").equals("no path")){
						//未找到图片存方位置
						Log.d("WELCOME", "未找到图片存储位置");
						Toast.makeText(this, getResources().getString(R.string.no_pic_area), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	private void redirectTo() {
		String serviceIp =prop.getProperty("WEBSERVICE_IP");
		Log.d("WELCOME", "111填充的webserceIp：" + prop.getProperty("WEBSERVICE_IP"));
		if(serviceIp.equals("")){
			prop.put("WEBSERVICE_IP", WEBSERVICE_IP);
			prop.put("WEBSERVICE_PORT", WEBSERVICE_PORT);
			prop.put("SOCKET_IP", SOCKET_IP);
			prop.put("SOCKET_PORT", SOCKET_PORT);
			PropertiesUtil.saveConfig(this, prop);
		}
		userName = prop.getProperty("USER_NAME");
		Log.e("WELCOME", "userName:" + userName);
		// Both branches finish this activity, so back does not return to the splash.
		if(userName.equals("")){ //用户未登陆
			Intent it = new Intent(this, LoginActivity.class);
			this.startActivity(it);
			this.finish();
		}else{ //用户已登陆
			Intent intent = new Intent(this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing callbacks keeps the delayed redirect from firing after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press ends the whole process; every other key returns false without calling
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			System.exit(0); 
			return true; 
		} 
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}
}
