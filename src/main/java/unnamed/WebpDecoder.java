package unnamed;

import android.graphics.Bitmap;

import com.google.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class WebpDecoder {
	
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
	public static byte[] readStream(InputStream is)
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
}
