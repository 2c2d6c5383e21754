/*
 * Shows the full-browser upgrade offer for the item that UpgradeChecker returns. With the
 * "auto_upgrade" extra it skips the dialog and starts the Wi-Fi download directly. In every path
 * the activity finishes itself, so it never stays open without the dialog.
 */
package sogou.mobile.explorer.hotwords.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import unnamed.PackageDownloadLauncher;
import unnamed.UpgradeChecker;

/**
 * Offers the full browser from the mini browser: a dialog with the config's tip whose OK
 * downloads the package. Started with "auto_upgrade", it downloads at once over Wi-Fi, unasked.
 */
public class HotwordsUpgradePopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigItem item = UpgradeChecker.getInstance().getUpgradeItem(this);
        // With no upgrade item there is nothing to offer, so the activity closes before any UI is
        // built.
        if (item == null) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("auto_upgrade", false)) {
            // Starts the download without asking and closes at once; this path never creates a
            // dialog.
            PackageDownloadLauncher.downloadNewPackageOnWifi(this, item, item.getDownloadUrl(), null);
            finish();
            return;
        }
        // The message falls back to the item name when the tip is empty. Cancel needs no listener
        // because the alert dialog dismisses itself, which reaches the dismiss listener below.
        new AlertDialog.Builder(this)
                .setTitle(item.title)
                .setMessage(TextUtils.isEmpty(item.tip) ? item.name : item.tip)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageDownloadLauncher.downloadNewPackage(HotwordsUpgradePopupActivity.this, item,
                                item.getDownloadUrl(), true, "");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal follows OK, Cancel and the back key alike, so finishing here
                        // ends the activity however the dialog closes.
                        finish();
                    }
                })
                .show();
    }
}
