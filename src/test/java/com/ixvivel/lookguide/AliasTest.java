/*
 * Robolectric tests of the push alias flow: login and logout from the page's jky bridge, the
 * per-uid flag in lookGuide preferences, and result-code handling that retries through
 * app.handler. Alias requests are counted from JPushInterface log lines, and main-looper time is
 * advanced by hand.
 */
package com.ixvivel.lookguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** 网页登录时设置推送别名。 */
@RunWith(RobolectricTestRunner.class)
public class AliasTest
{
	WDYApplication		app;
	SharedPreferences	prefs;

	@Before
	public void setUp()
	{
		app = (WDYApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("lookGuide", Context.MODE_PRIVATE);
	}

	/** 推送服务替身收到的设置请求数。 */
	static int aliasRequests(String alias)
	{
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface"))
		{
			if (item.msg.equals("setAliasAndTags alias=" + alias))
			{
				count++;
			}
		}
		return count;
	}

	static void idleFor(int seconds)
	{
		// Advances the main looper's clock and runs whatever falls due, so posted runnables and
		// delayed retries execute with no real waiting. Zero just drains what is already queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void loginSetsAliasOnceAndLogoutClearsIt()
	{
		APPWebActivity activity = Robolectric.buildActivity(APPWebActivity.class,
				new Intent().putExtra("link", GuideTest.HOME)).setup().get();
		// Fetches the bridge object registered under jky, the same name the page uses.
		JavaScriptInterface jky = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("jky");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// The bridge must ignore a login while the current page is on other.example, and it must
		// act once the page is on portal.example.
		client.onPageStarted(activity.webView, "http://other.example/login", null);
		jky.onClickforLoginJpush("u1");
		idleFor(0);
		assertEquals(0, aliasRequests("u1"));
		client.onPageStarted(activity.webView, "http://portal.example/login", null);
		jky.onClickforLoginJpush("u1");
		idleFor(0);
		assertEquals(1, aliasRequests("u1"));
		assertTrue(prefs.getBoolean("setAliasSuccessu1", false));
		// The third login for u1 must be skipped because the first success set the flag.
		jky.onClickforLoginJpush("u1");
		idleFor(0);
		assertEquals(1, aliasRequests("u1"));

		// Logout must send exactly one empty alias and drop the flag, so the following login sends
		// u1 again, making two.
		jky.onClickforLogoutJpush("u1");
		idleFor(0);
		assertEquals(1, aliasRequests(""));
		assertFalse(prefs.contains("setAliasSuccessu1"));
		jky.onClickforLoginJpush("u1");
		idleFor(0);
		assertEquals(2, aliasRequests("u1"));
	}

	@Test
	public void timeoutRetriesAfterSixtySecondsOnlyWithNetwork()
	{
		// Result code 6002 for u2, with the network present, must schedule a retry that has not
		// run at 59 seconds and has run by 60.
		app.aliasCallback.gotResult(6002, "u2", null);
		idleFor(59);
		assertEquals(0, aliasRequests("u2"));
		idleFor(1);
		assertEquals(1, aliasRequests("u2"));
		assertTrue(prefs.getBoolean("setAliasSuccessu2", false));

		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same code must leave no message 101 queued on app.handler.
		shadowOf(manager).setActiveNetworkInfo(null);
		app.aliasCallback.gotResult(6002, "u3", null);
		assertFalse(app.handler.hasMessages(101));
		// Code 6001 for u3 must also produce no request within 61 seconds and no flag.
		app.aliasCallback.gotResult(6001, "u3", null);
		idleFor(61);
		assertEquals(0, aliasRequests("u3"));
		assertFalse(prefs.contains("setAliasSuccessu3"));
	}
}
