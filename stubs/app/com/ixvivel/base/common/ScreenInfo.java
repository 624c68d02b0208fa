/*
 * 替代品：厂商基础库 com.ixvivel.base 中的屏幕信息，只含本应用调用的成员。
 */
package com.ixvivel.base.common;

import android.content.Context;

public final class ScreenInfo
{
	/** 屏幕宽度，单位像素。 */
	public final int	screenWidth;

	private ScreenInfo(Context context)
	{
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static ScreenInfo getInstance(Context context)
	{
		return new ScreenInfo(context);
	}
}
