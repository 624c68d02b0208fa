/*
 * Application object that holds state shared by activities and runnables: the external files path,
 * the retry handler and the push alias callback. onCreate creates all of them, so they are null
 * before it runs.
 */
package com.ixvivel.lookguide;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import java.io.File;

public class WDYApplication extends Application
{
	/**
	 * 应用外部文件目录，以"/"结尾。
	 */
	String				storageDir;
	Handler				handler;
	TagAliasCallback	aliasCallback;

	@Override
	public void onCreate()
	{
		super.onCreate();
		File dir = getExternalFilesDir(null);
		dir.mkdirs();
		storageDir = dir.getPath() + "/";
		handler = new AliasRetryHandler(this);
		aliasCallback = new AliasResultCallback(this);
	}
}
