/*
 * Robolectric tests of APPWebActivity. Each test builds a fresh activity on HOME and then drives
 * its WebViewClient, chrome client, dialogs and activity results directly. Outcomes are read from
 * shadows: the last loaded URL, started intents, the newest dialog and log lines. Dialog clicks
 * post their listener calls, so each click is followed by idling the main looper before asserting.
 * File chooser answers are collected in call order, and cancelled or failed picks are recorded as
 * null.
 */
package com.ixvivel.lookguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** 导诊页面。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GuideTest.ShadowFileChooserParams.class)
public class GuideTest
{
	/**
	 * AliasTest also opens this URL, and its host is the one the alias test expects the bridge to
	 * act on.
	 */
	static final String					HOME	= "http://portal.example/app_guide_home";
	ActivityController<APPWebActivity>	controller;
	APPWebActivity						activity;
	ShadowWebView						web;
	/**
	 * Each chooser callback appends one element, so index n holds the n-th answer and a null
	 * element means the page got no file.
	 */
	final List<Uri[]>					answers	= new ArrayList<Uri[]>();

	/** 宿主的WebView在Robolectric中没有解析选择结果的实现，这里照设备上的做法补上。 */
	@Implements(WebChromeClient.FileChooserParams.class)
	public static class ShadowFileChooserParams
	{
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data)
		{
			// Only RESULT_OK with data gives a one-element array holding the picked URI. A cancel
			// or missing data gives null, which reaches the page as no file.
			return resultCode == Activity.RESULT_OK && data != null ? new Uri[] { data.getData() } : null;
		}
	}

	@Before
	public void open()
	{
		// Set before the activity is built so that anything it checks during creation already sees
		// mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(APPWebActivity.class, new Intent().putExtra("link", HOME)).setup();
		activity = controller.get();
		web = shadowOf(activity.webView);
	}

	static void idle()
	{
		// Runs everything already posted to the main looper, including listener calls that dialog
		// button clicks post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted()
	{
		// Removes and returns the oldest recorded startActivity intent, so each call consumes one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void loadsLinkWithSettingsAndBridge()
	{
		assertEquals(HOME, web.getLastLoadedUrl());
		WebSettings set = activity.webView.getSettings();
		assertTrue(set.getJavaScriptEnabled());
		assertTrue(set.supportZoom());
		assertTrue(set.getDomStorageEnabled());
		assertTrue(((RoboWebSettings) set).getGeolocationEnabled());
		// Only the suffix is checked, so whatever default user agent comes before it is accepted.
		assertTrue(set.getUserAgentString().endsWith(" jkyapp android"));
		assertTrue(web.getJavascriptInterface("jky") instanceof JavaScriptInterface);
		// A new intent sent to the running activity must also load its link, not just the one
		// given at creation.
		controller.newIntent(new Intent().putExtra("link", "http://portal.example/news"));
		assertEquals("http://portal.example/news", web.getLastLoadedUrl());
	}

	@Test
	public void progressBarAndTitleFollowThePage()
	{
		// A page start shows the bar at a 5% head start: a screenWidth of 1080 gives (int)(0.05 *
		// 1080) = 54 pixels.
		web.getWebViewClient().onPageStarted(activity.webView, HOME, null);
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		assertEquals((int) (0.05F * activity.screenWidth), activity.progressBar.getLayoutParams().width);
		activity.chromeClient.onProgressChanged(activity.webView, 50);
		// At 50 the width is half the screen, 540 of 1080, so the width follows progress as a
		// percent of screenWidth.
		assertEquals(activity.screenWidth / 2, activity.progressBar.getLayoutParams().width);
		activity.chromeClient.onProgressChanged(activity.webView, 100);
		// At 100 the bar is hidden rather than drawn full width.
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		activity.chromeClient.onReceivedTitle(activity.webView, "导诊首页");
		assertEquals("导诊首页", activity.getTitle());
	}

	@Test
	public void offlineLayoutShowsWithoutNetworkOrOnErrorUntilAReloadGetsThrough()
	{
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network before building a second activity makes it start on the
		// offline layout. The first activity, built online in open(), is used for the error path.
		shadowOf(manager).setActiveNetworkInfo(null);
		APPWebActivity offline = Robolectric.buildActivity(APPWebActivity.class, new Intent().putExtra("link", HOME))
				.setup().get();
		assertEquals(View.VISIBLE, offline.offlineLayout.getVisibility());

		WebViewClient client = web.getWebViewClient();
		// An error followed by progress must keep the offline layout shown and the WebView hidden,
		// so later progress does not undo the error.
		client.onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", HOME);
		activity.chromeClient.onProgressChanged(activity.webView, 80);
		assertEquals(View.VISIBLE, activity.offlineLayout.getVisibility());
		assertEquals(View.GONE, activity.webView.getVisibility());
		activity.findViewById(R.id.reload_button).performClick();
		// The reload button must call reload exactly once.
		assertEquals(1, web.getReloadInvocations());
		// After the reload, a fresh page start followed by progress must bring the WebView back
		// and hide the offline layout.
		client.onPageStarted(activity.webView, HOME, null);
		activity.chromeClient.onProgressChanged(activity.webView, 80);
		assertEquals(View.GONE, activity.offlineLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
	}

	@Test
	public void linksDialTextGoBackOrLoad()
	{
		// Seeds history so the about:blank case has a page to return to.
		web.pushEntryToHistory(HOME);
		WebViewClient client = web.getWebViewClient();
		// tel: links are consumed and become ACTION_DIAL with the same URI, which opens the dialer
		// instead of placing a call.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		// sms: becomes smsto: for ACTION_SENDTO, so sms:10086 is sent as smsto:10086.
		client.shouldOverrideUrlLoading(activity.webView, "sms:10086");
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		// Ordinary http links load inside the same WebView.
		client.shouldOverrideUrlLoading(activity.webView, "http://portal.example/doctor");
		assertEquals("http://portal.example/doctor", web.getLastLoadedUrl());
		web.pushEntryToHistory("http://portal.example/doctor");
		// about:blank goes back instead of loading, so the current URL ends at HOME, the entry
		// before doctor.
		client.shouldOverrideUrlLoading(activity.webView, "about:blank");
		assertEquals(HOME, activity.webView.getUrl());
	}

	@Test
	public void backLeavesVideoThenGoesBackPastChatThenAsksToExit()
	{
		// History ends HOME, chat page, doctor, with a custom view shown on top and no callback.
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory("http://webim.120ask.com/chat");
		web.pushEntryToHistory("http://portal.example/doctor");
		activity.chromeClient.onShowCustomView(new View(activity), null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back must only drop the custom view and leave the URL at doctor.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNull(activity.chromeClient.myView);
		assertEquals("http://portal.example/doctor", activity.webView.getUrl());
		// The second Back must pass over the chat entry in one step and land on HOME.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(HOME, activity.webView.getUrl());
		// With no usable history left, the third Back shows the exit dialog, and confirming it
		// finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出软件吗？", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuExitClosesTheGuide()
	{
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("退出", menu.getItem(0).getTitle());
		// Exit is the first menu item, and selecting it finishes the activity at once with no
		// confirmation dialog.
		activity.onMenuItemSelected(0, menu.getItem(0));
		assertTrue(activity.isFinishing());
	}

	static JsPromptResult jsResult()
	{
		// A prompt result whose receiver does nothing. It also serves as a plain JsResult, and its
		// shadow records confirm, cancel and the string answer.
		return new JsPromptResult(new JsResult.ResultReceiver()
		{
			@Override
			public void onJsResultComplete(JsResult result)
			{
			}
		});
	}

	/**
	 * Clicks a button of the newest alert dialog and idles so its listener has run, then returns
	 * that dialog.
	 */
	static AlertDialog click(int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void pageDialogsAnswerThePage()
	{
		WebView view = activity.webView;
		JsResult alert = jsResult();
		// An alert must be handled and already confirmed while its dialog is still open, so the
		// page does not wait for an OK press.
		assertTrue(activity.chromeClient.onJsAlert(view, HOME, "已保存", alert));
		assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(alert.getResult());

		JsResult yes = jsResult();
		activity.chromeClient.onJsConfirm(view, HOME, "确定取消预约？", yes);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(yes.getResult());
		JsResult no = jsResult();
		activity.chromeClient.onJsConfirm(view, HOME, "确定取消预约？", no);
		// On a confirm dialog, cancel is the neutral button, not the negative one.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(no).wasCancelled());
		JsResult dismissed = jsResult();
		activity.chromeClient.onJsConfirm(view, HOME, "确定取消预约？", dismissed);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// AlertDialog has no getter for its key listener, so it is read by reflection, and it must
		// consume Back.
		DialogInterface.OnKeyListener keys = ReflectionHelpers.getField(confirm, "mOnKeyListener");
		assertTrue(keys.onKey(confirm, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Closing without a button must make the cancel listener cancel the result.
		confirm.cancel();
		idle();
		assertTrue(shadowOf(dismissed).wasCancelled());

		JsPromptResult name = jsResult();
		activity.chromeClient.onJsPrompt(view, HOME, "您的姓名", "张三", name);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("李四");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("李四", name.getStringResult());
		JsPromptResult none = jsResult();
		activity.chromeClient.onJsPrompt(view, HOME, "您的姓名", "张三", none);
		// The neutral button cancels a prompt, and so does closing it without a button.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(none).wasCancelled());
		JsPromptResult outside = jsResult();
		activity.chromeClient.onJsPrompt(view, HOME, "您的姓名", "张三", outside);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(shadowOf(outside).wasCancelled());
	}

	Dialog choose(String acceptType)
	{
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams()
		{
			public int getMode()
			{
				return MODE_OPEN;
			}

			public String[] getAcceptTypes()
			{
				return new String[] { acceptType };
			}

			public boolean isCaptureEnabled()
			{
				return false;
			}

			public CharSequence getTitle()
			{
				return null;
			}

			public String getFilenameHint()
			{
				return null;
			}

			public Intent createIntent()
			{
				return null;
			}
		};
		// The params object only matters through its single accept type. The callback appends each
		// answer, and the newest dialog is returned for clicking.
		activity.chromeClient.onShowFileChooser(activity.webView, new ValueCallback<Uri[]>()
		{
			@Override
			public void onReceiveValue(Uri[] value)
			{
				answers.add(value);
			}
		}, params);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id)
	{
		return ((Button) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a button in the dialog and idles, then returns the next startActivityForResult
	 * request, or null if none was made.
	 */
	IntentForResult clickAndGetRequest(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void pickedImageIsDownsampledSavedAndHandedToThePage() throws Exception
	{
		// Reports 50000 of 100000 blocks available on external storage before anything is saved.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File picked = new File(activity.app.storageDir, "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		// A 1600x1600 JPEG is written into storageDir to act as the picked file.
		Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		Dialog dialog = choose("image/*");
		assertEquals("拍照", text(dialog, R.id.btn_takephoto));
		assertEquals("选取本地图片", text(dialog, R.id.btn_pickfile));
		// The pick button must launch ACTION_GET_CONTENT filtered by the accept type.
		IntentForResult request = clickAndGetRequest(dialog, R.id.btn_pickfile);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		// Feeding RESULT_OK with the file URI back to the activity starts the resize and save.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		File saved = new File(activity.app.storageDir, "upload_image_cache_small.jpg");
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Only the bounds are decoded. A width of 800 from a 1600 source means the image was
		// scaled down by a factor of 2.
		BitmapFactory.decodeFile(saved.getPath(), bounds);
		assertEquals(800, bounds.outWidth);
		assertEquals(1, answers.size());
		// The page must receive the saved copy's file URI, not the original pick, and exactly
		// once.
		assertEquals(Uri.fromFile(saved), answers.get(0)[0]);
	}

	@Test
	public void videoIsHandedOnAndCancelOrFailureHandsNothing()
	{
		// For video, the same dialog takes its button labels from the accept type.
		Dialog dialog = choose("video/*");
		assertEquals("录像", text(dialog, R.id.btn_takephoto));
		assertEquals("选取本地视频", text(dialog, R.id.btn_pickfile));
		IntentForResult request = clickAndGetRequest(dialog, R.id.btn_pickfile);
		assertEquals("video/*", request.intent.getType());
		Uri video = Uri.fromFile(new File("/sdcard/DCIM/visit.mp4"));
		// A video URI is passed to the page as returned, and no file has to exist at that path.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(video));
		assertEquals(video, answers.get(0)[0]);

		// Each way of giving up must answer exactly once with null: the cancel button here, then
		// RESULT_CANCELED, then cancelling the dialog. answers grows by one each time.
		clickAndGetRequest(choose("video/*"), R.id.btn_cancel_upload);
		assertEquals(2, answers.size());
		assertNull(answers.get(1));
		request = clickAndGetRequest(choose("video/*"), R.id.btn_pickfile);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(3, answers.size());
		assertNull(answers.get(2));
		// cancel() dismisses the chooser dialog, and that must also answer null.
		choose("image/*").cancel();
		idle();
		assertEquals(4, answers.size());
		assertNull(answers.get(3));
	}

	@Test
	public void downloadHandsUrlToTheSystem()
	{
		// Only the URL is expected to reach the system intent. The user agent, type and length
		// play no part.
		web.getDownloadListener().onDownloadStart("http://portal.example/report.pdf", "", "", "application/pdf", 1024);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://portal.example/report.pdf", view.getDataString());
	}

	@Test
	public void fullscreenVideoSwapsWithTheWebView()
	{
		final boolean[] hidden = new boolean[1];
		View video = new View(activity);
		activity.chromeClient.onShowCustomView(video, new WebChromeClient.CustomViewCallback()
		{
			@Override
			public void onCustomViewHidden()
			{
				hidden[0] = true;
			}
		});
		// Showing a custom view must detach the WebView and attach the video in its place.
		assertNull(activity.webView.getParent());
		assertTrue(video.getParent() != null);
		// Hiding must reverse the swap and call the stored onCustomViewHidden.
		activity.chromeClient.onHideCustomView();
		assertNull(video.getParent());
		assertTrue(activity.webView.getParent() != null);
		assertTrue(hidden[0]);
	}

	@Test
	public void locationIsGrantedOnlyWhenTheUserAllows()
	{
		final List<Object> granted = new ArrayList<Object>();
		GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback()
		{
			@Override
			public void invoke(String origin, boolean allow, boolean retain)
			{
				granted.add(origin);
				granted.add(allow);
			}
		};
		activity.chromeClient.onGeolocationPermissionsShowPrompt("http://portal.example", callback);
		// Nothing is granted until a dialog button is pressed.
		assertTrue(granted.isEmpty());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://portal.example", granted.get(0));
		assertEquals(true, granted.get(1));
		activity.chromeClient.onGeolocationPermissionsShowPrompt("http://other.example", callback);
		click(DialogInterface.BUTTON_NEGATIVE);
		// granted holds origin and allow pairs, so index 3 is the second prompt's allow value, and
		// the negative button must deny.
		assertEquals(false, granted.get(3));
	}

	@Test
	public void resumeAndPauseReportToStats()
	{
		// Pausing after setup must leave onResume and then onPause, each with the activity class
		// name, as the last two StatsAgent log lines.
		controller.pause();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatsAgent");
		assertEquals("onResume " + APPWebActivity.class.getName(), logs.get(logs.size() - 2).msg);
		assertEquals("onPause " + APPWebActivity.class.getName(), logs.get(logs.size() - 1).msg);
	}
}
