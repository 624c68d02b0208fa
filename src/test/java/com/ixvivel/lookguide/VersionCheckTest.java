/*
 * Runs CheckNewVersionService against a local VersionServer, which reads a temp release file on
 * every request, so each test writes or deletes that file to choose the reply. The service's
 * static versionUrl is pointed at the server before each test; afterwards the server stops and the
 * file is deleted. check() starts the service and pumps the main looper until the service stops
 * itself, because the reply arrives from a worker thread. One test covers a newer version leading
 * to a dialog and a download; the other covers five cases that must show nothing.
 */
package com.ixvivel.lookguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixvivel.lookguide.server.VersionServer;
import com.ixvivel.net.download.TextResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 新版本检查和提示。 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest
{
	Application		app;
	File			release;
	VersionServer	server;

	@Before
	public void startServer() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		release = File.createTempFile("release", ".json");
		server = new VersionServer(release);
		// versionUrl is static and outlives a test, so it is reset here before any service runs.
		CheckNewVersionService.versionUrl = server.url();
	}

	@After
	public void stopServer()
	{
		server.stop();
		release.delete();
	}

	void release(String versionCode) throws Exception
	{
		String json = "{\"version_code\":\"" + versionCode + "\",\"version_msg\":\"新增在线问诊\","
				+ "\"download_url\":\"http://portal.example/lookguide.apk\",\"size\":2048}";
		Files.write(release.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** 运行一次检查，等它停止服务。 */
	CheckNewVersionService check(Intent intent) throws Exception
	{
		CheckNewVersionService service = Robolectric.buildService(CheckNewVersionService.class, intent).create()
				.startCommand(0, 1).get();
		// Polls up to 200 times at 20 ms, about four seconds of real time. The request runs on a
		// real thread, and its callback runs only when the main looper is idled.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return service;
	}

	int newVersionBroadcasts()
	{
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents())
		{
			if ("intent_action_newversion".equals(intent.getAction()))
			{
				count++;
			}
		}
		return count;
	}

	@Test
	public void newerVersionIsOfferedAndUpdateHandsOnItsUrl() throws Exception
	{
		// A versionName of 1.9 against release 1.10 must count as newer, which neither a decimal
		// nor a plain string comparison would give.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		release("1.10");
		APPWebActivity activity = Robolectric.buildActivity(APPWebActivity.class,
				new Intent().putExtra("link", GuideTest.HOME)).setup().get();
		// getNextStartedService returns the service intent APPWebActivity sent during setup.
		check(shadowOf(app).getNextStartedService());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("新增在线问诊"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button must lead to an ACTION_VIEW of the release's download_url.
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://portal.example/lookguide.apk", download.getDataString());
	}

	@Test
	public void noPromptForSameVersionEmptyReleaseErrorCodeBadJsonOrNoServer() throws Exception
	{
		Intent intent = new Intent(app, CheckNewVersionService.class);
		release("1.0");
		check(intent);
		// With an empty file, the server answers code 200 with empty data.
		Files.write(release.toPath(), new byte[0]);
		check(intent);
		// With the file deleted, the server answers code 404.
		release.delete();
		check(intent);
		CheckNewVersionService service = Robolectric.buildService(CheckNewVersionService.class, intent).create().get();
		TextResult broken = new TextResult();
		broken.text = "<html>502 Bad Gateway</html>";
		// Called directly with an HTML body to cover a reply that is not JSON; the callback must
		// still stop the service.
		new VersionCheckCallback(service).onSuccess(broken);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// With the server stopped, the connection fails with an IO error and the check goes
		// through onFailure.
		server.stop();
		check(intent);
		// None of the five cases may broadcast intent_action_newversion or show a dialog.
		assertEquals(0, newVersionBroadcasts());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
