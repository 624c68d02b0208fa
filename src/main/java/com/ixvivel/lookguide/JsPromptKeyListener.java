/*
 * Same key-swallowing behaviour, inherited with nothing overridden.
 */
package com.ixvivel.lookguide;

/** 同JsAlertKeyListener。 */
final class JsPromptKeyListener extends JsAlertKeyListener
{
	JsPromptKeyListener(MyWebChromeClient client)
	{
		super(client);
	}
}
