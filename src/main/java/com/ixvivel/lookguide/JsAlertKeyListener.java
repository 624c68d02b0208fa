/*
 * Reports every key as handled, so neither Back nor any other key gets the dialog's default
 * handling.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 屏蔽网页对话框的按键，对话框只能由按钮关闭并应答网页。 */
class JsAlertKeyListener implements DialogInterface.OnKeyListener
{
	final MyWebChromeClient	client;

	JsAlertKeyListener(MyWebChromeClient client)
	{
		this.client = client;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return true;
	}
}
