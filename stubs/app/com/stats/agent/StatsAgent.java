/*
 * 替代品：使用统计服务的简单替身，不上报，只把收到的页面事件写到日志。
 */
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public final class StatsAgent
{
	public static void onResume(Context context)
	{
		Log.i("StatsAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context)
	{
		Log.i("StatsAgent", "onPause " + context.getClass().getName());
	}
}
