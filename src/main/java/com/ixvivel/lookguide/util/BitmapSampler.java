/*
 * Decodes an image file scaled down by a sample size chosen from its bounds. It returns null for a
 * null or empty path, or when decoding runs out of memory.
 */
package com.ixvivel.lookguide.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public final class BitmapSampler
{
	private static int computeSampleSize(BitmapFactory.Options options, int reqSize)
	{
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the decoded pixels at or below 640 000.
		// upperBound is the largest factor that keeps both sides at least reqSize. When they
		// conflict the lower bound wins: a 4000x3000 image gives lower 5, upper 3, so initial 5.
		int lowerBound = (int) Math.ceil(Math.sqrt(w * h / 640000));
		int upperBound = (reqSize == -1) ? 128
				: (int) Math.min(Math.floor(w / reqSize), Math.floor(h / reqSize));
		int initialSize = upperBound;
		if (upperBound < lowerBound)
		{
			initialSize = lowerBound;
		} else if (reqSize == -1)
		{
			initialSize = lowerBound;
		}
		int roundedSize;
		if (initialSize <= 8)
		{
			// 取不小于initialSize的2的幂
			for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1)
				;
		} else
		{
			// Above 8, the size rounds up to a multiple of 8; for example, 13 becomes 16.
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	public static Bitmap decodeSampledBitmap(String filePath)
	{
		Bitmap bmp = null;
		if (filePath == null || filePath.equals(""))
		{
			return bmp;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int reqSize = 800;
		options.inSampleSize = computeSampleSize(options, reqSize);
		options.inJustDecodeBounds = false;
		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		try
		{
			bmp = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		return bmp;
	}
}
