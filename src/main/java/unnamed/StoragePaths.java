package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the barcode screens keep their files: the directory itself, the one download file that
 * logos, icons and themes are fetched to, the last server reply, and the apk base path.
 */
public class StoragePaths {

    public static String storageDirectory;
    public static String basePath;
    public static String downloadFilePath;
    public static String connectionPath;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        storageDirectory = new File(dir, "qrcode").getPath() + "/";
        basePath = storageDirectory;
        downloadFilePath = storageDirectory + "download.tmp";
        connectionPath = storageDirectory + "connection.xml";
    }

    public static void initialize(Context context) {
        init(context);
    }
}
