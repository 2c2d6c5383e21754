/*
 * Robolectric tests of the dictionary store and the "my dictionaries" screen.
 * storeLeadsToMyDictionaries answers the category request with an empty root and follows the
 * store's link to MyDictActivity. It registers a browser activity for http VIEW intents, then
 * checks each of the four links' text, that it is shown once, its underline and its target
 * address. It also checks the empty-state link back to the store and the tools tab's user-symbol
 * entry. offlineStoreOffersRetry removes the active network and expects the error view and a
 * settings intent. shownWith counts visible text views carrying a given text by walking the view
 * tree.
 */
package com.sohu.inputmethod.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.inputmethod.settings.UserSymbolList;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The dictionary store leads to "my dictionaries", which lists the cell dictionaries and symbols. */
@RunWith(RobolectricTestRunner.class)
public class CellDictScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void storeLeadsToMyDictionaries() throws Exception {
        // the store's categories come; a failed list would show the retry notice instead
        server = StubServer.start();
        // An empty root is still a successful reply with no categories, so the pager is expected
        // to stay visible.
        server.put("cmd.cellcate", "<root/>");
        CellDictActivity store = Robolectric.buildActivity(CellDictActivity.class,
                new Intent(app, CellDictActivity.class)).setup().get();
        // A single idle with no polling runs only what has been posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, store.findViewById(R.id.celldict_pager).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.celldict_error).getVisibility());

        store.findViewById(R.id.celldict_my_dict).performClick();
        Intent mine = shadowOf(store).getNextStartedActivity();
        // Compared by class name because the store starts it with an explicit component.
        assertEquals(MyDictActivity.class.getName(), mine.getComponent().getClassName());

        MyDictActivity my = Robolectric.buildActivity(MyDictActivity.class, mine).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page shows its four links once each, underlined, and a tap opens each one's address
        // in the device's browser; no "could not open the link" toast.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // The link addresses must use the http scheme to match this filter.
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // With this activity and filter registered, the package manager can resolve each link's
        // VIEW intent; the toast count checked after the loop shows no link failed to open.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // The three arrays are parallel: index i of each belongs to the same link.
        int[] links = {R.id.celldict_link1, R.id.celldict_link2, R.id.celldict_link3, R.id.celldict_link4};
        int[] words = {R.string.cd_edit_link1, R.string.cd_edit_link2, R.string.cd_edit_link3, R.string.cd_edit_link4};
        int[] addresses = {R.string.access_cd_link1, R.string.cd_link2, R.string.access_cd_link3, R.string.access_cd_link4};
        for (int i = 0; i < links.length; i++) {
            TextView link = my.findViewById(links[i]);
            assertTrue(link.isShown());
            assertEquals(my.getString(words[i]), link.getText().toString());
            // Exactly one shown view in the whole window carries the link's text, so it is not
            // duplicated elsewhere on the page.
            assertEquals(1, shownWith(my.getWindow().getDecorView(), my.getString(words[i])));
            // Bitwise test of the underline flag in the link's paint flags.
            assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            link.performClick();
            // Read from the application's record of started activities.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The data string must equal the address resource exactly.
            assertEquals(my.getString(addresses[i]), opened.getDataString());
        }
        // Zero toasts across all four taps.
        assertEquals(0, ShadowToast.shownToastCount());
        // No dictionary is on the device yet: the list gives way to the page's link to the store.
        assertEquals(View.GONE, my.findViewById(R.id.celldict_list).getVisibility());
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(my.findViewById(R.id.celldict_open).isShown());
        my.findViewById(R.id.celldict_open).performClick();
        assertEquals(CellDictActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        // Switches to the tools tab before the user-symbol entry is tapped.
        my.findViewById(R.id.mydict_tab_tools).performClick();
        my.findViewById(R.id.mydict_user_symbols).performClick();
        assertEquals(UserSymbolList.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    /** How many text views shown under the view hold the text. */
    private static int shownWith(View view, String text) {
        // Counts this view when it is a shown TextView whose characters equal the text;
        // contentEquals compares characters, so styled text with the same characters still
        // matches.
        int count = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        // Adds the counts of every child subtree; for example, a window holding one visible match
        // and one hidden copy gives 1.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shownWith(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    @Test
    public void offlineStoreOffersRetry() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the store see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        CellDictActivity store = Robolectric.buildActivity(CellDictActivity.class,
                new Intent(app, CellDictActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, store.findViewById(R.id.celldict_error).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.celldict_pager).getVisibility());

        store.findViewById(R.id.celldict_net_settings).performClick();
        // This string is the action of the platform's Settings.ACTION_SETTINGS.
        assertEquals("android.settings.SETTINGS", shadowOf(store).getNextStartedActivity().getAction());
    }
}
