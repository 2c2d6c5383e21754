package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    private final ExpressionShopView owner;

    SettingsClickListener(ExpressionShopView this$0) {
        owner = this$0;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
