/*
 * Handles the reply to CheckNewVersionService's version request. The body is parsed as an API
 * envelope and its data as VersionInfo. The app's own version name is then compared with the
 * server's version_code. If the app is older and no UpdateService is running, a package-local
 * intent_action_newversion broadcast carries the message, URL, size and APK name. The service
 * stops itself on failure and once the check ends.
 */
package com.ixvivel.lookguide;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.lookguide.util.ApiResponse;
import com.ixvivel.lookguide.util.ApiResponseParser;
import com.ixvivel.lookguide.util.AppVersionHelper;
import com.ixvivel.lookguide.util.VersionInfo;
import com.ixvivel.lookguide.util.VersionInfoParser;
import com.ixvivel.net.http.callback.RequestCallback;
import com.ixvivel.net.download.TextResult;
import com.ixvivel.net.log.Logger;

import java.util.List;

final class VersionCheckCallback extends RequestCallback<TextResult>
{
	final CheckNewVersionService	service;

	VersionCheckCallback(CheckNewVersionService service)
	{
		this.service = service;
	}

	@Override
	public final void onFailure()
	{
		// A failed request ends the service without any broadcast.
		service.stopSelf();
	}

	@Override
	public final void onSuccess(TextResult result)
	{
		String json = result.text;
		Logger.d("CheckNewVersionService", "json = " + json);
		ApiResponse response = ApiResponseParser.getInstance().parse(json);
		VersionInfo latestVersionInfo = null;
		String compareVersion;
		try
		{
			// Only code 200 continues; the parser returns -1 both for unparsable JSON and for a
			// missing code key.
			if (response.getCode() == 200)
			{
				latestVersionInfo = VersionInfoParser.getInstance().parseVersionInfo(response.getData());
				// data不是合法的JSON时版本号为null，同样停止服务
				if (latestVersionInfo.getVersionCode() == null)
				{
					service.stopSelf();
					return;
				}
			} else
			{
				service.stopSelf();
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			service.stopSelf();
			return;
		}
		// String.valueOf turns a null version name into the text "null" instead of failing here.
		compareVersion = String.valueOf(AppVersionHelper.getVersionName(service.getApplicationContext()));
		Logger.i("CheckNewVersionService", "current version name: " + compareVersion);
		Logger.i("CheckNewVersionService", "newest version name: " + latestVersionInfo.getVersionCode());
		// Versions are compared part by part as numbers; a broadcast is considered only when the
		// current name is older than the server's version_code.
		if (AppVersionHelper.compareVersionName(compareVersion, latestVersionInfo.getVersionCode()) < 0)
		{
			ActivityManager myManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> runningService = myManager
					.getRunningServices(Integer.MAX_VALUE);
			// 更新服务正在运行时不发送新版本广播
			boolean updateServiceRunning = false;
			for (int i = 0; i < runningService.size(); i++)
			{
				if ("com.ts.wby.service.UpdateService".equals(runningService.get(i).service.getClassName()))
				{
					updateServiceRunning = true;
					break;
				}
			}
			if (!updateServiceRunning)
			{
				Intent intent = new Intent("intent_action_newversion");
				// setPackage limits delivery to receivers inside this app.
				intent.setPackage(service.getPackageName());
				intent.putExtra("version_msg", latestVersionInfo.getVersionMsg());
				intent.putExtra("version_url", latestVersionInfo.getDownloadUrl());
				intent.putExtra("version_size", latestVersionInfo.getSize());
				intent.putExtra("version_name", latestVersionInfo.getApkName());
				service.sendBroadcast(intent);
			}
		}
		service.stopSelf();
	}
}
