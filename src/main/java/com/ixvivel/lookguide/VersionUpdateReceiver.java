/*
 * Receiver bound to an APPWebActivity. It turns a version broadcast into an update dialog built
 * from the version_msg, version_size and version_url extras.
 */
package com.ixvivel.lookguide;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

/** 收到新版本广播时在导诊页面上提示更新。 */
final class VersionUpdateReceiver extends BroadcastReceiver
{
	final APPWebActivity	activity;

	VersionUpdateReceiver(APPWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// A missing extra gives 0. Formatter turns the byte count into a readable size using the
		// activity's resources.
		String size = Formatter.formatFileSize(activity, intent.getIntExtra("version_size", 0));
		new AlertDialog.Builder(activity).setTitle("发现新版本")
				.setMessage(intent.getStringExtra("version_msg") + "\n大小：" + size)
				.setPositiveButton("更新", new VersionDownloadClickListener(activity, intent.getStringExtra("version_url")))
				.setNegativeButton("取消", null).show();
	}
}
