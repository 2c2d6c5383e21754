/*
 * Runs off the main thread: it downloads the share picture to the activity's image path, reads the
 * saved file back in full and stores its bytes on the activity.
 */
package unnamed;

import com.evrovan.explorer.SogouExplorerActivity;
import com.sohu.inputmethod.internet.InternetConnection;

import java.io.File;
import java.io.FileInputStream;

/**
 * Downloads the picture to share into the explorer's image path and keeps its bytes as the WeChat
 * thumbnail.
 */
public class UrlDownloadThread extends Thread {
    private final SogouExplorerActivity activity;

    public UrlDownloadThread(SogouExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = SogouExplorerActivity.getImagePath(activity);
        try {
            InternetConnection connection = new InternetConnection(activity.getApplicationContext(), null);
            // Only a result of 24 leads to reading the file; any other result, or any exception,
            // leaves the bytes unset.
            if (connection.downloadFile(SogouExplorerActivity.getShareImageUrl(activity), path) == 24) {
                File file = new File(path);
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                try {
                    int read = 0;
                    // One read may return fewer bytes than asked for, so reading repeats until the
                    // array is full or the stream ends.
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                } finally {
                    in.close();
                }
                SogouExplorerActivity.setWeixinImageBytes(activity, bytes);
            }
        } catch (Exception e) {
            // shared without a picture
        }
    }
}
