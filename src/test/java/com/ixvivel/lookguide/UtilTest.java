/*
 * Tests the util helpers that the upload path depends on, each test on a fresh Robolectric
 * application. deviceUidAfterRestart clears DeviceUidHelper's static cache, so every lookup reruns
 * its order of sources: stored prefs, then IMEI, then Wi-Fi MAC, then a generated id saved under
 * uuidKey. The other tests cover long values in PrefsHelper, ToastUtil reusing one Toast,
 * BitmapSampler's downscaling and BitmapFileSaver's storage checks. GraphicsMode NATIVE makes
 * bitmaps real, so JPEG encoding, decoding and sizes behave as on a device.
 */
package com.ixvivel.lookguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ixvivel.lookguide.util.BitmapFileSaver;
import com.ixvivel.lookguide.util.BitmapSampler;
import com.ixvivel.lookguide.util.DeviceUidHelper;
import com.ixvivel.lookguide.util.PrefsHelper;
import com.ixvivel.lookguide.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** 工具类，以及上传所依赖的图片缩放和保存规则。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest
{
	final Application	app	= RuntimeEnvironment.getApplication();

	/** 清掉DeviceUidHelper的静态缓存，像应用重新启动一样取设备号。 */
	String deviceUidAfterRestart()
	{
		// The field names must match DeviceUidHelper's exactly, or ReflectionHelpers throws.
		ReflectionHelpers.setStaticField(DeviceUidHelper.class, "uid", null);
		ReflectionHelpers.setStaticField(DeviceUidHelper.class, "prefs", null);
		return DeviceUidHelper.getDeviceUid(app);
	}

	@Test
	public void deviceUidComesFromPrefsThenImeiThenWifiMacThenGeneratedId()
	{
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860123456789012");
		assertEquals("860123456789012", deviceUidAfterRestart());
		// A changed IMEI must not change the id, because the first value was persisted and prefs
		// are read before telephony.
		shadowOf(telephony).setDeviceId("860999999999999");
		assertEquals("860123456789012", deviceUidAfterRestart());

		// Clearing the sharedPreference file drops the stored id, so the lookup moves on to the
		// next source.
		app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().clear().commit();
		shadowOf(telephony).setDeviceId("000000000000000");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:FF");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The MAC comes back lowercased with the colons removed: AA:BB:CC:DD:EE:FF gives
		// aabbccddeeff.
		assertEquals("aabbccddeeff", deviceUidAfterRestart());

		app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().clear().commit();
		shadowOf(wifi).setMacAddress(null);
		String generated = deviceUidAfterRestart();
		// A generated id is "id" followed by 30 lowercase hex digits, and it is also stored under
		// uuidKey.
		assertTrue(generated.matches("id[0-9a-f]{30}"));
		assertEquals(generated, app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
				.getString("uuidKey", null));
		// Only deviceUID is removed and uuidKey stays. Even with a MAC available, the saved
		// generated id is returned, so uuidKey is read before the MAC.
		app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().remove("deviceUID").commit();
		shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
		assertEquals(generated, deviceUidAfterRestart());
	}

	@Test
	public void prefsHelperStoresLongsAndToastUtilReusesOneToast()
	{
		PrefsHelper.getInstance(app).putLong("lastCheck", 42L);
		assertEquals(42L, PrefsHelper.getInstance(app).getLong("lastCheck", 0L));
		// A missing key returns the caller's default, 7 here, not a fixed 0.
		assertEquals(7L, PrefsHelper.getInstance(app).getLong("missing", 7L));

		ToastUtil.showToast(app, "图片加载失败，请重试");
		Toast first = ShadowToast.getLatestToast();
		ToastUtil.showToast(app, "视频加载失败，请重试");
		// assertSame shows the second call reuses the first Toast object and only replaces its
		// text.
		assertSame(first, ShadowToast.getLatestToast());
		assertEquals("视频加载失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void samplerKeepsAboutSixHundredThousandPixels() throws Exception
	{
		File file = new File(app.getCacheDir(), "large.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// A 2400x1800 JPEG decoded at one quarter per side gives 600x450, the size asserted below.
		Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		Bitmap sampled = BitmapSampler.decodeSampledBitmap(file.getPath());
		assertEquals(600, sampled.getWidth());
		assertEquals(450, sampled.getHeight());
		// An empty path gives null rather than an exception.
		assertNull(BitmapSampler.decodeSampledBitmap(""));
	}

	@Test
	public void saverNeedsMountedStorageWithFifteenMegabytesFree()
	{
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// The file goes to the cache dir, but the space check is driven by the stats registered
		// for the external storage directory.
		String dir = app.getCacheDir().getPath() + "/upload/";
		// External storage has not been set to mounted yet, so the saver refuses with -1.
		assertEquals(-1, BitmapFileSaver.saveBitmapToSdCard(bitmap, dir, "a.jpg"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Arguments are path, block count, free blocks and available blocks. ShadowStatFs uses
		// 4096-byte blocks, so 3000 blocks is 12,288,000 bytes, below 15 MB (15,728,640), and the
		// saver gives -2 without writing. 5000 blocks is 20,480,000 bytes and passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 3000, 3000);
		assertEquals(-2, BitmapFileSaver.saveBitmapToSdCard(bitmap, dir, "a.jpg"));
		assertFalse(new File(dir, "a.jpg").exists());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		assertEquals(0, BitmapFileSaver.saveBitmapToSdCard(bitmap, dir, "a.jpg"));
		assertTrue(new File(dir, "a.jpg").exists());
	}
}
