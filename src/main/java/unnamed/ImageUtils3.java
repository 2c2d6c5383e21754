/*
 * Helpers for Android images: checking whether any activity handles an intent, and decoding
 * bitmaps from files with bounded memory. decodeSampledBitmap first reads only the image bounds
 * and asks calculateInSampleSize for a power-of-two sample size. It then raises that size or drops
 * to ARGB_4444 when the estimated pixel memory is too large, and finally decodes for real.
 * decodeFileSafely decodes a whole file and turns any exception or OutOfMemoryError into a null
 * result. logMessage has an empty body, so the log calls here have no effect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class ImageUtils3 {
    /**
     * Returns true when queryIntentActivities finds at least one matching activity; a null or
     * empty list gives false.
     */
    public static boolean canResolveIntent(Context context, Intent intent, String command) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);

        return (info != null && info.size() != 0);
    }

    public static Bitmap decodeSampledBitmap(String filepath, int sampleWidth, int sampleHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, so the size check below costs little.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            BitmapFactory.decodeFile(filepath, options);
        } catch (Exception e) {
            return null;
        }

        int sampleSize = calculateInSampleSize(options, sampleWidth, sampleHeight);
        // The estimate starts as the pixel count and is then multiplied by bytes per pixel for the
        // preferred config, which BitmapFactory.Options sets to ARGB_8888 by default.
        long allocationByte = options.outWidth * options.outHeight;
        try {
            if (options.inPreferredConfig != null) {
                if (Bitmap.Config.ARGB_8888.name().equals(options.inPreferredConfig.name())) {
                    allocationByte = allocationByte * 4;
                } else if (Bitmap.Config.ARGB_4444.name().equals(options.inPreferredConfig.name())) {
                    allocationByte = allocationByte * 2;
                } else if (Bitmap.Config.RGB_565.name().equals(options.inPreferredConfig.name())) {
                    allocationByte = allocationByte * 2;
                }
            }
            // Example: a 4000 x 3000 image requested at 1000 x 750 gets sample size 2; 12,000,000
            // pixels x 4 bytes is 48,000,000, below the 50 MiB limit, so the estimate becomes
            // 12,000,000 and the size stays 2. An unsampled image is doubled once its estimate
            // passes 30 MiB instead.
            if (sampleSize == 1) {
                if (allocationByte > 30 * 1024 * 1024) {
                    sampleSize = sampleSize * 2;
                    allocationByte = allocationByte / (sampleSize * sampleSize);
                }
            } else {
                if (allocationByte > 50 * 1024 * 1024) {
                    sampleSize = sampleSize * 2;
                    allocationByte = allocationByte / (sampleSize * sampleSize);
                } else {
                    allocationByte = allocationByte / (sampleSize * sampleSize);
                }
            }
            logMessage("=======insample=====allocationByte=" + allocationByte + ", sampleSize=" + sampleSize);
            // After sampling, an estimate still over 20 MiB in ARGB_8888 switches the decode to
            // ARGB_4444, which halves the bytes per pixel.
            if (options.inPreferredConfig != null && Bitmap.Config.ARGB_8888.name().equals(options.inPreferredConfig.name()) && allocationByte > 20 * 1024 * 1024) {
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                allocationByte = allocationByte / 2;
            }
            logMessage("=======insample and config=====allocationByte=" + allocationByte);

        } catch (Exception e) {}
        options.inSampleSize = sampleSize;

        // Must be cleared before the second decode, or decodeFile would again return only the
        // bounds.
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(filepath, options);
        } catch (Exception e) {
            return null;
        }

        return bitmap;
    }

    public static Bitmap decodeFileSafely(File file) {
        Bitmap b = null;
        FileInputStream inputStream = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            inputStream = new FileInputStream(file);
            b = BitmapFactory.decodeStream(inputStream, null, options);
            // Nulling the reference after closing keeps the finally block from closing the same
            // stream twice; finally still closes it when decoding throws.
            StreamUtil.closeStream(inputStream);
            inputStream = null;
        } catch (FileNotFoundException e) {
            b = null;
        } catch (Exception e) {
            b = null;
        } catch (OutOfMemoryError e) {
            b = null;
        } finally {
            StreamUtil.closeStream(inputStream);
        }
        return b;
    }

    /**
     * Returns 1 when the image already fits, otherwise doubles from 1. Example: outHeight 3000,
     * outWidth 4000 and a 750 x 1000 request give halves 1500 and 2000; at 1 both exceed the
     * request, so it becomes 2; at 2, 1500 / 2 = 750 is not above 750, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Half of the height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Largest power of two that keeps both halved dimensions above the
            // requested height and width.
            while ((heightRatio / inSampleSize) > reqHeight && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    
    private static void logMessage(String msg) {
    }
}
