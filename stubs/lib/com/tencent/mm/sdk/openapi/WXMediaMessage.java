/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which is not available here.
 * Only the members the app calls; the thumbnail is kept as given.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
	public Bitmap thumbImage;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		thumbImage = thumb;
	}
}
