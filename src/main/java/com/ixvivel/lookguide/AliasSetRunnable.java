/*
 * Registers uid as the push alias unless the lookGuide preferences already hold true for this uid.
 * The result goes to the application's aliasCallback.
 */
package com.ixvivel.lookguide;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 网页登录后把uid设为推送别名；AliasResultCallback记下成功标记后不再重复设置。
 */
final class AliasSetRunnable implements Runnable
{
	final JavaScriptInterface	jsInterface;
	final String				uid;

	AliasSetRunnable(JavaScriptInterface jsInterface, String uid)
	{
		this.jsInterface = jsInterface;
		this.uid = uid;
	}

	@Override
	public final void run()
	{
		WDYApplication application = jsInterface.activity.app;
		// The key is the uid appended to the prefix, so uid u1 gives setAliasSuccessu1. A missing
		// key reads as false, so a first login always sends the alias.
		if (!application.getSharedPreferences("lookGuide", Context.MODE_PRIVATE).getBoolean("setAliasSuccess" + uid, false))
		{
			JPushInterface.setAliasAndTags(application.getApplicationContext(), uid, null, application.aliasCallback);
		}
	}
}
