/*
 * Exposes two methods to page JavaScript under the bridge name set by APPWebActivity. Each returns
 * at once unless the activity marks the current page as trusted; otherwise it posts a runnable
 * carrying the given uid.
 */
package com.ixvivel.lookguide;

import android.os.Handler;
import android.webkit.JavascriptInterface;

@SuppressWarnings("unused")
public class JavaScriptInterface 
{
	final APPWebActivity activity;
	public JavaScriptInterface(APPWebActivity activity) 
	{
		this.activity = activity;
	}

	/**
	 * web页面登录时 调用，只接受与启动链接同一站点的页面
	 * 参数为web页面的用户id 或username
	 * @param uid
	 */
	@JavascriptInterface
	public void onClickforLoginJpush(String uid)
	{
		if (!activity.trustedPage)
		{
			return;
		}
		Handler handler = new Handler();
		handler.post(new AliasSetRunnable(this, uid));
	}
	/**
	 * web页面 退出登录时调用
	 * 参数为web页面的用户id 或username
	 */
	@JavascriptInterface
	public void onClickforLogoutJpush(String uid)
	{
		if (!activity.trustedPage)
		{
			return;
		}
		Handler handler = new Handler();
		handler.post(new AliasClearRunnable(this, uid));
	}
	
}
