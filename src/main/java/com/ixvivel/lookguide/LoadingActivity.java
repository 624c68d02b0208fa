/*
 * Splash screen that shows activity_loading and sends message 0 to a LoadingHandler after 2000 ms.
 * What follows is up to that handler.
 */
package com.ixvivel.lookguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：显示约2秒后由LoadingHandler打开导诊页面。
 */
public class LoadingActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		new LoadingHandler(this).sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 停止仍在运行的版本检查，只让正在打开的导诊页面发起的检查应答。
	 */
	final void cancelAutoCheckUpdate()
	{
		// stopService on a service that is not running does nothing, so this call needs no check
		// first.
		stopService(new Intent(this, CheckNewVersionService.class));
	}
}
