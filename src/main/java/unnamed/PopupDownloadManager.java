package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * The bar over a hotwords page that offers the full browser: a tap downloads the package the
 * config names for it (and, with the package already there, opens it). The bar is a child of the
 * page's frame; {@link #cancelAll} takes it away again.
 */
public class PopupDownloadManager {

    private static PopupDownloadManager instance;

    public static synchronized PopupDownloadManager getInstance() {
        if (instance == null) {
            instance = new PopupDownloadManager();
        }
        return instance;
    }

    /** Asked for by the page; appType and extra say which page asked, for the pingback. */
    public void showPopup(Context context, ViewGroup source, String appType, String extra) {
        show(context, source, extra, false, appType);
    }

    /** Shown by itself after the page loaded; auto marks it so in the pingback. */
    public void showAutoPopup(Context context, ViewGroup source, String extra, boolean auto, String appType) {
        show(context, source, extra, auto, appType);
    }

    private void show(final Context context, final ViewGroup source, String extra, boolean auto, String appType) {
        final ConfigItem item = UpgradeChecker.getInstance().getUpgradeItem(context);
        if (source == null || item == null) {
            return;
        }
        cancelAll(source);
        TextView bar = new TextView(context);
        bar.setTag(PopupDownloadManager.class);
        bar.setText(TextUtils.isEmpty(item.tip) ? item.name : item.tip);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll(source);
                PackageDownloadLauncher.downloadNewPackage(context, item, item.getDownloadUrl(), true, "");
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        source.addView(bar, params);
        PingbackUtil.sendPingbackWithValue(context, auto ? "PingBackSemobPopupAuto" : "PingBackSemobPopup",
                appType + (extra == null ? "" : "_" + extra));
    }

    /** Removes the offer bars from the group. */
    public void cancelAll(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i).getTag() == PopupDownloadManager.class) {
                group.removeViewAt(i);
            }
        }
    }
}
