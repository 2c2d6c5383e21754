/*
 * Stores OCR images in a subdirectory of the app's files directory. getOcrDir computes that
 * directory once and caches it in a static field. saveBitmap writes a full-quality JPEG there, and
 * saveBitmapCompressed writes a JPEG to any given path, lowering quality until the size bound is
 * met.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.sohu.util.StreamUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtil {

	private static String cacheDir = null;

	public static String getOcrDir(Context context) {
		// The first context decides the cached path for the whole process; later contexts are
		// ignored.
		if (cacheDir != null) {
			return cacheDir;
		} else {
			try {
				cacheDir = context.getFilesDir().getAbsolutePath();
			} catch (Exception e) {
				// A fixed fallback path is used when the files directory cannot be obtained.
				cacheDir = "/data/data/com.sohu.inputmethod.sogou.zui/files/";
			}
			if (!cacheDir.endsWith("/")) {
				cacheDir = cacheDir + "/";
			}
			cacheDir += "/sogouocr/";
			return cacheDir;
		}
	}

	public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
		String path = getOcrDir(context);
		File dir = new File(path);
		// Missing directories are created before the file is opened for writing.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String ocrImagePath = path + fileName;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bos = null;
		try {

			fileOutputStream = new FileOutputStream(ocrImagePath);
			bos = new BufferedOutputStream(fileOutputStream);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(bos);
			StreamUtil.closeStream(fileOutputStream);
		}
	}

	// saves the bitmap as JPEG, lowering the quality until it fits the size bound
	public static void saveBitmapCompressed(Bitmap bitmap, String imageFilePath, boolean isJPGFormat) {
		// The output is always JPEG; the flag only picks the bound, 500 KB or 100 KB.
		File imageFile = new File(imageFilePath);

		int quality = 100;
		long sizeBound = 500;
		if (!isJPGFormat) { // size upper bound in KB
			sizeBound = 100;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		// Sizes are floored to whole KB, so 500.9 KB passes a 500 bound. An 800 KB first pass
		// retries at 90, 80 and so on until it fits; once quality reaches 0 the loop stops and
		// that output is written whatever its size.
		while (bos.toByteArray().length / 1024 > sizeBound && quality > 0) {
			bos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imageFile);
			fOut.write(bos.toByteArray());
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(bos);
			StreamUtil.closeStream(fOut);
		}

	}

}
