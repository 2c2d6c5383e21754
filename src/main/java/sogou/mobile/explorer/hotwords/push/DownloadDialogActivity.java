package sogou.mobile.explorer.hotwords.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import unnamed.DownloadDialogDismissListener;
import unnamed.DownloadListener5;
import unnamed.HotwordsStringIds;

/**
 * Asks before a package download over the mobile network. The item and listener of the download
 * come in the static fields, its address and Wi-Fi wish in the intent ("download_url",
 * "download_in_wifi"); OK starts it, any way out of the dialog closes the screen.
 */
public class DownloadDialogActivity extends Activity {

    public static ConfigItem configItem;
    public static DownloadListener5 listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("download_url");
        final boolean wifi = getIntent().getBooleanExtra("download_in_wifi", false);
        new AlertDialog.Builder(this)
                .setTitle(HotwordsStringIds.hotwords_download_confirm_dialog_title)
                .setMessage(HotwordsStringIds.hotwords_dialog_download_no_wifi_message)
                .setPositiveButton(HotwordsStringIds.hotwords_dialog_download_confirm_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HotwordsDownloadManager.getInstance().addSemobApkDownloadTask(
                                        DownloadDialogActivity.this, configItem, url, listener, wifi);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DownloadDialogDismissListener(this))
                .show();
    }

    public void onDialogDismiss() {
        finish();
    }
}
