/*
 * Serializable holder for update details. VersionInfoParser fills it from the data part of a
 * version reply, and VersionCheckCallback copies it into the new-version broadcast.
 */
package com.ixvivel.lookguide.util;

import java.io.Serializable;

/**
 * 版本信息。
 */
public final class VersionInfo implements Serializable
{
	private String	versionCode;	// 版本号
	private String	versionMsg;		// 版本描述
	private String	downloadUrl;	// 下载地址
	/**
	 * Read with optInt, so a missing or non-numeric size is 0.
	 */
	private int		size;			// 文件大小
	private String	apkName;		// apk文件名

	public String getVersionCode()
	{
		return versionCode;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}

	public String getApkName()
	{
		return apkName;
	}

	public void setApkName(String apkName)
	{
		this.apkName = apkName;
	}

	public int getSize()
	{
		return size;
	}

	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public void setVersionMsg(String versionMsg)
	{
		this.versionMsg = versionMsg;
	}

	public String getVersionMsg()
	{
		return versionMsg;
	}
}
