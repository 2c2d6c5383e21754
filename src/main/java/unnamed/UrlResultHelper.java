/*
 * The latest detail text is kept in a field, so a message that arrives before createView still
 * shows once the view is built; after release, only the field is updated. A 208 or 209 switches
 * the action button from opening the link to downloading the app. When data connection is not
 * allowed, the click only marks the download as pending, and a later 218 starts it once data is
 * allowed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.qrapk.dowload.QrAPKDownloadManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

/**
 * Result view for a web link. ResultActivity.handleUrl looks the link up and reports through this
 * helper's handler: 203 nothing known, 204/205 a page description, 208/209 an app to download,
 * 210 network failure, 218 a download left pending to start now.
 */
public class UrlResultHelper {

    private final ResultActivity activity;
    private final String url;
    private TextView detailView;
    /**
     * The last text given to showDetail; createView applies it when the view is made later.
     */
    private String detail;
    /**
     * Null until a 208 or 209 sets it to the scanned link; from then on the action button
     * downloads instead of opening.
     */
    private String downloadUrl;
    private boolean downloadPending;

    /**
     * Bound to the main looper so it may touch detailView; 203 and any other unlisted code fall
     * through to the default text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 204:
                case 205:
                    showDetail(msg.getData().getString("URL_DETAIL"));
                    break;
                case 208:
                case 209:
                    downloadUrl = url;
                    // The app's name and description, one per line.
                    showDetail(msg.getData().getString("APK_NAME") + "\n"
                            + msg.getData().getString("APK_DETAIL"));
                    break;
                case 210:
                    showDetail(activity.getString(R.string.error_msg_network_interrupt));
                    break;
                case 218:
                    startDownload(msg.getData().getString("downloadurl"));
                    break;
                default:
                    showDetail(activity.getString(R.string.qrcode_result_null));
                    break;
            }
        }
    };

    public UrlResultHelper(ResultActivity activity, Intent intent) {
        this.activity = activity;
        this.url = DefaultResultHelper.textOf(intent);
    }

    public String getUrl() {
        return url;
    }

    public View createView(boolean isPortrait) {
        View view = LayoutInflater.from(activity).inflate(
                isPortrait ? R.layout.qr_url_result : R.layout.qr_url_result_land, null);
        ((TextView) view.findViewById(R.id.title_text)).setText(url);
        detailView = (TextView) view.findViewById(R.id.content_text);
        if (detail != null) {
            detailView.setText(detail);
        }
        return view;
    }

    /** Opens the link, or for an app result downloads it (kept pending while data is off). */
    public View.OnClickListener getActionListener(int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadUrl == null) {
                    open(url);
                } else if (SettingManager.getInstance(activity).getAllowDataConnection()) {
                    startDownload(downloadUrl);
                } else {
                    downloadPending = true;
                    showDetail(activity.getString(R.string.error_msg_no_network));
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isDownloadPending() {
        return downloadPending;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void release() {
        // Drops queued messages so none update the helper after the screen goes; with detailView
        // null, later showDetail calls only store the text.
        handler.removeCallbacksAndMessages(null);
        detailView = null;
    }

    private void showDetail(String text) {
        detail = text;
        if (detailView != null) {
            detailView.setText(text);
        }
    }

    private void startDownload(String link) {
        // Returns with nothing changed when data is not allowed, so a pending download stays
        // pending.
        if (!SettingManager.getInstance(activity).getAllowDataConnection()) {
            return;
        }
        downloadPending = false;
        // The apk info is looked up on the activity by link and handed to the download manager.
        QrAPKDownloadManager.getInstance(activity.getApplicationContext())
                .downloadApkFile(null, activity.findApkInfoByUrl(link));
    }

    private void open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting throws when nothing can view the link; the exception is ignored.
        try {
            activity.startActivity(view);
        } catch (Exception e) {
            // no browser
        }
    }
}
