/*
 * Update-button handler that reuses WebDownloadListener with only the URL. The null and zero
 * arguments do not matter there, because only the URL is read.
 */
package com.ixvivel.lookguide;

import android.content.DialogInterface;

/** 新版本对话框按更新：和网页下载一样把下载地址交给系统。 */
final class VersionDownloadClickListener implements DialogInterface.OnClickListener
{
	final APPWebActivity	activity;
	final String			url;

	VersionDownloadClickListener(APPWebActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		new WebDownloadListener(activity).onDownloadStart(url, null, null, null, 0);
	}
}
