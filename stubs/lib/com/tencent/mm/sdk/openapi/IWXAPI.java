/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which is not available here.
 * Only the members the app calls. Nothing is sent to WeChat: see WXAPIFactory.lastReq.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
