/*
 * 替代品：厂商网络库 com.ixvivel.net 的网络工具，只含本应用调用的成员。
 */
package com.ixvivel.net.util;

import android.content.Context;

import com.ixvivel.base.common.NetworkState;

public final class NetworkHelper
{
	private final Context	context;

	private NetworkHelper(Context context)
	{
		this.context = context;
	}

	public static NetworkHelper getInstance(Context context)
	{
		return new NetworkHelper(context);
	}

	/** 当前网络是否已连接。 */
	public boolean isConnected()
	{
		return NetworkState.getInstance(context).isNetworkAvailable();
	}
}
