/*
 * Downloads the picture and optional GIF for each queued item on the calling thread. Items whose
 * download succeeds are stamped with the current time and passed to
 * ImageUtils.downloadExpressionItem. Those that return 1 are saved in a single batch after the
 * loop.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class ResourceDownloadRunnable implements Runnable {
    final ExpressionPicPanel host;
    final ArrayList items;

    ResourceDownloadRunnable(ExpressionPicPanel panel, ArrayList itemList) {
        this.host = panel;
        this.items = itemList;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean success;
        ArrayList<ExpressionItem2> itemList = new ArrayList<>();
        for (ExpressionItem2 item : (ArrayList<ExpressionItem2>) this.items) {
            // The picture counts as a success only when it has a URL, its local file does not
            // exist yet, and the download succeeds. An existing file counts as a failure.
            if (TextUtils.isEmpty(item.url) || new File(item.localPath).exists() || !BitmapUtils2.downloadToFile(item.url, item.localPath)) {
                success = false;
            } else {
                success = true;
            }
            // When both a GIF URL and an MD5 are present, the GIF result replaces the picture
            // result. For example, a downloaded picture with an already existing GIF file ends as
            // false.
            if (!TextUtils.isEmpty(item.gifUrl) && !TextUtils.isEmpty(item.gifMd5)) {
                success = !new File(item.gifLocalPath).exists() && BitmapUtils2.downloadToFile(item.gifUrl, item.gifLocalPath);
            }
            if (success) {
                item.lastCommitTime = System.currentTimeMillis();
                if (ImageUtils.downloadExpressionItem(this.host.appContext, item, false) == 1) {
                    itemList.add(item);
                }
            }
        }
        // Nothing is saved when no item passed, so an empty batch is never written.
        if (itemList != null && !itemList.isEmpty()) {
            ImageUtils.saveExpressionItems(this.host.appContext, itemList);
        }
    }
}
