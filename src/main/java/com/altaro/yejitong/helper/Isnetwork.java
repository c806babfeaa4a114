/*
 * Reports whether the system's active network exists and is connected, treating no active network
 * as offline. It checks only device connectivity, not whether any server answers.
 */
package com.altaro.yejitong.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前是否有可用的网络连接
 */
public class Isnetwork {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
