/*
 * Passes a JsPromptResult, which is a JsResult, to the inherited cancel-on-click behaviour
 * unchanged.
 */
package com.ixvivel.lookguide;

import android.webkit.JsPromptResult;

/** 同JsCancelClickListener。 */
final class JsPromptCancelListener extends JsCancelClickListener
{
	JsPromptCancelListener(MyWebChromeClient client, JsPromptResult result)
	{
		super(client, result);
	}
}
