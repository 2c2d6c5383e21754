/*
 * Tests the contact dictionary settings screen. Its import reads contacts through a provider
 * registered under the contacts authority and reports the number of names learned in a toast. The
 * import row's summary joins the stored dictionary label with its word count. ConfigStore's static
 * instance is set to null around the tests so each test builds one on its own application.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.sohu.inputmethod.settings.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ConfigStore;

/** The contact dictionary screen's import teaches the engine the contacts' Chinese names and says how many. */
@RunWith(RobolectricTestRunner.class)
public class ContactDictImportTest {

    /** Three contacts: a Chinese name, a Latin one and a one-character one; only the first is a name to learn. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs each row to be as long as the projection, so this works only for a
            // two-column projection of id then name. The uri, selection, arguments and order are
            // ignored.
            MatrixCursor cur = new MatrixCursor(projection);
            cur.addRow(new Object[] {1L, "\u738b\u5c0f\u660e"});
            cur.addRow(new Object[] {2L, "Tom"});
            cur.addRow(new Object[] {3L, "\u674e"});
            return cur;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importCountsTheLearnedNames() throws Exception {
        // the store keeps the first Context it is given; this test reads its own contacts
        ReflectionHelpers.setStaticField(ConfigStore.class, "instance", null);
        // Queries for the contacts content URIs now reach the Contacts class above instead of an
        // empty provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        try {
            SogouIMEContactDictSettings screen = Robolectric.buildActivity(SogouIMEContactDictSettings.class).setup().get();

            // the rows: the switch, "Import contact names", "Upload contact names"
            shadowOf(screen.getListView()).performItemClick(1);
            // The import finishes off the main thread. The loop polls up to 100 times, sleeping 20
            // ms each time (about 2 s), and idles the main looper so a toast posted there appears.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Of the three contacts only the first is counted, which gives the 1.
            assertEquals("Contacts imported: 1", ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared again so later tests don't get a store built on this test's state.
            ReflectionHelpers.setStaticField(ConfigStore.class, "instance", null);
        }
    }

    @Test
    public void theImportRowShowsTheWordsTheDictionaryHolds() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SettingManager settings = SettingManager.getInstance(app);
        // Both values are written before the screen is built, so its summary is created from 12
        // and the label "Contacts".
        settings.setIntByKey(app.getString(R.string.pref_contact_word_count), 12);
        settings.setStringByKey(app.getString(R.string.pref_contact_dict_info), "Contacts");
        try {
            SogouIMEContactDictSettings screen = Robolectric.buildActivity(SogouIMEContactDictSettings.class).setup().get();
            // The summary follows the pattern "<label> with <count> words", so these values give
            // "Contacts with 12 words".
            assertEquals("Contacts with 12 words", String.valueOf(
                    screen.findPreference(app.getString(R.string.pref_key_contact_dict)).getSummary()));
        } finally {
            ReflectionHelpers.setStaticField(ConfigStore.class, "instance", null);
        }
    }
}
