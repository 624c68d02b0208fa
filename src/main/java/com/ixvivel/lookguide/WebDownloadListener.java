/*
 * Download listener that ignores the user agent, disposition, MIME type and length. It opens an
 * ACTION_VIEW intent on the URL so another app handles it.
 */
package com.ixvivel.lookguide;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** 网页下载交给系统处理。 */
final class WebDownloadListener implements DownloadListener
{
	final APPWebActivity	activity;

	WebDownloadListener(APPWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
