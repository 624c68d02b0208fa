package com.ixvivel.lookguide.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersionHelper
{
	/** 已安装的版本名，取不到时为null。 */
	public static String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
