package sogou.mobile.explorer.hotwords.entrance;

import android.content.Context;
import android.content.Intent;

import unnamed.HotwordsEntranceController;

/**
 * Entry of the keyboard and the app's screens into the hotwords web views. Each opening names
 * where the page comes from, then hands the address to {@link HotwordsEntranceController}.
 * {@code isInputView} is true when the request comes from the keyboard itself, which opens the
 * page in the inside web view.
 */
public class HotwordsController {
    private static final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK;

    public static void openHotwordsViewFromStartUrl(Context context, String url, boolean isInputView) {
        HotwordsEntranceController.openHotwordsView(context, url, null, FLAGS, false, isInputView, "");
    }

    public static void openHotwordsViewFromList(Context context, String url, boolean isInputView) {
        HotwordsEntranceController.setSourceAndPingBack(context, "", "list");
        HotwordsEntranceController.openHotwordsList(context, url, null, FLAGS, false, isInputView, "");
    }

    public static void openHotwordsViewFromMessage(Context context, String url, boolean isInputView) {
        HotwordsEntranceController.setSourceAndPingBack(context, "", "message");
        HotwordsEntranceController.openHotwordsView(context, url, null, FLAGS, false, isInputView, "");
    }

    /** Opens a site page; the page's close button returns to {@code from}, an activity class name. */
    public static void openHotwordsViewHongrenSite(Context context, String url, boolean isInputView,
            String itemTag, String from) {
        HotwordsEntranceController.setSourceAndPingBack(context, "", "hongren");
        HotwordsEntranceController.openHotwordsViewWithTarget(context, url, null, FLAGS, false, isInputView, "",
                itemTag, from);
    }

    public static void openInsideHotwordsView(Context context, String url, boolean ignoreAllPopups) {
        HotwordsEntranceController.openHotwordsView(context, url, null, FLAGS, ignoreAllPopups, true, "");
    }

    public static void openHotwordsViewNotification(Context context, String url, String appId, String pushId) {
        HotwordsEntranceController.openFromNotification(context, url, appId, pushId, "");
    }

    public static void showHotwordsListPopup(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "sogou.mobile.explorer.hotwords.hotwordsList.HotwordsListPopupActivity");
        intent.addFlags(FLAGS);
        context.startActivity(intent);
    }
}
