/*
 * Robolectric tests of the search activity opened from the home page. open() passes the hint
 * "weather today" and whether that hint came from the server. A typed keyword starts a VIEW intent
 * whose URL ends with the form-encoded keyword, and the screen closes. An empty box searches the
 * hint only when it is marked as from the server; otherwise the click does nothing.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.home.SogouSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page's search box searches for what is typed, or for the server's hint when left empty. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SogouSearchActivity open(boolean hintFromServer) {
        Intent intent = new Intent(app, SogouSearchActivity.class)
                .putExtra("hint_text", "weather today").putExtra("hint_from_server", hintFromServer);
        return Robolectric.buildActivity(SogouSearchActivity.class, intent).setup().get();
    }

    @Test
    public void typedKeywordOpensTheResultList() {
        SogouSearchActivity search = open(false);
        ((EditText) search.findViewById(R.id.home_search_input)).setText("red apple");

        search.findViewById(R.id.home_search_button).performClick();

        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // "red apple" is form-encoded as red+apple; only the end of the URL is checked, so the
        // base address may change.
        assertTrue(opened.getDataString().endsWith("?keyword=red+apple"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyBoxSearchesTheServerHint() {
        SogouSearchActivity search = open(true);
        // The hint appears in the input while its text stays empty.
        assertEquals("weather today", ((EditText) search.findViewById(R.id.home_search_input)).getHint().toString());

        search.findViewById(R.id.home_search_button).performClick();

        // With the box empty, the server hint becomes the keyword.
        assertTrue(shadowOf(search).getNextStartedActivity().getDataString().endsWith("?keyword=weather+today"));
    }

    @Test
    public void emptyBoxWithALocalHintDoesNothing() {
        SogouSearchActivity search = open(false);

        search.findViewById(R.id.home_search_button).performClick();

        // Null means no activity started, and the screen stays open so the user can type.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }
}
