package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.google.webp.libwebp;

import com.lormetec.edit.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Bitmap helpers the camera, theme and picture loaders share: WebP decoding, rotation, decoding a
 * file and capturing a view.
 */
public class BitmapUtil {
	
	static {
		System.loadLibrary("webp");
	}
	/**
	 * Decodes WebP bytes into an ARGB_8888 bitmap. The decoder gives 4 bytes per pixel, e.g.
	 * 100x50 gives 20000 bytes, which become 5000 ints.
	 */
	public static Bitmap decodeWebp(byte[] originData) {
		int[] originWidth = new int[1];
		int[] originHeight = new int[1];
		// 解码
		byte[] byteArray = libwebp.WebPDecodeARGB(originData, originData.length, originWidth, originHeight);
		int[] pixelArray = new int[byteArray.length / 4];
		// ByteBuffer is big-endian by default, so each A,R,G,B byte group becomes one 0xAARRGGBB
		// int as createBitmap expects.
		ByteBuffer.wrap(byteArray).asIntBuffer().get(pixelArray);
		return Bitmap.createBitmap(pixelArray, originWidth[0], originHeight[0], Bitmap.Config.ARGB_8888);
	}
	/**
	 * Reads to end of stream and always closes it. On a read error it returns the bytes read so
	 * far.
	 */
	public static byte[] readBytes(InputStream is)
    {
          ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
          byte[] b = new byte[1024];
          int c = 0;
          try
          {
			while ((c = is.read(b)) >= 0)
			{
			      bo.write(b, 0, c);
			      bo.flush();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
            finally
			{
				try {
					is.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
          return bo.toByteArray();
    }

	/** Decodes a picture file with the caller's options; null when the file is missing or unreadable. */
	public static Bitmap decodeFile(File file, BitmapFactory.Options options) {
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath(), options) : null;
	}

	/** The theme preview and its code side by side, as BitmapUtils2.combineBitmaps lays them out. */
	public static Bitmap mergeBitmap(Bitmap preview, Bitmap code) {
		return BitmapUtils2.combineBitmaps(preview, code);
	}

	/** Rotates by the camera's display orientation; the input bitmap is recycled. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		return BitmapUtils.rotateBitmap(bitmap, degrees);
	}

	/** Rotates a copy and keeps the input, which the caller may still show. */
	public static Bitmap rotate(Bitmap bitmap, float degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Draws the view as it shows now into a new bitmap of its size. */
	public static Bitmap captureFrom(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
