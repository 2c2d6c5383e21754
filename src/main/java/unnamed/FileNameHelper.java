package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.inputmethod.internet.InternetConnection;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Names the platform list's files and keeps the apps' icons: read from AppConfig.appIconDir, or
 * fetched there one at a time by a worker thread, for the list to show when it next redraws.
 */
public class FileNameHelper {
    private final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
    private final LinkedList<String> pending = new LinkedList<String>();
    private Thread worker;
    private boolean stopped;

    /** "com.a", 12 and ".apk" give "com.a_12.apk"; a missing suffix counts as ".apk". */
    public static String getFileName(String packageName, int versionCode, String suffix) {
        return packageName + "_" + versionCode + (suffix != null ? suffix : ".apk");
    }

    /** The icon kept for this address, or null while it is still being fetched. */
    public synchronized Bitmap getIcon(String url) {
        if (url == null) {
            return null;
        }
        Bitmap icon = icons.get(url);
        if (icon != null) {
            return icon;
        }
        File file = iconFile(url);
        if (file.isFile()) {
            icon = BitmapFactory.decodeFile(file.getPath());
            if (icon != null) {
                icons.put(url, icon);
                return icon;
            }
        }
        if (!stopped && !pending.contains(url)) {
            pending.add(url);
            startWorker();
        }
        return null;
    }

    private static File iconFile(String url) {
        return new File(AppConfig.appIconDir, url.substring(url.lastIndexOf('/') + 1));
    }

    private void startWorker() {
        if (worker != null) {
            return;
        }
        worker = new Thread() {
            public void run() {
                InternetConnection connection = new InternetConnection(null, null);
                while (true) {
                    String url;
                    synchronized (FileNameHelper.this) {
                        url = pending.poll();
                        if (url == null || stopped) {
                            worker = null;
                            return;
                        }
                    }
                    new File(AppConfig.appIconDir).mkdirs();
                    try {
                        connection.downloadFile(url, iconFile(url).getPath());
                    } catch (Exception e) {
                        iconFile(url).delete();
                    }
                }
            }
        };
        worker.start();
    }

    /** Stops fetching icons. */
    public synchronized void stop() {
        stopped = true;
        pending.clear();
    }

    /** Frees the icons kept. */
    public synchronized void release() {
        stop();
        for (Bitmap icon : icons.values()) {
            icon.recycle();
        }
        icons.clear();
    }
}
