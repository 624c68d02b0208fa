/*
 * Runs the delayed alias retries that AliasResultCallback schedules: message 101 resends the alias
 * it carries, and any other message is only logged.
 */
package com.ixvivel.lookguide;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.ixvivel.net.log.Logger;

final class AliasRetryHandler extends Handler
{
	final WDYApplication	application;

	AliasRetryHandler(WDYApplication application)
	{
		this.application = application;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 101:
			Logger.i("JPush", "Set alias in handler.");
			// Tags are null and the result goes back to application.aliasCallback, so another
			// timeout schedules another retry.
			JPushInterface.setAliasAndTags(application.getApplicationContext(), (String) msg.obj, null, application.aliasCallback);
			break;
		default:
			Logger.d("JPush", "Unhandled msg - " + msg.what);
		}
	}
}
