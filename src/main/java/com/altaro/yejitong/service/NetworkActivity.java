/*
 * Base activity that, on each start, gives the shared ServiceClient its class loader and starts
 * two background services, and that stops that client when the activity is destroyed.
 */
package com.altaro.yejitong.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**  
 * @ClassName: NetworkActivity 
 * @Description: 联网Activity的抽象类，后台联网处理相关操作时，
 */
public abstract class NetworkActivity extends Activity {
	@Override
	protected void onStart() {
		super.onStart();
		ServiceClient serviceClient = ServiceClient.getInstance(this);
		serviceClient.setClassLoader(this.getClassLoader());
		// Starting a service that is already running only delivers another start command and does
		// not create a second instance.
		Intent intent = new Intent(this, WebWorkService.class);
		startService(intent);
		intent = new Intent(this, OfflineReqService.class);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		Log.v("activity", "Prepare to call onDestroy");
		ServiceClient serviceClient = ServiceClient.getInstance(this);
		serviceClient.stop();
		super.onDestroy();
	}
}
