/*
 * Runs UI updates for the wallpaper preview screen on the handler's thread, chosen by msg.what:
 * refresh the preview, redraw the adapter, show download progress, mark the download complete or
 * show an error text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

public class WallpaperPreviewHandler extends Handler {
    
    final SogouWallpaperPreviewActivity activity;

    public WallpaperPreviewHandler(SogouWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            activity.refreshPreview(activity);
            break;
        }
        case 1: {
            activity.getAdapter(activity).notifyDataSetChanged();
            break;
        }
        // 下载进度更新
        case 2: {
            int currentBytes = 0;
            int totalBytes = 0;
            // Progress arrives in the message bundle under two int keys; a missing key reads as 0.
            if (msg.getData() != null) {
                currentBytes = msg.getData().getInt("apk_current_bytes");
                totalBytes = msg.getData().getInt("apk_total_bytes");
                activity.updateProgress(activity, currentBytes, totalBytes);
            }
            break;
        }
        // 下载完成
        case 3:
            activity.getStatusText(activity).setText(activity.getString(R.string.apk_download_complete));
            activity.getProgressBar(activity).setVisibility(View.GONE);
            // If the bar has not reached its maximum, it is filled and the static downloader is
            // destroyed; when progress already reached the maximum, destroy is not called here.
            if (activity.getProgressBar(activity).getProgress() != activity.getProgressBar(activity).getMax()) {
                activity.getProgressBar(activity).setProgress(activity.getProgressBar(activity).getMax());
                UpgradeDownloader.destroy();
            }
            break;
        case 4: {
            // The text is msg.obj's string form, so the sender must put a non-null object in obj
            // or toString throws.
            String errorText = msg.obj.toString();
            if (errorText != null) {
                activity.getStatusText(activity).setText(errorText);
            }
            break;
        }
        default:
            break;
        }
    }

}
