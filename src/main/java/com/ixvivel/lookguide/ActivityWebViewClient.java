/*
 * Drives APPWebActivity's page display from WebView load events. When a load starts, the progress
 * bar shows at 5% of screen width, the page is marked trusted only if its host equals the start
 * URL's host, and offline mode is cleared. A load error switches to the offline layout, and a
 * finished load copies the page title into the activity.
 */
package com.ixvivel.lookguide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvivel.net.log.Logger;

/** WebViewClient for WebView of APPWebActivity. */
final class ActivityWebViewClient extends WebViewClient
{
	final APPWebActivity	activity;

	ActivityWebViewClient(APPWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		activity.setTitle(view.getTitle());
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		Logger.d("web", "onPageStarted url=" + url);
		// 有页面开始加载时立即设置进度条为5%
		ViewGroup.LayoutParams params = activity.progressBar.getLayoutParams();
		// On a 1080-pixel-wide screen the bar starts at 54 pixels.
		params.width = (int) (0.05F * activity.screenWidth);
		activity.progressBar.setLayoutParams(params);
		activity.progressBar.setVisibility(View.VISIBLE);
		String host = Uri.parse(url).getHost();
		activity.trustedPage = host != null && host.equals(Uri.parse(String.valueOf(activity.startUrl)).getHost());

		// Each new load clears offline mode, and only onReceivedError sets it again.
		activity.offlineMode = false;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.e("web", "onReceivedError：" + description);
		activity.offlineMode = true;
		activity.offlineLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (TextUtils.isEmpty(url) || "about:blank".equals(url))
		{
			activity.goBackInWebView();
		} else
		{
			if (!activity.handleSpecialUrl(view, url))
			{
				view.loadUrl(url);
			}
		}
		// Returning true in every branch stops the WebView from navigating on its own, so pages
		// load only through loadUrl above. An empty or about:blank URL goes back in history
		// instead.
		return true;
	}
}
