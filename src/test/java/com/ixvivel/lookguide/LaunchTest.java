/*
 * Checks, under Robolectric, that the launcher entry is LoadingActivity and that it waits two
 * seconds before moving on. The main looper is moved forward in virtual time in two steps, 1900 ms
 * and then 100 ms. After the first step nothing may have started. At the two-second mark
 * APPWebActivity must start with the home link, CheckNewVersionService must be stopped and the
 * splash must be finishing.
 */
package com.ixvivel.lookguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 启动页。 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void splashOpensGuideAfterTwoSecondsAndCancelsPendingCheck()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		// idleFor runs only main-thread tasks due within 1900 ms of virtual time, so a splash
		// delay shorter than this would make the next two asserts fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(APPWebActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://portal.example/app_guide_home", guide.getStringExtra("link"));
		// getNextStoppedService pops the recorded stop request, so the splash must stop the check
		// service by the same two-second mark.
		assertEquals(CheckNewVersionService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
