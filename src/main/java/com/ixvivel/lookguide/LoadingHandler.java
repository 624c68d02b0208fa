/*
 * Ends the loading screen the same way for any message: it opens APPWebActivity on the portal home
 * link, cancels the automatic update check and finishes LoadingActivity.
 */
package com.ixvivel.lookguide;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler
{
	final LoadingActivity	activity;

	LoadingHandler(LoadingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Intent i = new Intent(activity, APPWebActivity.class);
		i.putExtra("link", "http://portal.example/app_guide_home");
		activity.startActivity(i);
		activity.cancelAutoCheckUpdate();
		activity.finish();
	}
}
