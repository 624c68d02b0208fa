/*
 * Static helpers that read the installed version name and order version strings segment by segment
 * as numbers.
 */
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

	/** 按点分隔的各段数字比较两个版本名（1.9早于1.10），正负与compareTo相同；每段只取开头的数字，缺的段当作0。 */
	public static int compareVersionName(String a, String b)
	{
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		// Runs to the length of the longer array, so 1.2 against 1.2.0 compares 0 with 0 at index
		// 2 and returns 0.
		for (int i = 0; i < x.length || i < y.length; i++)
		{
			long diff = versionPart(x, i) - versionPart(y, i);
			if (diff != 0)
			{
				return diff < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i)
	{
		// The regex keeps only the leading digits: 10beta gives 10, and beta gives an empty
		// string, which becomes 0.
		String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*", "$1") : "";
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}
}
