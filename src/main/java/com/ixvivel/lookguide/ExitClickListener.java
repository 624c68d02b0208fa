/*
 * Dialog button handler that finishes the bound activity whichever button index it receives.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;

/** 退出对话框中按确定时关闭页面。 */
final class ExitClickListener implements DialogInterface.OnClickListener
{
	final APPWebActivity	activity;

	ExitClickListener(APPWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
