/*
 * 替代品：厂商网络库 com.ixvivel.net 的HTTP请求，只含本应用调用的成员。
 * 在工作线程GET，在主线程回调：HTTP 200时onSuccess，其他状态或IO错误时onFailure。
 */
package com.ixvivel.net.http;

import android.os.Handler;
import android.os.Looper;

import com.ixvivel.net.download.TextResult;
import com.ixvivel.net.http.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequest
{
	public static void get(final String url, final RequestCallback<TextResult> callback)
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			@Override
			public void run()
			{
				final TextResult result = fetch(url);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (result != null)
						{
							callback.onSuccess(result);
						} else
						{
							callback.onFailure();
						}
					}
				});
			}
		}.start();
	}

	/** HTTP 200时返回正文，否则返回null。 */
	private static TextResult fetch(String url)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			if (connection.getResponseCode() != 200)
			{
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
			in.close();
			TextResult result = new TextResult();
			result.text = out.toString("UTF-8");
			return result;
		} catch (IOException e)
		{
			return null;
		} finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
