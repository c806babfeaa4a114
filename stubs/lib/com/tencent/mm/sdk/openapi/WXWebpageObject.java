/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which is not available here.
 * Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
