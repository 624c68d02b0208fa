/*
 * Lazily creates one shared wrapper over the sharedPreference file, used for reading and
 * committing long values.
 */
package com.ixvivel.lookguide.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper
{
	public static String prefsName = "sharedPreference";

	private PrefsHelper(Context context)
	{
		// The file name is read when the single instance is built, so later changes to prefsName
		// have no effect.
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	private SharedPreferences prefs;
	private static volatile PrefsHelper instance;

	/** 单例 */
	public static PrefsHelper getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (PrefsHelper.class)
			{
				if (instance == null)
				{
					instance = new PrefsHelper(context);
				}
			}
		}
		return instance;
	}

	public final long getLong(String key, Long defaultVal)
	{
		// defaultVal is unboxed here, so it must not be null.
		return prefs.getLong(key, defaultVal);
	}

	public final void putLong(String key, long value)
	{
		prefs.edit().putLong(key, value).commit();
	}
}
