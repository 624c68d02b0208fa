/*
 * Shows short messages through one reused Toast built with the first context, so a new message
 * replaces the text of the existing toast instead of creating another.
 */
package com.ixvivel.lookguide.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
	private static Toast	toast;

	public static void showToast(Context context, String msg)
	{
		if (toast == null)
		{
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else
		{
			toast.setView(toast.getView());
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
