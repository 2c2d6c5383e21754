package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/** File helpers of the hotwords code: directories, names taken from URLs, and saved icons. */
public class FileHelper {

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    public static void createDirs(String path) {
        createDirectory(path);
    }

    /** Creates the file if it is missing; failures are ignored. */
    public static void createFile(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    /** Deletes everything inside the directory and keeps the directory. */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
    }

    public static void deleteDirectory(File dir) {
        clearDirectory(dir);
        dir.delete();
    }

    public static void deleteDirectory(String dir) {
        deleteDirectory(new File(dir));
    }

    /** The last path segment of a URL, without its query: "http://h/a/b.apk?x=1" gives "b.apk". */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    public static String extractFileName(String url) {
        return getFileNameFromUrl(url);
    }

    /** The hex MD5 of the URL, a stable name for what it downloads. */
    public static String getUrlHash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** Writes the bitmap as PNG to dir/name; a failure leaves no file behind. */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        createDirectory(dir);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            file.delete();
        }
    }

    /** The bitmap saved at dir/name, or null when there is none. */
    public static Bitmap loadBitmap(String dir, String name) {
        File file = new File(dir, name);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
