/*
 * 替代品：极光推送服务的简单替身。不连接推送服务器，把请求写到日志，
 * 并在主线程以code 0（设置成功）回调。
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public final class JPushInterface
{
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback)
	{
		Log.i("JPushInterface", "setAliasAndTags alias=" + alias);
		// Always calls back 0; real JPush asks its servers first.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
