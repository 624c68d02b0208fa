/*
 * Cancel listener for a dialog closed by cancel() rather than by a button. It answers the page
 * with a cancelled result so the pending call still ends.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** confirm或prompt对话框被取消时网页得到取消的结果。 */
final class JsCancelListener implements DialogInterface.OnCancelListener
{
	final MyWebChromeClient	client;
	final JsResult			result;

	JsCancelListener(MyWebChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		result.cancel();
	}
}
