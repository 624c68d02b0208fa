package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** confirm对话框被取消时网页得到false。 */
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
