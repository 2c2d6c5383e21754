/*
 * Shows the hot list popup for the config item supplied by the pingback manager, and finishes at
 * once when there is none. The button, close and settings views get listeners that hold this
 * activity and reach it through the static helpers here. The button action prefers downloading the
 * item's package and falls back to opening button_url in the inside web view. It always sends the
 * "PingbackReciPopupOk" pingback and closes the popup. A grant for request 5002 reruns that
 * action; a refusal shows a dialog.
 */
package sogou.mobile.explorer.hotwords.hotwordsList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.entrance.HotwordsController;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import unnamed.DialogDismissListener3;
import unnamed.HotwordsPingbackManager;
import unnamed.PopupCloseClickListener;
import unnamed.PopupSaveClickListener;
import unnamed.PopupSettingsClickListener;

/**
 * Popup of the hot list ("reci") config item: its title and tip, a button that downloads the
 * item's package (or opens its page when it offers none), close, and the popup settings.
 */
public class HotwordsListPopupActivity extends Activity {

    private Context context;
    private ConfigItem hotwordItem;

    public static Context getContext(HotwordsListPopupActivity activity) {
        return activity.context;
    }

    public static ConfigItem getHotwordItem(HotwordsListPopupActivity activity) {
        return activity.hotwordItem;
    }

    public static void closePopup(HotwordsListPopupActivity activity) {
        activity.finish();
    }

    /** The item's button: its package is downloaded, or its page opened; then the popup closes. */
    public static void onPopupButtonClicked(HotwordsListPopupActivity activity) {
        ConfigItem item = activity.hotwordItem;
        String downloadUrl = item.getDownloadUrl();
        // With neither a download URL nor a button_url, nothing opens, but the pingback is still
        // sent and the popup still closes.
        if (!TextUtils.isEmpty(downloadUrl)) {
            HotwordsDownloadManager.getInstance().startSemobApkDownloadTask(activity.context, item,
                    downloadUrl, null, false);
        } else if (!TextUtils.isEmpty(item.button_url)) {
            HotwordsController.openInsideHotwordsView(activity.context, item.button_url, true);
        }
        HotwordsPingbackManager.getInstance().sendPingback(activity.context, "PingbackReciPopupOk", item.id);
        closePopup(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        hotwordItem = HotwordsPingbackManager.getInstance().getConfigItem(this);
        // Finishing before setContentView means no view or listener is set up and no show time is
        // recorded.
        if (hotwordItem == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hotwords_list_popup_activity);
        ((TextView) findViewById(R.id.hotwords_list_popup_title)).setText(hotwordItem.title);
        ((TextView) findViewById(R.id.hotwords_list_popup_tip)).setText(hotwordItem.tip);
        TextView button = (TextView) findViewById(R.id.hotwords_list_popup_button);
        // An empty button_text keeps the label from the layout.
        if (!TextUtils.isEmpty(hotwordItem.button_text)) {
            button.setText(hotwordItem.button_text);
        }
        button.setOnClickListener(new PopupSaveClickListener(this));
        findViewById(R.id.hotwords_list_popup_close).setOnClickListener(new PopupCloseClickListener(this));
        findViewById(R.id.hotwords_list_popup_settings).setOnClickListener(new PopupSettingsClickListener(this));
        // Recorded only once the popup is built, so a popup that finished for lack of an item
        // never counts as shown.
        HotwordsPingbackManager.getInstance().setReciLastTime(this, System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored.
        if (requestCode != 5002) {
            return;
        }
        // An empty result array counts as a refusal. A grant runs the full button action,
        // including the pingback and the close.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPopupButtonClicked(this);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.app_popup_storage_needed)
                    .setPositiveButton(android.R.string.ok, new DialogDismissListener3(this)).show();
        }
    }
}
