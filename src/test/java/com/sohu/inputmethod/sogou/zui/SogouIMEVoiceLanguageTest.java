/*
 * Checks that the voice area chosen on the settings screen reaches the speech server. The test
 * first resets the settings object. It then opens the voice area settings screen and clicks the
 * row titled "Cantonese". Next it holds the space key on a test editor until voice input sends a
 * request to a stub server, with a granted microphone that only paces its reads. The first
 * request's "area" query value must be "2".
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.VoiceAreaSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The voice language picked in the settings is the area the speech requests carry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEVoiceLanguageTest {

    @Test
    public void languagePickedInTheSettingsIsTheSpeechRequestsArea() throws Exception {
        // Nulling the static "instance" field drops any settings object kept from an earlier test
        // in the same run, so earlier choices do not leak in.
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        VoiceAreaSettings screen = Robolectric.buildActivity(VoiceAreaSettings.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the list holds its rows
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = screen.getListView();
        // Every adapter row is checked, and each one titled "Cantonese" is clicked. If none
        // matches, nothing is clicked and the request carries whatever area the settings already
        // held.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("Cantonese".equals(String.valueOf(((Preference) rows.getAdapter().getItem(i)).getTitle()))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getAdapter().getItemId(i));
            }
        }
        StubServer server = StubServer.start();
        try {
            // Each speech request gets status 1 and an empty result list, so nothing is typed;
            // only the request's query is examined.
            server.route("speech.example/index.cgi", (s, request) -> StubServer.Reply.json("{\"status\":1,\"results\":[]}"));
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    // Each read blocks as long as its samples would last: 1600 samples wait 100
                    // ms. The buffer is returned untouched.
                    ImeTestKeys.waitFor(() -> false, size / 16); // 16 samples a millisecond
                    return size;
                }
            });
            // The microphone permission is granted before the key is held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ImeTestEditor editor = ImeTestEditor.open("com.example.notes");
            // The key stays down until at least one /index.cgi request is logged or 30000 ms pass,
            // and only then is released.
            ImeTestKeys.hold(editor.keyboard(), ' ',
                    () -> ImeTestKeys.waitFor(() -> !server.received("/index.cgi").isEmpty(), 30000));
            // the voice input numbers the second area 2 (and the third 1)
            assertEquals("2", server.received("/index.cgi").get(0).query.get("area"));
        } finally {
            // Stopping in finally frees the server even when the assertion fails.
            server.stop();
        }
    }
}
