/*
 * Shows the switch for one app id's page popups. The switch starts from WebPopupPrefs and is
 * watched by WebPopupSettingCheckListener, which reads the context and app id back through the
 * static accessors. The back key leaves through HotwordsUtils' animated finish instead of the
 * default one.
 */
package sogou.mobile.explorer.hotwords.webpopup;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;

import com.sohu.inputmethod.sogou.zui.R;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import unnamed.HotwordsLayouts;
import unnamed.HotwordsUtils;
import unnamed.WebPopupPrefs;
import unnamed.WebPopupSettingCheckListener;

/**
 * Settings of one page popup, opened from its setting button: a switch that turns popups of the
 * app id given as "hotwords_web_popup_params_appid" on or off.
 */
public class WebPopupSettingsActivity extends HotwordsBaseActivity {

    private Context context;
    private String appId;

    public static Context getContext(WebPopupSettingsActivity activity) {
        return activity.context;
    }

    public static String getAppId(WebPopupSettingsActivity activity) {
        return activity.appId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(HotwordsLayouts.hotwords_webpopup_settings_activity);
        // The app id is used as given; without the extra it is null and is passed on as null to
        // the prefs and the listener.
        appId = getIntent().getStringExtra("hotwords_web_popup_params_appid");
        CompoundButton popupSwitch = (CompoundButton) findViewById(R.id.hotwords_web_popup_switch);
        // The checked state is set before the listener is attached, so setting the starting value
        // fires no change.
        popupSwitch.setChecked(WebPopupPrefs.isSwitchOn(this, appId));
        popupSwitch.setOnCheckedChangeListener(new WebPopupSettingCheckListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HotwordsUtils.finishWithAnimation(this);
            // Returning true consumes the back key, so the default finish does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
