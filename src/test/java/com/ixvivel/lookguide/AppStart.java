/*
 * Host driver rather than an assertion test. It boots the app from the manifest's launcher intent,
 * lets the splash delay pass, starts the activity and service the app then asked for, and waits
 * for the update dialog. Each screen is printed and saved as a PNG under target/.
 * CheckNewVersionService is pointed at a VersionServer built from stubs/server/release.json before
 * anything starts.
 */
package com.ixvivel.lookguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixvivel.lookguide.server.VersionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * 应用的启动：README的启动命令运行它，测试命令不运行。Robolectric做宿主，这里只做宿主的事：
 * 启动清单中MAIN/LAUNCHER的Activity，让启动页的时间过去，创建应用启动的Activity和服务，
 * 打印每个显示的页面（Activity、标题、加载的地址、对话框）并把截图存到target/下。
 * 版本检查指向stubs/server中的版本服务器替身。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		VersionServer server = new VersionServer(new File("stubs/server/release.json"));
		// This must happen before the service is created, because onStartCommand reads the static
		// field at that moment.
		CheckNewVersionService.versionUrl = server.url();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launch);
		show(splash, null);

		// Two seconds matches the splash delay, so the handler's delayed message runs and requests
		// the guide activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity guide = start(shadowOf(app).getNextStartedActivity());
		// Robolectric only records startService calls, so the recorded intent is used to create
		// the service and deliver one start command by hand.
		Intent check = shadowOf(app).getNextStartedService();
		Robolectric.buildService(CheckNewVersionService.class, check).create().startCommand(0, 1);
		// Polls up to 100 times with 50 ms sleeps, about 5 seconds, because the reply is
		// asynchronous and the dialog appears only after the main looper is idled. If none
		// appears, show receives null and skips the dialog.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(guide, ShadowAlertDialog.getLatestAlertDialog());
		server.stop();
	}

	private static Activity start(Intent intent) throws ClassNotFoundException
	{
		// Loads the class named in the intent's component, so whatever Activity subclass the
		// manifest or the app names is the one launched.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void show(Activity activity, Dialog dialog) throws Exception
	{
		String name = activity.getClass().getSimpleName();
		System.out.println("页面: " + name + "  标题: " + activity.getTitle() + "  已结束: " + activity.isFinishing());
		View webView = activity.findViewById(R.id.mwebview);
		if (webView != null)
		{
			System.out.println("  加载: " + shadowOf((WebView) webView).getLastLoadedUrl());
		}
		save(activity.getWindow().getDecorView(), name);
		if (dialog != null)
		{
			System.out.println("  对话框: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
					+ shadowOf((AlertDialog) dialog).getMessage());
			save(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	private static void save(View view, String name) throws Exception
	{
		// A window never attached to a screen has zero width. It is measured to the screen width
		// and at most twice that height before drawing: 1080 wide allows up to 2160 tall.
		if (view.getWidth() == 0)
		{
			int width = view.getResources().getDisplayMetrics().widthPixels;
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(width * 2, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  截图: " + file);
	}
}
