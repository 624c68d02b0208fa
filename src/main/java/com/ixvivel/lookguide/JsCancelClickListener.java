/*
 * Button handler that cancels the stored JsResult whichever button fired. JsPromptCancelListener
 * reuses it unchanged for prompt results.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** 对话框按取消：网页得到false（prompt得到null）。 */
class JsCancelClickListener implements DialogInterface.OnClickListener
{
	final MyWebChromeClient	client;
	final JsResult			result;

	JsCancelClickListener(MyWebChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		result.cancel();
	}
}
