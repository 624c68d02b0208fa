/*
 * 替代品：厂商网络库 com.ixvivel.net 的日志工具，写到android.util.Log。
 */
package com.ixvivel.net.log;

import android.util.Log;

public final class Logger
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}
}
