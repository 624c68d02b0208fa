/*
 * Button handler that confirms the stored JsResult whichever button fired. For a confirm dialog
 * the page then sees true, and an alert simply returns.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** confirm对话框按确定：网页得到true。 */
final class JsConfirmClickListener implements DialogInterface.OnClickListener
{
	final MyWebChromeClient	client;
	final JsResult			result;

	JsConfirmClickListener(MyWebChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		result.confirm();
	}
}
