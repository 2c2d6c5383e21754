/*
 * Builds the app popup from an intent carrying an app id, title and download URL. It then checks
 * the title text, that cancel finishes the popup, and that the settings icon starts the popup
 * settings screen, whose push switch turns the popup setting off. open is shared, so each test
 * starts from a fresh activity with the same extras.
 */
package sogou.mobile.explorer.hotwords.apppopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sogou.mobile.explorer.hotwords.AppPopupSettingsActivity;

/** The app popup shows its offer, cancel closes it, the settings icon opens the popup settings. */
@RunWith(RobolectricTestRunner.class)
public class AppPopupActivityTest {

    private AppPopupActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPopupActivity.class)
                .putExtra("app_id", "42").putExtra("title", "Try the reader")
                .putExtra("download_url", "http://api.example/reader.apk");
        return Robolectric.buildActivity(AppPopupActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOfferAndCancelCloses() {
        AppPopupActivity popup = open();
        assertEquals("Try the reader", ((TextView) popup.findViewById(R.id.app_popup_title)).getText().toString());
        popup.findViewById(R.id.app_popup_cancel).performClick();
        // The main looper is drained first, so any finish the cancel click posted has run before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void settingsIconOpensPopupSettings() {
        AppPopupActivity popup = open();
        popup.findViewById(R.id.app_popup_settings).performClick();
        // The started intent is taken from the popup's shadow and then used to build the settings
        // screen, so that screen gets exactly the intent the popup sent.
        Intent started = shadowOf(popup).getNextStartedActivity();
        assertEquals(AppPopupSettingsActivity.class.getName(), started.getComponent().getClassName());

        AppPopupSettingsActivity settings = Robolectric.buildActivity(AppPopupSettingsActivity.class, started).setup().get();
        android.widget.CompoundButton toggle = settings.findViewById(R.id.hotwords_switch_push_status);
        // The setting is expected to start on; one click on the switch must then store it as off,
        // which the last assertion reads through SettingsUtils.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(false, unnamed.SettingsUtils.isAppPopupOpened(settings));
    }
}
