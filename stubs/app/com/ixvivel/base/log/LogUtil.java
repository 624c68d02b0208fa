/*
 * 替代品：厂商基础库 com.ixvivel.base 的日志工具，写到android.util.Log。
 */
package com.ixvivel.base.log;

import android.util.Log;

public final class LogUtil
{
	public static void verbose(String tag, String msg)
	{
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}
}
