/*
 * Decides whether to show a bottom promotion tip inside a host ViewGroup, and builds it.
 * checkToShowPromoteTip runs a fixed chain of gates: input master switch, Android version, a
 * matching config item, tips-popup switch, expand interval and an optional per-item frequency
 * limit. It calls showPromoteTip only when all of them pass. findNextPromoteItem picks the first
 * eligible item from the config list and reports why each earlier one was rejected. Each item's
 * shown time is kept in shared preferences and read back for the frequency limit. The button
 * listeners call back into removeTip and onShortcutAdded, which forward to the callbacks set
 * through the two setters.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class PromoteTipManager {

    /**
     * Created lazily by getInstance; reset clears it, so the next getInstance builds a fresh
     * instance with no listeners set.
     */
    private static PromoteTipManager instance = null;

    private PromoteTipManager() {

    }

    public static PromoteTipManager getInstance() {
        if (instance == null) {
            instance = new PromoteTipManager();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    private void recordShownTime(Context context, ConfigItem item) {
        long time = System.currentTimeMillis();
        // The key is the fixed prefix plus the item's preference key, which is the same entry
        // getShownTime reads.
        SharedPrefsHelper.saveLong(context, "promote_tip_shown_time_" + item.getPreferenceKey(), time);
    }

    private long getShownTime(Context context, ConfigItem item) {
        return SharedPrefsHelper.getLong(context, "promote_tip_shown_time_" + item.getPreferenceKey());
    }

    /**
     * Returns true only when a tip view was added to group. The master-switch and Android M exits
     * send no report, and a missing item notifies the not-shown listener. A closed tips switch, an
     * unexpired expand interval or an unexpired item interval each send a not-shown pingback with
     * reason 10, 5 or 0. Any exception is printed and the current result returned.
     */
    public boolean checkToShowPromoteTip(Context context, ViewGroup group, boolean isFreqLimit, String curUrl, Config config) {
        boolean shown = false;
        try {
            Logger2.info("tip", "--- checkToShowPromoteTip ---");
            //输入法主开关
            boolean inputMasterSwitch = SettingsUtils.isMasterSwitchOn(context);
            Logger2.info("tip", "acmeInputMasterSwitch = " + inputMasterSwitch);
            if (!inputMasterSwitch) {
                return shown;
            }
            if (HotwordsUtils.isMarshmallowOrAbove()) {
                Logger2.info("tip", "Is Android M version !");
                return shown;
            }
            //查找推荐的应用
            ConfigItem item = findNextPromoteItem(context, curUrl, config);
            if (item == null) {
                Logger2.warn("tip", "findNextPromoteItem is null !!! ");
                onTipNotShown();
            } else {
                //检查输入法开关
                boolean inputSwitchEnable = SettingsUtils.isTipsPopupOpened(context);
                Logger2.info("tip", "AcmeInput isTipsPopupOpend = " + inputSwitchEnable);
                if (!inputSwitchEnable) {
                    ShortcutHelper.reportNotShown(context, "10", item);
                    return shown;
                }
                //检查展开间隔
                boolean isStartExpand = ExpandController.isStartExpand(context, config.getExpandInterval());
                Logger2.info("tip", "isStartExpand = " + isStartExpand + ";expandInterval = " + config.getExpandInterval());
                if (!isStartExpand) {
                    ShortcutHelper.reportNotShown(context, "5", item);
                    return shown;
                }

                Logger2.info("tip", "freqControlled = " + isFreqLimit);
                // Without a frequency limit the stored shown time is ignored, so the tip can
                // appear on every call that passes the earlier gates.
                if (!isFreqLimit) {
                    shown = showPromoteTip(context, group, item);
                } else {
                    // The interval is in hours. With 24, the window is 24 × 3600 × 1000 =
                    // 86,400,000 ms, so a tip last shown 10 hours (36,000,000 ms) ago is still
                    // inside it and is suppressed.
                    boolean isInInterval = System.currentTimeMillis() - getShownTime(context, item) < item.getInterval() * 3600 * 1000;
                    Logger2.info("tip", "isInInterval = " + isInInterval);
                    if (isInInterval) {
                        onTipNotShown();
                        ShortcutHelper.reportNotShown(context, "0", item);
                    } else {
                        shown = showPromoteTip(context, group, item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shown;
    }

    public void removeTip(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
        // Clears the touch view that showPromoteTip registered, even when group is null.
        HotwordsEntranceController.setTouchView(null);
    }

    /**
     * A tip is built only when both tip and button_text are non-empty; sub_tip may be empty. group
     * must be non-null because its views are replaced.
     */
    private boolean showPromoteTip(Context context, ViewGroup group, ConfigItem item) {
        boolean shown = false;
        if (item == null) {
            Logger2.info("tip", "showPromoteTip item is null !!! ");
        } else if (!TextUtils.isEmpty(item.tip) && !TextUtils.isEmpty((item.button_text))) {
            View layout = LayoutInflater.from(context).inflate(R.layout.hotwords_tip_promote_layout, null);
            ((TextView) layout.findViewById(R.id.hotwords_main_tip)).setText(item.tip);
            ((TextView) layout.findViewById(R.id.hotwords_sub_tip)).setText(item.sub_tip);
            Button button = (Button) layout.findViewById(R.id.hotwords_ok_button);
            button.setText(item.button_text);
            button.setOnClickListener(new PromoteOkClickListener(this, context, item, group));
            View close = layout.findViewById(R.id.hotwords_close_button);
            AppUtils2.expandTouchAreaEvenly(close, 20);
            close.setOnClickListener(new PromoteCloseClickListener(this, group, context, item));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            // Old views are removed and pending popup downloads for group cancelled before the new
            // tip is added, so group holds only this tip.
            group.removeAllViews();
            PopupDownloadManager.getInstance().cancelAll(group);
            group.addView(layout, params);
            HotwordsEntranceController.setTouchView(group);
            ShortcutHelper.reportEvent(context, "PingBackTipShow", item);
            // The shown time is recorded only after the view is in place, so the frequency window
            // starts from an actual display.
            recordShownTime(context, item);
            shown = true;
        } else {
            Logger2.info("tip", "noShowTip tip = " + item.tip + ";button_text = " + item.button_text);
        }
        return shown;
    }

    /**
     * Returns the first item in list order that matches curUrl, has not been promoted, has no
     * avoided package installed and no avoided id already promoted. Returns null for a null
     * config, a null or empty list, or no match.
     */
    private ConfigItem findNextPromoteItem(Context context, String curUrl, Config config) {
        boolean findNextPromoteItem = false;
        ConfigItem nextPromoteItem = null;
        ArrayList<ConfigItem> arrayList = config != null ? config.sdk_popup_shortcut_items : null;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                nextPromoteItem = arrayList.get(i);

                boolean isPromotedBefore = ShortcutHelper.isPromotedBefore(context, nextPromoteItem);
                Logger2.info("tip", "Promote isPromotedBefore = " + isPromotedBefore);

                boolean hasAvoidAppInstalled = AppUtils2.isAnyPackageInstalled(context, nextPromoteItem.avoid_apps);
                boolean hasAvoidAppidShortcutsAdded = ShortcutHelper.isAvoidAppidPromoted(context, nextPromoteItem);

                boolean isInTargetDomain = ShortcutHelper.isUrlHit(curUrl, nextPromoteItem);
                Logger2.info("tip", "Promote hasAvoidAppInstalled = " + hasAvoidAppInstalled + ";hasAvoidAppidShortcutsAdded=" + hasAvoidAppidShortcutsAdded + ";isInTargetDomain=" + isInTargetDomain);
                // Each rejected item sends one not-shown pingback per failing condition before the
                // loop moves on.
                if (!isInTargetDomain || isPromotedBefore || hasAvoidAppInstalled || hasAvoidAppidShortcutsAdded) {
                    ShortcutHelper.reportNotShownReasons(context, isPromotedBefore, hasAvoidAppInstalled, isInTargetDomain, hasAvoidAppidShortcutsAdded, nextPromoteItem);
                } else {
                    // The flag is needed because nextPromoteItem still points to the last rejected
                    // item when the loop ends without a match.
                    findNextPromoteItem = true;
                    break;
                }
            }
        }

        if (findNextPromoteItem) {
            Logger2.info("tip", "find promote item to show");
            return nextPromoteItem;
        } else {
            Logger2.info("tip", "no promote item to show !!!");
            return null;
        }
    }

    /**
     * Triggered only when no item qualifies or the chosen item is still within its interval, not
     * on the other early exits.
     */
    private RetryCallback tipNotShownListener = null;

    private void onTipNotShown() {
        Logger2.debug("tip", "onTipNotShown");
        if (tipNotShownListener != null) {
            tipNotShownListener.onRetry();
        }
    }

    public void setTipNotShownListener(RetryCallback mListener) {
        this.tipNotShownListener = mListener;
    }

    void onShortcutAdded(ConfigItem item) {
        Logger2.debug("tip", "onShortcutAdded");
        if (shortcutAddedListener != null)
            shortcutAddedListener.onBrowserItemSelected(item);
    }

    private BrowserItemCallback shortcutAddedListener = null;

    public void setShortcutAddedListener(BrowserItemCallback listener) {
        this.shortcutAddedListener = listener;
    }
}
