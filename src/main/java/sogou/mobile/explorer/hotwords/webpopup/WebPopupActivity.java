/*
 * Picks the first web popup shortcut item from the cached hotwords config that ShortcutHelper
 * reports as not promoted before. It builds a tip-and-two-button layout for that item in code and
 * reports the tip as shown. The chosen item lives in configItem. The outside click listeners read
 * it through the static accessors and finish the popup through them too.
 */
package sogou.mobile.explorer.hotwords.webpopup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import unnamed.HotwordsConfigManager;
import unnamed.ShortcutHelper;
import unnamed.WebPopupCloseClickListener;
import unnamed.WebPopupPositiveClickListener;

/**
 * The popup shown when a hotwords page closes: the first web popup item of the config not
 * promoted yet, with its tip, a button adding its shortcut and a close button. Without such an
 * item it closes at once.
 */
public class WebPopupActivity extends Activity {

    /**
     * Null until onCreate finds an item; the listeners read it only once the layout exists, and by
     * then it is set.
     */
    private ConfigItem configItem;

    public static void launch(Context context) {
        // NEW_TASK lets callers start the popup from a context that is not an activity, which
        // Android otherwise rejects.
        Intent intent = new Intent(context, WebPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config config = HotwordsConfigManager.getInstance(this).getCachedConfig();
        // A missing config and a config without the list both leave configItem null, which closes
        // the popup below.
        List<ConfigItem> items = config != null ? config.web_popup_shortcut_items : null;
        if (items != null) {
            for (ConfigItem item : items) {
                // The first unpromoted item wins; later items in the list are not shown this time.
                if (!ShortcutHelper.isPromotedBefore(this, item)) {
                    configItem = item;
                    break;
                }
            }
        }
        if (configItem == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText(configItem.tip);
        root.addView(tip);
        Button ok = new Button(this);
        ok.setText(configItem.button_text);
        ok.setOnClickListener(new WebPopupPositiveClickListener(this));
        root.addView(ok);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new WebPopupCloseClickListener(this));
        root.addView(close);
        setContentView(root);
        // Reported only after the layout is set, so a popup that finishes early logs no show
        // event.
        ShortcutHelper.reportEvent(this, "PingBackTipShow", configItem);
    }

    /**
     * These static accessors give the separate listener classes the activity's context, its item
     * and its finish call.
     */
    public static Context getContext(WebPopupActivity activity) {
        return activity;
    }

    public static ConfigItem getConfigItem(WebPopupActivity activity) {
        return activity.configItem;
    }

    public static void finishPopup(WebPopupActivity activity) {
        activity.finish();
    }
}
