/*
 * Writes a bitmap as a quality-100 JPEG into a directory on external storage, after checking that
 * storage is mounted and has at least minFreeSpaceKb free. It returns a status code: 0 written, -1
 * storage not mounted, -2 too little space, -3 file could not be opened, -4 write or flush failed.
 */
package com.ixvivel.lookguide.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.ixvivel.net.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileSaver
{
	public static int	minFreeSpaceKb	= 15 * 1024;				// 15MB
	/**
	 * Derived from minFreeSpaceKb: 15360 - 5120 = 10240 KB.
	 */
	public static int	lowSpaceWarnKb	= minFreeSpaceKb - 5 * 1024;// 10MB

	/** 保存Bmp文件到SdCard。 */
	public static int saveBitmapToSdCard(Bitmap bmp, String dirPath, String fileName)
	{
		float availableSizeKb = -1;
		if (isExternalStorageMounted())
		{
			File filesDir = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(filesDir.getPath());
			long blockSizeBytes = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			// Blocks times block size is computed in long bytes before dividing. For example, 10
			// 000 free blocks of 4096 bytes give 40 000 KB, which is above the 15 360 KB minimum.
			availableSizeKb = availableBlocks * blockSizeBytes / 1024;
		}
		// 外部存储不可用
		if (availableSizeKb == -1)
		{
			return -1;
		} else if (availableSizeKb < minFreeSpaceKb)
		{
			Logger.d("FileHelper", "saveBmpToSDCard: Low free space on sdcard, do not cache");
			return -2;
		}
		int result = 0;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(getCacheFile(dirPath, fileName));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e)
		{
			result = -3;
			Logger.d("FileHelper", "FileNotFoundException: " + dirPath + fileName);
		} catch (IOException e)
		{
			result = -4;
			Logger.d("FileHelper", "IOException: " + dirPath + fileName);
		} finally
		{
			// 写入失败时try中的close被跳过，这里关闭文件
			if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
				}
			}
		}
		return result;
	}

	/** 获取缓存文件。 */
	private static File getCacheFile(String filePath, String fileName)
	{
		File file = null;
		if (isExternalStorageMounted())
		{
			File dir = new File(filePath);
			// Any missing parent directories are created before the file is opened.
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			try
			{
				file = new File(filePath, fileName);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}

	/** 是否存在外部存储卡。 */
	private static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
