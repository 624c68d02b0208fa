/*
 * One instance per button, fixed at construction with the origin, the callback and the allow value
 * to pass on.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/** 定位询问对话框的按钮：按用户的选择允许或拒绝网页获取位置。 */
final class GeolocationClickListener implements DialogInterface.OnClickListener
{
	final String							origin;
	final GeolocationPermissions.Callback	callback;
	final boolean							allow;

	GeolocationClickListener(String origin, GeolocationPermissions.Callback callback, boolean allow)
	{
		this.origin = origin;
		this.callback = callback;
		this.allow = allow;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The third argument, false, means the choice is not retained beyond the current page.
		callback.invoke(origin, allow, false);
	}
}
