/*
 * Shrinks a bitmap into a byte array and fetches bytes over HTTP. compressBitmap encodes to JPEG
 * and lowers the quality by the size ratio. If the result is still 32 KB or more, it decodes a
 * downsampled copy and encodes that as PNG through bitmapToPngBytes. downloadBytes reads a whole
 * response body through readAll.
 */
package com.lannorix.fm.business.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageUtil {

	private static final int THUMB_SIZE = 32; //压缩图片大小上限 单位 KB

	//尽量压缩到THUMB_SIZE以内，不够时按比例缩小后转为PNG
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static byte[] compressBitmap(Bitmap image) {

		if (image == null)
			return null;

		ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
		try {
			image.compress(Bitmap.CompressFormat.JPEG, 85, baos0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] result = baos0.toByteArray();
		int length = result.length;
		float be = 0.0f;
		// be is a whole ratio because length / 32768 is integer division: 100,000 bytes gives 3.
		// At or under 32 KB it stays 0 and is later set to 1.
		if (length > THUMB_SIZE * 1024) {
			be = length / (THUMB_SIZE * 1024);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] result0 = null;
		if (be <= 0) be = 1;
		// The quality pass runs only while 100 / be is above 1, so be must be at most 49; with be
		// 3 the quality is 33. A larger ratio leaves result0 null and goes straight to
		// downsampling.
		if (be < 100 && 100 / Float.valueOf(be).intValue() > 1) {
			try {
				image.compress(Bitmap.CompressFormat.JPEG, 100 / Float.valueOf(be).intValue(), baos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result0 = baos.toByteArray();
		}

		if (result0 == null || result0.length >= THUMB_SIZE * 1024) {
			byte[] source = result0 != null ? result0 : result;
			ByteArrayInputStream isBm = new ByteArrayInputStream(source);
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// A bounds-only decode reads width and height without allocating pixels.
			newOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(isBm, null, newOpts);

			newOpts.inJustDecodeBounds = false;
			int be1 = 2;
			int ww1 = newOpts.outWidth;
			int hh1 = newOpts.outHeight;
			float hh = hh1 / be;
			float ww = ww1 / be;
			// Along the longer side the sample size is width / (width / be), roughly be: 1200x800
			// with be 3 gives 3. With be 1, or a square image, it stays 2.
			if (ww1 > hh1 && ww1 > ww) {
				be1 = (int) (newOpts.outWidth / ww);
			} else if (ww1 < hh1 && hh1 > hh) {
				be1 = (int) (newOpts.outHeight / hh);
			}

			be1 = be1 <= 0 ? 2 : be1;
			"scale ==  scale".concat(String.valueOf(be)).concat(" hh  =  ").concat(String.valueOf(hh)).concat("  ww = ").concat(String.valueOf(ww)).concat("   be == ").concat(String.valueOf(be1));
			newOpts.inSampleSize = be1;

			ByteArrayInputStream isBm10 = new ByteArrayInputStream(source);
			Bitmap bitMap = BitmapFactory.decodeStream(isBm10, null, newOpts);
			// The PNG is returned without another size check.
			result0 = bitmapToPngBytes(bitMap);
		}

		return result0;
	}

	public static byte[] bitmapToPngBytes(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The passed bitmap is recycled after encoding, so callers must not use it afterwards; an
		// already recycled bitmap gives an empty array.
		if (!image.isRecycled()) image.compress(Bitmap.CompressFormat.PNG, 85, baos);

		if (!image.isRecycled()) image.recycle();

		byte[] array = baos.toByteArray();

		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	public static byte[] downloadBytes(String requestURL) {

		InputStream buffer = null;
		HttpURLConnection urlConnection = null;
		try {

			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();
			// On any status other than 200 the stream stays null, the read in readAll throws
			// inside its own catch, and null is returned.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) buffer = urlConnection.getInputStream();

			return readAll(buffer);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) urlConnection.disconnect();
		}

		return null;
	}

	private static byte[] readAll(InputStream is) {

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int data;
			while ((data = is.read()) != -1) {
				baos.write(data);
			}

			byte[] array = baos.toByteArray();
			baos.close();
			return array;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
