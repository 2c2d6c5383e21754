/*
 * Clears the phrase manager's cached singleton and any saved base phrase file, then opens the
 * manage screen and reads each row's text through the adapter. With no saved file, the screen must
 * fall back to the phrases shipped in assets, in their shipped order.
 */
package com.sohu.inputmethod.shortcutphrase;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShortcutPhraseManager;

/** On a first run the phrase screen lists the base phrases the app ships in its assets. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBasePhrasesTest {

    @Test
    public void firstRunListsTheShippedPhrases() throws Exception {
        Field instance = ShortcutPhraseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static instance through reflection, so a manager left by an earlier test
        // cannot serve its cached phrases.
        instance.set(null, null);
        // Deleting the saved file forces the first-run path. File.delete just returns false when
        // the file is already absent.
        new File(Environment.SHORTCUT_PHRASES_FILE_PATH + "basephrases.xml").delete();

        ShortcutPhrasesManageActivity activity =
                Robolectric.buildActivity(ShortcutPhrasesManageActivity.class).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.shortcut_phrases_manage_activity_072c);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes getView build a fresh row for each position.
            shown.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.phrase_text)).getText().toString());
        }
        assertEquals(Arrays.asList("On my way.", "I'll call you later.", "Thank you!", "See you soon."), shown);
    }
}
