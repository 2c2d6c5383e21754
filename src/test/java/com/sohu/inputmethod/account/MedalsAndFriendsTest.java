/*
 * Checks two account screens in Robolectric. The medal page is fed a semicolon-joined list of
 * picture URLs, and the test checks its counter and its expand toggle. The friends page is checked
 * twice: signed out, it is polled until it shows the sync-failed text; signed in with QQ, it talks
 * to a local stub server over loopback TLS, which records the t_key request and then the list
 * request. The static SettingManager instance is cleared before and after the signed-in test, so
 * that the sign-in does not reach other tests.
 */
package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.AccountUtils;
import unnamed.LoopbackTls;

/**
 * The medal page lists the medals held and "more" opens the list; the friends page reports its sync
 * and, signed in, fetches the QQ list over https.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalsAndFriendsTest {

    /**
     * Robolectric's application, shared by the preference, string and file lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void medalPageListsHeldMedalsAndMoreOpensThem() {
        // Two URLs joined by ';' are expected to give the counter its total of 2, shown as "Medal
        // 1 of 2".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pc_medal_urls", "http://api.example/m1.png;http://api.example/m2.png").commit();
        MyCenterMedalActivity medals = Robolectric.buildActivity(MyCenterMedalActivity.class).setup().get();
        assertEquals("Medal 1 of 2", text(medals, R.id.mcm_count));
        // The first medal view starts hidden; clicking the toggle shows it and switches the toggle
        // label to "Less".
        View first = MyCenterMedalActivity.getMedalViews(medals).get(0);
        assertEquals(View.GONE, first.getVisibility());
        medals.findViewById(R.id.mcm_toggle).performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Less", text(medals, R.id.textView1_ns));
    }

    @Test
    public void friendsPageReportsAFailedSync() throws Exception {
        MyCenterFriendsUpDownActivity friends = Robolectric.buildActivity(MyCenterFriendsUpDownActivity.class).setup().get();
        String failed = app.getString(R.string.mcf_sync_failed);
        // Polls for up to 100 rounds of 50 ms (about 5 s), idling the main looper each round so
        // that results posted from the background sync get applied.
        for (int i = 0; i < 100 && !failed.equals(text(friends, R.id.mcf_status)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // no one is signed in, so the QQ list can't be fetched
        assertEquals(failed, text(friends, R.id.mcf_status));
    }

    @Test
    public void friendsPageFetchesTheQqListOverHttps() throws Exception {
        // signed in with QQ: the settings store keeps the first Context it is given
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        // The settings below are written only after the cleared SettingManager is rebuilt on this
        // application.
        Environment.init(app);
        SettingManager.getInstance(app).setLoginType(1);
        SettingManager.getInstance(app).setUserId("u1");
        // The base-info file carries the sgid that the signed-in path reads.
        File info = new File(AccountUtils.getBaseInfoFilePath(app));
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "{\"sgid\":\"SG1\"}".getBytes("UTF-8"));
        StubServer server = StubServer.start();
        // Both hosts are served over loopback TLS, and tls.paths records each request path in
        // arrival order.
        LoopbackTls tls = LoopbackTls.start(app.getCacheDir(), "account.example", "cloud.example");
        try {
            // The t_key reply supplies T1, which the list request must then carry in its form.
            server.route("account.example/connect/t_key", (s, r) -> StubServer.Reply.json("{\"data\":{\"tKey\":\"T1\"}}"));
            server.route("cloud.example/api/qqUpDownList", (s, r) -> StubServer.Reply.json("[]"));
            Robolectric.buildActivity(MyCenterFriendsUpDownActivity.class).setup();
            // Waits until the list request arrives, or until 100 rounds pass.
            for (int i = 0; i < 100 && server.received("/api/qqUpDownList").isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            tls.stop();
            server.stop();
            ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        }
        assertEquals("T1", server.received("/api/qqUpDownList").get(0).form().get("tKey"));
        // The token fetch must come before the list fetch, with no other requests in between.
        assertEquals(Arrays.asList("/connect/t_key", "/api/qqUpDownList"), tls.paths);
    }

    /**
     * Casts the view found by id to TextView and returns its text as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
