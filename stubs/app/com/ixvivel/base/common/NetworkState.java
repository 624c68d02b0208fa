/*
 * 替代品：厂商基础库 com.ixvivel.base 中的网络状态，只含本应用调用的成员。
 */
package com.ixvivel.base.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkState
{
	private final ConnectivityManager	manager;

	private NetworkState(Context context)
	{
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkState getInstance(Context context)
	{
		return new NetworkState(context);
	}

	/** 当前网络是否已连接。 */
	public boolean isNetworkAvailable()
	{
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
