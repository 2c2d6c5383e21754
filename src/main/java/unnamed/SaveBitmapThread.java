package unnamed;

import com.evrovan.explorer.SogouExplorerActivity;

import java.io.FileOutputStream;

/**
 * Saves the picture bytes the explorer was given to its image path, keeps them as the WeChat
 * thumbnail, then shows the share sheet (101).
 */
public class SaveBitmapThread extends Thread {
    private final SogouExplorerActivity activity;

    public SaveBitmapThread(SogouExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        byte[] bytes = SogouExplorerActivity.getShareImageBytes(activity);
        if (bytes != null) {
            try {
                FileOutputStream out = new FileOutputStream(SogouExplorerActivity.getImagePath(activity));
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
                SogouExplorerActivity.setWeixinImageBytes(activity, bytes);
            } catch (Exception e) {
                // shared without a picture
            }
        }
        SogouExplorerActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
