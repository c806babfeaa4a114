/*
 * Click handler for a progress dialog button. It closes the dialog and passes the stored request
 * ID to ServiceClient.removeReqId for this activity.
 */
package com.altaro.yejitong.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.altaro.yejitong.service.ServiceClient;

/**
 * 进度对话框的"返回"按钮：关闭对话框，并丢弃该请求的回调，迟到的回复不再交给页面
 */
public class SureButtonListener implements DialogInterface.OnClickListener {
	private ProgressDialog dialog;
	private Activity activity;
	private int refreshId;

	public SureButtonListener(ProgressDialog dialog, Activity activity, int refreshId) {
		this.dialog = dialog;
		this.activity = activity;
		this.refreshId = refreshId;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		// Dismissing first closes the dialog even if the call below throws.
		dialog.dismiss();
		ServiceClient.getInstance(activity).removeReqId(refreshId);
	}
}
