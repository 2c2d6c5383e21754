package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture helpers of the share sheets: read a file or bytes, scale, and encode as PNG for a
 * message thumbnail. Reading a file and PNG encoding are {@link BitmapUtils2}'s.
 */
public class BitmapUtils3 {

    /** The picture of this file, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        return BitmapUtils2.decodeFile(new java.io.File(path));
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] compressToPng(Bitmap bitmap) {
        return BitmapUtils2.toPngBytes(bitmap, false);
    }
}
