/*
 * Shows one switch for the app id in the intent's shortcut app id extra. The switch starts from
 * the stored accept-messages state for that id, and each toggle writes the new state straight back
 * for the same id.
 */
package sogou.mobile.explorer.hotwords;

import android.os.Bundle;
import android.widget.CompoundButton;

import unnamed.HotwordsLayouts;
import unnamed.PushSwitch;
import unnamed.ShortcutHelper;
import unnamed.ViewIdRes;

/** One switch: whether messages of the hotwords push service are accepted (for the given app). */
public class PushSettingsActivity extends HotwordsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the anonymous listener can capture it; if the extra is missing, the
        // null id is passed on unchanged to both calls.
        final String appId = getIntent().getStringExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA);
        setContentView(HotwordsLayouts.hotwords_push_settings_activity);
        CompoundButton button = (CompoundButton) findViewById(ViewIdRes.hotwords_switch_push_status);
        // Set before the listener is attached, so filling in the switch on open does not write the
        // value back.
        button.setChecked(PushSwitch.isAcceptMsgForApp(this, appId));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                PushSwitch.setAcceptMsg(PushSettingsActivity.this, appId, isChecked);
            }
        });
    }
}
