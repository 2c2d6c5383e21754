/*
 * Picks the double-pinyin row titled "Scheme 6" by clicking it in the preference list, then builds
 * a second screen and checks that the radio states and the stored code match the pick.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A double-pinyin scheme picked on its screen is shown as picked when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class DoubleInputSelectionTest {

    @Test
    public void pickedSchemeIsCheckedOnReopen() {
        DoubleInputSettings screen = Robolectric.buildActivity(DoubleInputSettings.class).setup().get();
        // Idling the main looper lets the preference list fill its adapter before the rows are
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        // Every row is scanned and only preferences titled "Scheme 6" are clicked; if none
        // matches, nothing is clicked and the assertions fail.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && "Scheme 6".equals(String.valueOf(((Preference) item).getTitle()))) {
                // performItemClick takes a real row view, position and id, like a tap on the list.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh activity reads the choice back from storage rather than from the first screen.
        DoubleInputSettings again = Robolectric.buildActivity(DoubleInputSettings.class).setup().get();
        // The scheme-6 row (fourth option) is checked, the default row is not.
        assertTrue(((RadioGroupPreference) again.findPreference(again.getString(R.string.double_input_settings_08a8))).isChecked());
        assertFalse(((RadioGroupPreference) again.findPreference(again.getString(R.string.double_input_settings_08a5))).isChecked());
        // The stored code is "6" for scheme six.
        assertEquals("6", SettingManager.getInstance(again).getCodeC());
    }
}
