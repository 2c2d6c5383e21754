/*
 * Shows a titleless popup whose texts come from intent extras, with string resources as fallbacks.
 * It wires OK, cancel and settings to listeners that hold this activity. Those listeners reach its
 * state only through the static accessors here: the context, the app id, the popup source and the
 * config item. The config item must be set through setConfigItem before markShown runs. When
 * request 5002 answers, a grant records the show time, starts the download and closes the popup; a
 * refusal shows the storage-needed message instead.
 */
package sogou.mobile.explorer.hotwords.apppopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import unnamed.AppLastTimeHelper;
import unnamed.AppPopupCancelClickListener;
import unnamed.AppPopupFinishRunnable;
import unnamed.AppPopupOkClickListener;
import unnamed.AppPopupSettingsClickListener;
import unnamed.DismissDialogListener3;

/**
 * Popup offering the app of a config item: OK opens its package when already downloaded, else
 * downloads it; cancel closes; the settings icon opens the popup settings. The intent gives the
 * texts, the app id, the package URL and channel, whether the offer is exclusive and its source.
 */
public class AppPopupActivity extends Activity {

    private Context activityContext;
    private ConfigItem configItem;
    private String appId;
    private String popupSource;
    /**
     * Created along with the activity, so it posts to the thread that built it, normally the main
     * thread; dismissPopup relies on it.
     */
    private final Handler handler = new Handler();

    public static Context getActivityContext(AppPopupActivity activity) {
        return activity.activityContext;
    }

    public static ConfigItem getConfigItem(AppPopupActivity activity) {
        return activity.configItem;
    }

    public static void setConfigItem(AppPopupActivity activity, ConfigItem item) {
        activity.configItem = item;
    }

    public static String getAppId(AppPopupActivity activity) {
        return activity.appId;
    }

    public static String getPopupSource(AppPopupActivity activity) {
        return activity.popupSource;
    }

    /** Closes the popup once the click has been handled. */
    public static void dismissPopup(AppPopupActivity activity) {
        // Posting instead of finishing directly lets the current click or permission callback
        // return first.
        activity.handler.post(new AppPopupFinishRunnable(activity));
    }

    /** Records the popup as shown and starts downloading the offered package. */
    public static void markShown(AppPopupActivity activity) {
        // The show time is saved before the download starts. configItem must be non-null here,
        // because both the item and its download URL are passed to the download task.
        AppLastTimeHelper.getInstance().setAppLastTime(activity, System.currentTimeMillis());
        HotwordsDownloadManager.getInstance().startSemobApkDownloadTask(activity, activity.configItem,
                activity.configItem.getDownloadUrl(), null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Must come before setContentView, or Android refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hotwords_app_popup_activity);
        // These two extras are only stored for the listeners; each is null when absent.
        appId = getIntent().getStringExtra("app_id");
        popupSource = getIntent().getStringExtra("popup_source");
        setText(R.id.app_popup_title, "title", R.string.hotwords_app_popup_default_title);
        setText(R.id.app_popup_content, "content", R.string.hotwords_app_popup_default_content);
        setText(R.id.app_popup_ok, "ok_text", R.string.hotwords_app_popup_default_btn_ok);
        setText(R.id.app_popup_cancel, "cancel_text", R.string.hotwords_app_popup_default_btn_cancel);
        // The download URL, channel name and exclusive flag (false when absent) are read once here
        // and handed to the OK listener; the activity does not keep them.
        findViewById(R.id.app_popup_ok).setOnClickListener(new AppPopupOkClickListener(this,
                getIntent().getStringExtra("download_url"), getIntent().getStringExtra("channel_name"),
                getIntent().getBooleanExtra("exclusive", false)));
        findViewById(R.id.app_popup_cancel).setOnClickListener(new AppPopupCancelClickListener(this));
        findViewById(R.id.app_popup_settings).setOnClickListener(new AppPopupSettingsClickListener(this));
    }

    /**
     * Puts the named extra into the view, or the default resource when the extra is missing or
     * empty. For example, an intent without "title" shows the default title.
     */
    private void setText(int viewId, String extra, int defaultText) {
        String text = getIntent().getStringExtra(extra);
        TextView view = (TextView) findViewById(viewId);
        if (TextUtils.isEmpty(text)) {
            view.setText(defaultText);
        } else {
            view.setText(text);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 5002 is handled; other codes leave the popup open and unchanged.
        if (requestCode != 5002) {
            return;
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // a refusal and shows the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            markShown(this);
            dismissPopup(this);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.app_popup_storage_needed)
                    .setPositiveButton(android.R.string.ok, new DismissDialogListener3(this)).show();
        }
    }
}
