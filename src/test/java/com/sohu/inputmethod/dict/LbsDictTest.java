/*
 * Robolectric tests of LBSDictProActivity for region "11", passed in the "pro" extra. Both tests
 * allow data connections, turn off the network prompt, serve a JSON dictpro reply naming one
 * dictionary, and tap the row's header_title. In the first test the served bytes match the
 * advertised md5, so it waits for the label to read "open" and checks the file in the
 * hot-dictionary folder and the preference naming it. In the second the md5 is computed from other
 * bytes, and the test expects no file and an empty preference. Each test stops its server in a
 * finally block.
 */
package com.sohu.inputmethod.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A region's dictionaries come from the server; a tap fetches one into the hot dictionaries and turns it on. */
@RunWith(RobolectricTestRunner.class)
public class LbsDictTest {

    @Test
    public void regionDictionaryIsListedAndATapInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both settings are set before the screen is built.
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        // a cell dictionary in the engine stand-in's format: head, empty line, two words
        byte[] scel = "city\n\nlake\nhill\n".getBytes(StandardCharsets.UTF_16LE);
        StubServer server = StubServer.start();
        try {
            server.putFile("/files/lakeside.scel", scel);
            // count 2 matches the two word lines in the served file.
            server.put("cmd.dictpro", "{\"dicts\":[{\"name\":\"lakeside\",\"count\":2,"
                    + "\"url\":\"http://api.example/files/lakeside.scel\",\"md5\":\"" + StubServer.md5(scel) + "\"}]}");
            Intent region = new Intent(app, LBSDictProActivity.class).putExtra("pro", "11");
            LBSDictProActivity screen = Robolectric.buildActivity(LBSDictProActivity.class, region).setup().get();
            ListView list = screen.findViewById(R.id.lbsdictpro_list);
            CellSearchTest.waitFor(() -> list.getAdapter().getCount() == 1);
            // The region code travels as the "pro" query parameter of a servlet request.
            assertTrue(server.received("/SogouServlet").stream().anyMatch(r -> "11".equals(r.query.get("pro"))));

            // getView with a null convertView builds a fresh row each time, so every read shows
            // the adapter's current state.
            TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.header_title);
            row.performClick();
            // installed: the row's button now opens it
            String open = app.getString(R.string.activity_lbs_dict_detail_open);
            // Re-reads the row on each poll until its label turns into the open text.
            CellSearchTest.waitFor(() -> open.contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.header_title)).getText()));
            assertTrue(new File(Environment.HOT_CELL_DICT_PATH, "lakeside.scel").exists());
            // The preference keyed by the setting_manager_0950 string names the dictionary that
            // was turned on.
            assertEquals("lakeside", android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                    .getString(app.getString(R.string.setting_manager_0950), ""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDictionaryThatFailsToBuildInIsNotLeftTurnedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        StubServer server = StubServer.start();
        try {
            // the file the server sends is not the one its md5 names, so it is not built in
            server.putFile("/files/lakeside.scel", "city\n\nlake\n".getBytes(StandardCharsets.UTF_16LE));
            server.put("cmd.dictpro", "{\"dicts\":[{\"name\":\"lakeside\",\"count\":1,"
                    + "\"url\":\"http://api.example/files/lakeside.scel\",\"md5\":\"" + StubServer.md5(new byte[1]) + "\"}]}");
            LBSDictProActivity screen = Robolectric.buildActivity(LBSDictProActivity.class,
                    new Intent(app, LBSDictProActivity.class).putExtra("pro", "11")).setup().get();
            ListView list = screen.findViewById(R.id.lbsdictpro_list);
            CellSearchTest.waitFor(() -> list.getAdapter().getCount() == 1);
            list.getAdapter().getView(0, null, list).findViewById(R.id.header_title).performClick();
            String install = app.getString(R.string.activity_lbs_dict_install);
            // Waits for the download request as well as the label, because the label already reads
            // install before the tap takes effect.
            CellSearchTest.waitFor(() -> !server.received("/files/lakeside.scel").isEmpty() && install.contentEquals(
                    ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.header_title)).getText()));
            assertFalse(new File(Environment.HOT_CELL_DICT_PATH, "lakeside.scel").exists());
            // The empty default also covers a preference that was never written.
            assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                    .getString(app.getString(R.string.setting_manager_0950), ""));
        } finally {
            server.stop();
        }
    }
}
