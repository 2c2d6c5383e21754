/*
 * Setters collect the share fields. On share, they are packed into a Bundle for the QQ SDK's
 * shareToQQ, which opens the QQ client from the given activity. Fields never set go in as null;
 * only the local picture and the audio address are left out when absent. Errors reach the
 * listener, which shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares a link to QQ through the QQ client: title, summary, page address and picture (an address
 * or a local file); type 1 shares music with its audio address. A failed share shows a toast.
 */
public class ShareHelper2 {
    private final Activity activity;
    private String targetUrl;
    private String title;
    private String summary;
    private String imageUrl;
    private String imageLocalUrl;
    private String audioUrl;

    public ShareHelper2(Activity activity) {
        this.activity = activity;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void share(int type) {
        Bundle params = new Bundle();
        // The QQ client's share kinds: 2 audio, 1 text and picture.
        params.putInt("req_type", type == 1 && audioUrl != null ? 2 : 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        if (imageLocalUrl != null) {
            params.putString("imageLocalUrl", imageLocalUrl);
        }
        // Audio goes in only when the request type above is audio, e.g. type 1 without an audio
        // address shares as plain text and picture.
        if (type == 1 && audioUrl != null) {
            params.putString("audio_url", audioUrl);
        }
        params.putString("appName", activity.getString(R.string.app_name));
        // The listener keeps the application context rather than the activity for its toast.
        final android.content.Context context = activity.getApplicationContext();
        // A new Tencent instance is created on every share, with the fixed app id from
        // QqFriendInfoUtil.
        Tencent.createInstance(QqFriendInfoUtil.QQ_APP_ID, context).shareToQQ(activity, params, new IUiListener() {
            public void onComplete(Object response) {
            }

            public void onError(UiError error) {
                Toast.makeText(context, R.string.share_qq_failed, Toast.LENGTH_SHORT).show();
            }

            public void onCancel() {
            }
        });
    }
}
