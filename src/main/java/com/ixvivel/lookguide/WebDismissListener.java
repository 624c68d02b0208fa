/*
 * Dismiss listener that forwards every close of the upload dialog, whether by button or by cancel,
 * to APPWebActivity's static onUploadDialogDismissed for the bound activity.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;

/** 上传对话框关闭时通知APPWebActivity。 */
final class WebDismissListener implements DialogInterface.OnDismissListener
{
	final APPWebActivity	activity;

	WebDismissListener(APPWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		APPWebActivity.onUploadDialogDismissed(activity);
	}
}
