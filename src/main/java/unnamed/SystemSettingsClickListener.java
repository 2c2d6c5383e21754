/*
 * Opens the system Settings screen on click. FLAG_ACTIVITY_NEW_TASK starts it in its own task, and
 * setFlags replaces any other intent flags.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;

public class SystemSettingsClickListener implements View.OnClickListener {
    final ExpressionShop shop;

    public SystemSettingsClickListener(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shop.startActivity(intent);		}
}
