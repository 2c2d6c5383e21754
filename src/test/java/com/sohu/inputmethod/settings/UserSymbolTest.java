/*
 * Drives the user-symbol screens under Robolectric. The list starts empty, and a menu item starts
 * the editor. Once the editor's result is handed back, the saved entry appears in the list, and a
 * long press plus confirmation removes it. The list and editor share only stored data. So the test
 * returns the editor's intent to the list by hand, then builds a fresh list to show what was
 * stored. A second test checks that a value without a key is refused.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** User symbols: added through the edit screen, listed, trimmed to their byte limits, removed. */
@RunWith(RobolectricTestRunner.class)
public class UserSymbolTest {

    /**
     * Shared by both tests to build intents and read string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addedSymbolIsListedAndCanBeRemoved() {
        ActivityController<UserSymbolList> lc = Robolectric.buildActivity(UserSymbolList.class,
                new Intent(app, UserSymbolList.class)).setup();
        UserSymbolList list = lc.get();
        ListView lv = (ListView) list.findViewById(R.id.user_symbol_listview);
        // An empty adapter here is the starting point that the later count of 1 depends on.
        assertEquals(0, lv.getAdapter().getCount());

        // Menu item id 1 is expected to start the edit screen as a new activity, so its intent is
        // read from the shadow's started-activity queue.
        list.onOptionsItemSelected(new RoboMenuItem(1));
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(UserSymbolEdit.class.getName(), edit.getComponent().getClassName());

        UserSymbolEdit editor = Robolectric.buildActivity(UserSymbolEdit.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.user_symbol_key)).setText("(^_^)");
        ((EditText) editor.findViewById(R.id.user_symbol_value)).setText("smile");
        // Typing "smile" leaves only "smil" in the value field and raises a toast. So the value is
        // trimmed as it is typed, before save is pressed.
        assertEquals("smil", ((EditText) editor.findViewById(R.id.user_symbol_value)).getText().toString());
        assertEquals(app.getString(R.string.user_symbol_max_bytes4_watcher_023a), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.user_symbol_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Robolectric does not route the result back on its own. Passing the edit intent as the
        // request makes it the editor's answer, after which the list shows one row.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(1, lv.getAdapter().getCount());
        // A row is the key and the trimmed value joined by two spaces.
        assertEquals("(^_^)  smil", lv.getAdapter().getItem(0));

        // Calls the long-click listener directly for position 0, with no row view, to open the
        // confirm dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the positive button run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(app.getString(R.string.user_symbol_remove_click_listener_0214), ShadowToast.getTextOfLatestToast());

        // The removal is stored: a new list screen starts empty.
        UserSymbolList again = Robolectric.buildActivity(UserSymbolList.class).setup().get();
        // This screen is built without an intent, so it can show only what was stored. Zero rows
        // means the removal reached storage.
        assertEquals(0, ((ListView) again.findViewById(R.id.user_symbol_listview)).getAdapter().getCount());
    }

    @Test
    public void emptySymbolIsNotSaved() {
        UserSymbolEdit editor = Robolectric.buildActivity(UserSymbolEdit.class,
                new Intent(app, UserSymbolEdit.class)).setup().get();
        ((EditText) editor.findViewById(R.id.user_symbol_value)).setText("x");
        editor.findViewById(R.id.user_symbol_save).performClick();
        // With no key the editor stays open and only toasts, so a value alone is not enough to
        // save.
        assertFalse(editor.isFinishing());
        assertEquals(app.getString(R.string.user_symbol_empty_symbol), ShadowToast.getTextOfLatestToast());
    }
}
