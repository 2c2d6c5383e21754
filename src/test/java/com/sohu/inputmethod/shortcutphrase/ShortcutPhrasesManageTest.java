/*
 * Each test starts from the same two saved phrases. Setup resets the manager singleton, writes a
 * base group to the phrase file, and only then opens the screen, so the screen loads exactly that
 * pair. Helpers read the phrases back two ways: from the rows the adapter draws, and from the file
 * through the manager. Each test asserts that both match the expected order, so a change shown but
 * not saved, or saved but not shown, fails.
 */
package com.sohu.inputmethod.shortcutphrase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShortcutPhraseGroup;
import unnamed.ShortcutPhraseManager;

/** The phrase screen adds a phrase at the top, edits a tapped one and deletes checked ones, saving each change to its file. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPhrasesManageTest {
    private ShortcutPhrasesManageActivity activity;
    private String file;

    @Before
    public void openWithTwoPhrases() throws Exception {
        // The manager is a singleton that keeps the phrase folder of the app it first saw.
        Field instance = ShortcutPhraseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Must come before getInstance below, so the new manager is the one the screen and the
        // helpers share.
        instance.set(null, null);
        file = Environment.SHORTCUT_PHRASES_FILE_PATH + "basephrases.xml";
        ShortcutPhraseGroup group = new ShortcutPhraseGroup();
        group.key = "base";
        group.title = "Phrases";
        group.phrases = new ArrayList<>(Arrays.asList("On my way", "Call you later"));
        // Setup fails early if the file cannot be written, so no test runs against stale content.
        assertTrue(ShortcutPhraseManager.getInstance().saveGroupToFile(file, group));
        // Built after the file is written, so the activity's first load sees the two phrases.
        activity = Robolectric.buildActivity(ShortcutPhrasesManageActivity.class).setup().get();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.shortcut_phrases_manage_activity_072c);
    }

    private List<String> shown() {
        ListAdapter adapter = list().getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflates a new row per position. The TextView read here is the text the user sees.
            View row = adapter.getView(i, null, list());
            texts.add(((TextView) row.findViewById(R.id.phrase_text)).getText().toString());
        }
        return texts;
    }

    private List<String> saved() {
        // Reads the file again rather than the screen's memory, which is what proves each change
        // was saved.
        return ShortcutPhraseManager.getInstance().loadGroupFromFile(file).phrases;
    }

    @Test
    public void addedPhraseComesFirstAndIsSaved() {
        assertEquals(Arrays.asList("On my way", "Call you later"), shown());

        activity.findViewById(R.id.shortcut_phrases_manage_activity_0725).performClick();
        // The angle brackets and ampersand check that the phrase survives being written to and
        // read back from the XML file unchanged.
        ShortcutPhrasesManageActivity.getPhraseEditText(activity).setText("Late <10 min> & on my way");
        ShortcutPhrasesManageActivity.getSaveButton(activity).performClick();

        // The new phrase goes to index 0, pushing the two existing ones down in their order.
        List<String> expected = Arrays.asList("Late <10 min> & on my way", "On my way", "Call you later");
        assertEquals(expected, shown());
        assertEquals(expected, saved());
    }

    @Test
    public void tappedPhraseIsEditedInPlace() {
        // Clicking the second row opens it for editing with its current text loaded.
        list().getAdapter().getView(1, null, list()).performClick();
        assertEquals("Call you later", ShortcutPhrasesManageActivity.getPhraseEditText(activity).getText().toString());
        ShortcutPhrasesManageActivity.getPhraseEditText(activity).setText("Call you tonight");
        ShortcutPhrasesManageActivity.getSaveButton(activity).performClick();

        // Only index 1 changes, and the list keeps its length and order.
        List<String> expected = Arrays.asList("On my way", "Call you tonight");
        assertEquals(expected, shown());
        assertEquals(expected, saved());
    }

    @Test
    public void checkedPhraseIsDeletedInEditMode() {
        // Switches to edit mode first; in that mode a row click checks the row instead of opening
        // the editor.
        activity.findViewById(R.id.shortcut_phrases_manage_activity_0726).performClick();
        list().getAdapter().getView(1, null, list()).performClick();
        activity.findViewById(R.id.shortcut_phrases_manage_activity_072b).performClick();

        // Deleting removes only the checked row, leaving the first phrase on screen and in the
        // file.
        assertEquals(Arrays.asList("On my way"), shown());
        assertEquals(Arrays.asList("On my way"), saved());
    }
}
