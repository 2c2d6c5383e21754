/*
 * Click handler for the promote tip's close button. It has the owning PromoteTipManager remove the
 * tip from the group, then reports PingBackTipClose with the config item.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/** Close button of the promote tip: removes the tip and reports the close. */
class PromoteCloseClickListener implements View.OnClickListener {

    final PromoteTipManager owner;
    final ViewGroup group;
    final Context context;
    final ConfigItem item;

    PromoteCloseClickListener(PromoteTipManager owner, ViewGroup group, Context context, ConfigItem item) {
        this.owner = owner;
        this.group = group;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The tip is removed before the report, so it is gone even if reporting throws.
        owner.removeTip(group);
        ShortcutHelper.reportEvent(context, "PingBackTipClose", item);
    }
}
