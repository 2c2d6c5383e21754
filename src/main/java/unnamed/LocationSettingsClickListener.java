/*
 * Closes the category screen's popup, then opens the system location source settings with request
 * code 99, which the activity's result callback receives on return.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sohu.inputmethod.flx.FanLingxiCategorySelectActivity;

public class LocationSettingsClickListener implements View.OnClickListener {
    final FanLingxiCategorySelectActivity activity;
    
    public LocationSettingsClickListener(FanLingxiCategorySelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        FanLingxiCategorySelectActivity.getPopupWindow(activity).dismiss();
        // Any exception while starting settings, such as no activity handling the action, is
        // swallowed, so the tap then only closes the popup.
        try {
            activity.startActivityForResult(new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    99);
        } catch (Exception e) {
        }
    }
}
