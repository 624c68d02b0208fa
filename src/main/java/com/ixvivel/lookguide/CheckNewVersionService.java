/*
 * Started service that sends one GET to versionUrl per start command and leaves all handling of
 * the reply to VersionCheckCallback.
 */
package com.ixvivel.lookguide;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvivel.net.http.HttpRequest;

/**
 * 检查新版本：请求版本服务器，由VersionCheckCallback处理结果并停止服务。
 */
public class CheckNewVersionService extends Service
{
	/**
	 * 版本服务器地址。
	 */
	public static String	versionUrl	= "http://portal.example/app_version";

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		HttpRequest.get(versionUrl, new VersionCheckCallback(this));
		// Not sticky, so if the process is killed the check is not rerun automatically.
		return START_NOT_STICKY;
	}
}
