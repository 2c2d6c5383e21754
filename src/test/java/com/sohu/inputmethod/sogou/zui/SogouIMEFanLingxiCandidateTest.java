package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import unnamed.CandidateList;
import unnamed.GatewayTestKey;

/**
 * With the server's FanLingxi switch on, the text being typed is searched on the
 * search server; the answer's line comes first in the candidate bar, and a tap on it opens the
 * results over the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEFanLingxiCandidateTest {

    @Test
    public void theTypedTextsSearchLineOpensItsResults() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.put("gateway.privatekey", GatewayTestKey.install());
            // a place answer (type 41) whose line reads "Map:" and the searched text
            GatewayTestKey.answerSearches(server, "41", "<display>Map:XX</display><item><name>Cafe</name></item>");
            ImeTestEditor editor = ImeTestEditor.openOnline("com.example.notes");
            // the server's "fanlingxi" switch on; cloud input off, so that only the search goes out
            SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
            settings.setFlxEnabled(true);
            settings.setCloudInputOn(false);

            ImeTestKeys.type(editor.keyboard(), "hi");
            CandidateList candidates = editor.ime.getComposingBuffer();
            ImeTestKeys.waitFor(() -> "Map:hi".equals(String.valueOf(candidates.getCandidate(0))), 30000);
            assertEquals("input", server.received("/swc.php").get(0).query.get("type"));
            // the answer's line comes before the typed text's candidates
            assertEquals("Map:hi", String.valueOf(candidates.getCandidate(0)));
            assertEquals("hi", String.valueOf(candidates.getCandidate(1)));

            NewCandidateViewContainer bar = editor.ime.getCandidateContainer();
            ImeTestKeys.tap(bar, bar.getCandidateList().left + 10, bar.getHeight() / 2f);
            PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel.isShowing());
            ListView list = panel.getContentView().findViewById(R.id.result_list_panel3_02bf);
            TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.result_list_adapter3_02c4);
            assertEquals("Cafe", name.getText().toString());
            // the typed text stays
            assertEquals("hi", editor.getText().toString());
        } finally {
            server.stop();
            SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
            settings.setAllowDataConnection(false);
            settings.setFlxEnabled(false);
            settings.setCloudInputOn(true);
        }
    }
}
