/*
 * 替代品：厂商网络库 com.ixvivel.net 的请求回调，在主线程调用。
 */
package com.ixvivel.net.http.callback;

public abstract class RequestCallback<T>
{
	public abstract void onSuccess(T result);

	public abstract void onFailure();
}
