/*
 * Inherits JsAlertKeyListener's consume-every-key behaviour with no changes.
 */
package com.ixvivel.lookguide;

/** 同JsAlertKeyListener。 */
final class JsConfirmKeyListener extends JsAlertKeyListener
{
	JsConfirmKeyListener(MyWebChromeClient client)
	{
		super(client);
	}
}
