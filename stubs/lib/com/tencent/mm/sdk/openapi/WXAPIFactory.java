/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which is not available here.
 * Only the members the app calls. The share would go to the WeChat app, which is not here:
 * sendReq keeps the last request in lastReq so a run or a test can read what would have been shared.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** The last request passed to sendReq (null before any). */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}
