/*
 * Shows a titleless screen with one switch for the hot list popup, read from and written to
 * SettingsUtils. Each toggle stores the new state immediately.
 */
package sogou.mobile.explorer.hotwords.hotwordsList;

import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;

import com.sohu.inputmethod.sogou.zui.R;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import unnamed.SettingsUtils;

/** Settings of the hot list popup: one switch that turns the popup on or off. */
public class HotwordsListPopupSettingsActivity extends HotwordsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hotwords_list_settings_activity);
        CompoundButton popupSwitch = (CompoundButton) findViewById(R.id.hotwords_list_popup_switch);
        // Set before the listener is attached, so filling in the switch stores nothing.
        popupSwitch.setChecked(SettingsUtils.isHotwordsListOpened(this));
        popupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SettingsUtils.setHotwordsListSwitch(HotwordsListPopupSettingsActivity.this, isChecked);
            }
        });
    }
}
