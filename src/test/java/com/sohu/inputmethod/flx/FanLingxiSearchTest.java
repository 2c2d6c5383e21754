/*
 * Runs the search and result screens through Robolectric and checks what passes between them: the
 * keyword and category extras, the selected category tab, and the stored search history. open()
 * starts a search screen on category 2. search() types a keyword, taps search and returns the
 * intent that tap started. history() reads the history rows from a newly opened screen, so it
 * reflects what earlier screens stored rather than one screen's memory.
 */
package com.sohu.inputmethod.flx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen: a keyword typed and searched opens the results screen, which shows it under
 * its category tab, and is kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class FanLingxiSearchTest {

    /**
     * The same input id is looked up on both the search screen and the result screen.
     */
    private static final int INPUT = R.id.fan_lingxi_result_activity_005b;
    private static final int SEARCH = R.id.flx_result_search_content;
    private static final int HISTORY = R.id.fan_lingxi_search_activity_0073;

    private FanLingxiSearchActivity open() {
        Intent intent = new Intent().putExtra("category", 2);
        return Robolectric.buildActivity(FanLingxiSearchActivity.class, intent).setup().get();
    }

    /** Types the keyword, taps search and returns the screen it opened. */
    private Intent search(String keyword) {
        // Each search opens its own screen, so repeated searches share only stored state.
        FanLingxiSearchActivity screen = open();
        ((EditText) screen.findViewById(INPUT)).setText(keyword);
        screen.findViewById(SEARCH).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private List<String> history() {
        LinearLayout rows = open().findViewById(HISTORY);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            words.add(((TextView) rows.getChildAt(i).findViewById(R.id.fan_lingxi_search_activity_02bd)).getText().toString());
        }
        return words;
    }

    @Test
    public void searchOpensResultsAndKeepsKeyword() {
        Intent results = search("weather");
        assertEquals(FanLingxiResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("weather", results.getStringExtra("keyword"));
        // The category 2 given to the search screen is passed on unchanged.
        assertEquals(2, results.getIntExtra("category", 0));
        assertEquals(Arrays.asList("weather"), history());
    }

    @Test
    public void resultsShowKeywordAndSwitchTabs() {
        Intent intent = search("weather");
        FanLingxiResultActivity results = Robolectric.buildActivity(FanLingxiResultActivity.class, intent).setup().get();
        assertEquals("weather", ((TextView) results.findViewById(INPUT)).getText().toString());
        // Category 2 shows as this tab being selected when the results open.
        assertTrue(results.findViewById(R.id.fan_lingxi_result_activity_0068).isSelected());

        // Tapping the category text moves the selection to the other tab, and the later search
        // then carries category 1 instead of 2.
        results.findViewById(R.id.flx_result_cat_text).performClick();
        assertTrue(results.findViewById(R.id.fan_lingxi_result_activity_0066).isSelected());
        assertFalse(results.findViewById(R.id.fan_lingxi_result_activity_0068).isSelected());

        // Search goes back to the search screen on the chosen category.
        results.findViewById(SEARCH).performClick();
        Intent again = shadowOf(results).getNextStartedActivity();
        assertEquals(FanLingxiSearchActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("category", 0));
    }

    @Test
    public void historyKeepsNineNewestAndTappedWordMovesFirst() {
        // Ten searches, k1 to k10, leave nine rows, newest first, with k1 dropped.
        for (int i = 1; i <= 10; i++) {
            search("k" + i);
        }
        assertEquals(Arrays.asList("k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"), history());

        FanLingxiSearchActivity screen = open();
        LinearLayout rows = screen.findViewById(HISTORY);
        // Row 5 in the order k10, k9, k8, k7, k6, k5 is k5. Tapping it searches k5 and moves it to
        // the front without changing the count.
        rows.getChildAt(5).performClick();
        assertEquals("k5", shadowOf(screen).getNextStartedActivity().getStringExtra("keyword"));
        assertEquals(Arrays.asList("k5", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), history());
        // typed again, a kept word also moves first
        search("k3");
        assertEquals(Arrays.asList("k3", "k5", "k10", "k9", "k8", "k7", "k6", "k4", "k2"), history());
    }

    /** A keyword holding the history's separator is searched, and the history stays whole. */
    @Test
    public void keywordWithSemicolonLeavesHistoryWhole() {
        // The semicolon keyword is still sent whole to the results screen but is not added, so the
        // history keeps only "weather".
        search("weather");
        assertEquals("rain;snow", search("rain;snow").getStringExtra("keyword"));
        assertEquals(Arrays.asList("weather"), history());
    }

    @Test
    public void emptyKeywordOnlyAsksForOne() {
        FanLingxiSearchActivity screen = open();
        // With nothing typed, the tap starts no screen, shows the asking toast and stores nothing.
        screen.findViewById(SEARCH).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.fan_lingxi_search_activity_0170), ShadowToast.getTextOfLatestToast());
        assertTrue(history().isEmpty());
    }
}
