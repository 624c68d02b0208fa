/*
 * Clears the push alias on web logout: it removes the per-uid success flag, then registers an
 * empty alias through the application's shared callback.
 */
package com.ixvivel.lookguide;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 网页退出登录后清除推送别名（设为空别名）和成功标记，下次登录重新设置。
 */
final class AliasClearRunnable implements Runnable
{
	final JavaScriptInterface	jsInterface;
	final String				uid;

	AliasClearRunnable(JavaScriptInterface jsInterface, String uid)
	{
		this.jsInterface = jsInterface;
		this.uid = uid;
	}

	@Override
	public final void run()
	{
		WDYApplication application = jsInterface.activity.app;
		// Without this removal, AliasSetRunnable would skip the next login for the same uid.
		application.getSharedPreferences("lookGuide", Context.MODE_PRIVATE).edit().remove("setAliasSuccess" + uid).commit();
		JPushInterface.setAliasAndTags(application.getApplicationContext(), "", null, application.aliasCallback);
	}
}
