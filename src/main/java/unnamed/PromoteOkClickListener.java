/*
 * Handles a tap on the promotion tip's OK button for one ConfigItem. It stores the item id, adds a
 * home-screen shortcut with the item's logo, marks the item as promoted and enables its messages.
 * It then notifies the owning PromoteTipManager, clears the tip from group and sends a click
 * pingback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

class PromoteOkClickListener implements View.OnClickListener {

    final PromoteTipManager owner;
    final Context context;
    final ConfigItem item;
    final ViewGroup group;

    PromoteOkClickListener(PromoteTipManager owner, Context context, ConfigItem item, ViewGroup group) {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        PushNotifier.getInstance(context).saveAppId(context, item.id);
        Logger2.info("tip", "ok button pressed!");
        ShortcutHelper.addShortcut(context, item.getLogoBitmap(), item.name, item.id, item.shortcut_url, true);
        // Marking the item here makes findNextPromoteItem skip it on every later check.
        ShortcutHelper.markPromotedBefore(context, item);

        PushSwitch.setAcceptMsg(context, item.id, true);
        owner.onShortcutAdded(item);
        owner.removeTip(group);
        ShortcutHelper.reportEvent(context, "PingBackTipClick", item);
    }

}
