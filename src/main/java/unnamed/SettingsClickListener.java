/*
 * Opens the system settings screen on click; FLAG_ACTIVITY_NEW_TASK is required when an activity
 * is started from a context that is not an activity.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    private final ExpressionShopView owner;

    SettingsClickListener(ExpressionShopView shopView) {
        owner = shopView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
