/*
 * Builds the hotwords settings list for one app id taken from the intent. Each row gets its own
 * click listener, built with this activity, and the text rows also pass in the row view. The id is
 * kept in a field so the listeners can read it back through getAppId.
 */
package sogou.mobile.explorer.hotwords;

import android.os.Bundle;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import unnamed.AboutClickListener2;
import unnamed.FeedbackClickListener;
import unnamed.HelpClickListener;
import unnamed.HotwordsLayouts;
import unnamed.IntroClickListener;
import unnamed.PushSettingsClickListener;
import unnamed.ShortcutHelper;

/**
 * The hotwords settings, opened from a push notification's settings icon for one app id: the
 * push switch screen, and the intro, help, feedback and about pages.
 */
public class SettingsActivity extends HotwordsBaseActivity {

    private String appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any listener exists, so every click already sees it; if the extra is
        // missing, getAppId returns null.
        appId = getIntent().getStringExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA);
        setContentView(HotwordsLayouts.hotwords_settings_activity);
        findViewById(R.id.hotwords_setting_push_row).setOnClickListener(new PushSettingsClickListener(this));
        TextView intro = (TextView) findViewById(R.id.hotwords_setting_intro_row);
        intro.setOnClickListener(new IntroClickListener(this, intro));
        TextView help = (TextView) findViewById(R.id.hotwords_setting_help_row);
        help.setOnClickListener(new HelpClickListener(this, help));
        TextView feedback = (TextView) findViewById(R.id.hotwords_setting_feedback_row);
        feedback.setOnClickListener(new FeedbackClickListener(this, feedback));
        TextView about = (TextView) findViewById(R.id.hotwords_setting_about_row);
        about.setOnClickListener(new AboutClickListener2(this, about));
    }

    /**
     * Static accessor that lets the row listeners, which hold only the activity, reach the id read
     * in onCreate.
     */
    public static String getAppId(SettingsActivity activity) {
        return activity.appId;
    }
}
