/*
 * Returns a device id. It first reuses the value in memory or in the deviceUID preference.
 * Otherwise it tries the IMEI unless it is all zeros, then the Wi-Fi MAC, then a stored random id.
 * The result is saved to deviceUID so later calls skip the lookup.
 */
package com.ixvivel.lookguide.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 获取设备ID。
 */
public final class DeviceUidHelper
{
	private static String			uid			= null;
	private static SharedPreferences prefs		= null;

	public static String getDeviceUid(Context context)
	{
		if (!TextUtils.isEmpty(uid))
		{
			return uid;
		}
		// 1、读取缓存
		if (prefs == null)
		{
			// The preferences are bound once, using the first context passed in.
			prefs = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		}
		uid = prefs.getString("deviceUID", null);
		if (!TextUtils.isEmpty(uid))
		{
			return uid;
		}
		// 2、获取IMEI号
		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		if (deviceId != null)
		{
			char devIDChars[] = deviceId.toCharArray();
			boolean isZero = true;
			for (char c : devIDChars)
			{
				if (c != '0')
				{
					isZero = false;
					break;
				}
			}
			if (!isZero)
			{
				uid = deviceId;
			}
		}
		// 3、获取wifi方式设备号
		if (TextUtils.isEmpty(uid))
		{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null)
			{
				String address = info.getMacAddress();
				// Android 6起系统对所有设备都返回同一个占位地址，不能当作设备号
				if (address == null || "02:00:00:00:00:00".equals(address))
				{
					address = prefs.getString("uuidKey", null);
					if (address == null)
					{
						// Yields 32 characters: "id" plus the last 30 of the 32 hex digits. It is
						// stored under uuidKey so the same random id is reused later.
						address = "id" + UUID.randomUUID().toString().replaceAll("-", "").substring(2);
						prefs.edit().putString("uuidKey", address).commit();
					}
				}
				// A MAC such as AA:BB:CC:DD:EE:FF becomes aabbccddeeff.
				uid = address.toLowerCase().replaceAll(":", "").replaceAll("-", "");
			} else
			{
				// 无IMEI/wifi方式生成设备号
				String uuidKey = prefs.getString("uuidKey", null);
				// uuidKey is shared with the Wi-Fi fallback above, so both paths reuse one
				// generated id.
				if (uuidKey == null)
				{
					uuidKey = "id" + UUID.randomUUID().toString().replaceAll("-", "").substring(2);
					prefs.edit().putString("uuidKey", uuidKey).commit();
				}
				uid = uuidKey;
			}
		}
		// 4、加入缓存
		prefs.edit().putString("deviceUID", uid).commit();
		return uid;
	}
}
