/*
 * Handles the push SDK's result for an alias request. Success is recorded per alias in the
 * lookGuide preferences. A timeout (6002) schedules a retry through the application's handler, but
 * only while the network is connected. Any other code is only logged.
 */
package com.ixvivel.lookguide;

import android.content.Context;

import cn.jpush.android.api.TagAliasCallback;

import com.ixvivel.net.log.Logger;
import com.ixvivel.net.util.NetworkHelper;

import java.util.Set;

final class AliasResultCallback implements TagAliasCallback
{
	final WDYApplication	application;

	AliasResultCallback(WDYApplication application)
	{
		this.application = application;
	}

	@Override
	public final void gotResult(int code, String alias, Set<String> tags)
	{
		switch (code)
		{
		case 0:
			application.getSharedPreferences("lookGuide", Context.MODE_PRIVATE)
					.edit().putBoolean("setAliasSuccess" + alias, true).commit();
			Logger.d("JPush", "Set alias success-->" + alias);
			break;
		case 6002:
			Logger.d("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
			boolean isConnected = NetworkHelper.getInstance(application.getApplicationContext()).isConnected();
			if (isConnected)
			{
				// Message 101 carries the alias, and AliasRetryHandler resends it 60 000 ms later,
				// after which this callback receives the new outcome.
				application.handler.sendMessageDelayed(application.handler.obtainMessage(101, alias), 60 * 1000);
			} else
			{
				Logger.d("JPush", "No network");
			}
			break;
		default:
			Logger.e("JPush", "Failed with errorCode = " + code);
		}
	}
}
