/*
 * Prompt OK handler that reads the EditText at click time, not at construction, so the page
 * receives whatever text the user has typed by then.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/** prompt对话框按确定：网页得到输入框中的文字。 */
final class JsPromptConfirmListener implements DialogInterface.OnClickListener
{
	final MyWebChromeClient	client;
	final JsPromptResult	result;
	final EditText			editText;

	JsPromptConfirmListener(MyWebChromeClient client, JsPromptResult result, EditText editText)
	{
		this.client = client;
		this.result = result;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// An empty field answers with an empty string instead of cancelling.
		result.confirm(editText.getText().toString());
	}
}
