/*
 * Bitmap helpers for the edit screens: rotation and scaling that replace and recycle their input,
 * PNG saving, finding the newest gallery image, and two reduced-size decoders. Both decoders first
 * read only the image bounds, choose an inSampleSize from them, then decode for real.
 * getSampledBitmap chooses its sample size with calculateInSampleSize and counts its calls in
 * createBitmapCount.
 */
package com.lormetec.edit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.view.View;

import com.lormetec.newadapter.TestLog;
import com.lormetec.util.FileUtils;
import com.lormetec.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();


	/**
	 * These are public mutable statics, so any write changes the value for every later reader in
	 * the process.
	 */
	public static int CAMERA_HEIGHT = 640;
	public static int CAMERA_WIDTH = 480;


	public static final int STANDER_BITMAP_WIDTH_RADIO = 3;
	public static final int STANDER_BITMAP_HEIGHT_RADIO = 4;
	public static final int STANDER_BITMAP_HEIGHT = 640;


	/**
	 * Incremented once per getSampledBitmap call, including calls that return null, and never
	 * reset here.
	 */
	public static int createBitmapCount = 0;



	/**
	 * 旋转bitmap
	 *
	 * @param bitmap
	 * @param degrees
	 * @return
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Bitmap rotaBitmap = null;
		if (bitmap == null) {
			rotaBitmap = null;
		} else {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setRotate(degrees);
			rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// The input is recycled once the rotated copy exists. Callers must drop their
			// reference to it and use only the returned bitmap.
			bitmap.recycle();
		}
		return rotaBitmap;
	}

	/**
	 * 按比例缩放bitmap
	 * @param bitmap
	 * @param sx
	 * @param sy
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap,  float sx,  float sy) {
		Bitmap newBitmap = null;
		if (bitmap == null) {
			newBitmap = null;
		} else {
			Matrix matrix = new Matrix();
			matrix.reset();
			// sx and sy are factors, not sizes: 0.5 and 0.5 on a 400 x 300 bitmap give 200 x 150.
			// As in rotateBitmap, the input is recycled.
			matrix.setScale(sx, sy);
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
		}
		return newBitmap;
	}

	/**
	 * 保存bitmap到文件系统
	 *
	 * @param bitmap
	 * @param bitName
	 * @return
	 */
	public static boolean saveBitmap(Bitmap bitmap, String bitName) {
		// bitName is a full file path, and any existing file there is deleted first. The method
		// returns false for a null bitmap or on an IOException.
		boolean result = false;
		if (bitmap != null) {
			File file;
			try {
				file = new File(bitName);
				if (file.exists())
					file.delete();
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
				try {
					// PNG is lossless, so the quality argument 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取系统图册中第一张图片的路径
	 *
	 * @param context
	 * @return
	 */
	public static String getFirstPicPath(Context context) {
		String path = null;
		ContentResolver resolver = context.getContentResolver();
		String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
		// Sorting by _id descending puts the highest id first, which is the most recently added
		// image row. With no images, moveToFirst fails and null is returned.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			TestLog.d(TAG, "getLastImageId::path " + path);
		}
		cursor.close();
		return path;
	}

	/**
	 * 加载符合imageview大小的图片(裁剪显示)
	 *
	 * @param imageView
	 * @param gifPath
	 */
	public static Bitmap decodeBitmapWithImageView(View imageView, String gifPath) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(gifPath, options);

		TestLog.i(TAG, "imageView : " + imageView.getWidth() + ", " + imageView.getHeight());
		TestLog.i(TAG, "opt : " + options.outWidth + ", " + options.outHeight);
		TestLog.i(TAG, "pic : inDensity = " + options.inDensity + ", targetDensity = " + options.inTargetDensity);
		// These are the ratios of image size to view size, and the larger one decides. A 1000 x
		// 800 image in a 300 x 300 view gives about 3.33 and 2.67, truncated to a sample size of
		// 3. The decoder rounds that down to a power of two, 2, producing a 500 x 400 bitmap.
		float widthscale = options.outWidth / (float) imageView.getWidth();
		float heightscale = options.outHeight / (float) imageView.getHeight();

		if (widthscale > 1 || heightscale > 1) {
			int scale = (int) (widthscale > heightscale ? widthscale : heightscale);
			TestLog.i(TAG, "scale = " + scale);
			options.inSampleSize = scale;

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(gifPath, options);

			TestLog.i(TAG, "bitmap width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());

		} else {
			// The image fits inside the view on both sides, so it is decoded at full size.
			bitmap = BitmapFactory.decodeFile(gifPath);
		}

		return bitmap;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Skips null and already recycled bitmaps, so calling this twice on one bitmap is
		// harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}


	/**
	 * @param gifPath
	 * @param requriedWidth
	 * @param requriedHeight
	 * @return
	 */
	public static Bitmap getSampledBitmap(String gifPath, int requriedWidth, int requriedHeight) {
		LogUtils.d("Bitmap", "requriedWidth=" + requriedWidth);
		LogUtils.d("Bitmap", "requriedHeight=" + requriedHeight);
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(gifPath, opts);
		opts.inSampleSize = calculateInSampleSize(opts, requriedWidth, requriedHeight);
		TestLog.i(TAG, "inSampleSize = " + opts.inSampleSize);
		TestLog.i(TAG, "requriedSize = " + requriedWidth);
		opts.inJustDecodeBounds = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
		// areas of the image are not kept.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		//最底层解码工作，如果有问题，偶尔会导致bitmap 为null
		bmp = FileUtils.getBitmap(gifPath, opts);

		// Retries once with the same options when decoding gives null or an empty bitmap. A second
		// failure is returned as null.
		if (bmp == null || bmp.getHeight() == 0 || bmp.getWidth() == 0) {
			if (bmp != null)
				BitmapUtils.recycleBitmap(bmp);
			bmp = FileUtils.getBitmap(gifPath, opts);
		}

		if (bmp != null) {
			LogUtils.d("Bitmap", "width=" + bmp.getWidth());
			LogUtils.d("Bitmap", "height=" + bmp.getHeight());
		}
		createBitmapCount++;
		TestLog.i(TAG, "createBitmapCount = " + createBitmapCount);
		return bmp;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// If the image already fits both requested sides, the sample size stays 1 here, and only
		// the pixel budget below can raise it.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// half dimensions larger than the requested ones
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}


		}

		// This is a pixel budget of twice the requested area. Continuing the example:
		// (2000/2)*(1500/2) = 750,000 against 614,400 goes to 4 (187,500), so 4 is returned. Each
		// doubling quarters the pixels. If bounds decoding failed, outHeight and outWidth are -1
		// and this returns 1.
		long totalPixels = (height / inSampleSize) * (width / inSampleSize);
		long loadPixels = reqWidth * reqHeight * 2;

		while(totalPixels > loadPixels) {
			inSampleSize *= 2;
			totalPixels /= 4;
		}

		return inSampleSize;
	}
}
