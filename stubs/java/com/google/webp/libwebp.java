// Stand-in for the libwebp Java binding (outside code no registry serves): decodes through the
// platform's own WebP support instead of the native library.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class libwebp {

    /** Decodes WebP bytes to A,R,G,B bytes per pixel and reports the size; null when undecodable. */
    public static byte[] WebPDecodeARGB(byte[] data, long size, int[] width, int[] height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, (int) size);
        if (bitmap == null) {
            return null;
        }
        width[0] = bitmap.getWidth();
        height[0] = bitmap.getHeight();
        int[] pixels = new int[width[0] * height[0]];
        bitmap.getPixels(pixels, 0, width[0], 0, 0, width[0], height[0]);
        ByteBuffer out = ByteBuffer.allocate(pixels.length * 4);
        out.asIntBuffer().put(pixels);
        return out.array();
    }
}
