/*
 * Drives three hotwords web activities and one settings screen under Robolectric; each test builds
 * an activity from an intent and reads back what it loaded or stored. pageView reaches the
 * platform web view two levels down inside the hotwords_webview_layout frame, so every page
 * assertion depends on that nesting. The signed-in test clears the settings singleton before and
 * after, writes an account info file, and starts a stub server that answers the link check. It
 * then pumps the main looper until the page has loaded.
 */
package sogou.mobile.explorer.hotwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hotwords web screens opened by intent: the page they load, and their back and settings controls. */
@RunWith(RobolectricTestRunner.class)
public class HotwordsWebViewTest {

    /** The platform web view the hotwords screen put into its frame. */
    private static android.webkit.WebView pageView(android.app.Activity activity) {
        // The frame's first child is a view group whose first child is the web view; a change in
        // that nesting makes the casts or child lookups here fail.
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.hotwords_webview_layout);
        return (android.webkit.WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void displayScreenLoadsTheIntentPageAndBackCloses() {
        // The title travels in the request_title extra, and the second assertion expects it in the
        // title bar text unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example.com/item?id=7"));
        intent.putExtra("request_title", "Today");
        HotwordsDisplayWebViewActivity activity = Robolectric.buildActivity(HotwordsDisplayWebViewActivity.class, intent)
                .setup().get();

        // getLastLoadedUrl reads the shadow's record of the last loadUrl call, so the loaded URL
        // must match the intent data exactly, query included.
        assertEquals("http://news.example.com/item?id=7", shadowOf(pageView(activity)).getLastLoadedUrl());
        assertEquals("Today", ((TextView) activity.findViewById(R.id.hotwords_titlbar_title)).getText().toString());

        // isFinishing turns true as soon as finish() is called, before the activity is destroyed,
        // so no looper draining is needed here.
        activity.findViewById(R.id.hotwords_go_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewScreenLoadsTheIntentPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("m.example.com/hot"));
        HotwordsWebViewActivity activity = Robolectric.buildActivity(HotwordsWebViewActivity.class, intent)
                .setup().get();

        assertEquals("http://m.example.com/hot", shadowOf(pageView(activity)).getLastLoadedUrl());
    }

    @Test
    public void keyboardPageIsCheckedThenLoadedWithTheSignedInCookie() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        unnamed.SettingsUtils.setNetworkFlag(app, true);
        // the settings store keeps the first Context it is given; this test signs in on its own
        org.robolectric.util.ReflectionHelpers.setStaticField(com.sohu.inputmethod.settings.SettingManager.class, "instance", null);
        // signed in: the account base info is what the pages get as login state
        com.sohu.inputmethod.settings.SettingManager.getInstance(app).setLoginType(2);
        // A user id is stored beside the login type, so the settings store holds a whole signed-in
        // account.
        com.sohu.inputmethod.settings.SettingManager.getInstance(app).setUserId("u7");
        // The JSON written to this file is what the final cookie check expects, URL-encoded, under
        // account_login_state; mkdirs is there because the parent directory may not exist in a
        // fresh sandbox.
        java.io.File info = new java.io.File(unnamed.AccountUtils.getBaseInfoFilePath(app));
        info.getParentFile().mkdirs();
        java.nio.file.Files.write(info.toPath(), "{\"uniqname\":\"Lee\"}".getBytes("UTF-8"));
        unnamed.AccountUtils.saveAccountInfo(app);
        // Started before the controller call and stopped in finally, so a failed assertion does
        // not leave the server running.
        stubserver.StubServer server = stubserver.StubServer.start();
        try {
            // The check request is answered with code 0; the assertions below expect the page to
            // load afterwards and the request to carry the page URL in linkurl.
            server.route("safe.browser.example/allow", (s, r) -> stubserver.StubServer.Reply.json("{\"code\":0}"));
            // The controller starts the inside screen by intent rather than building it, so the
            // intent is picked up from the shadow application and the activity is built from it.
            sogou.mobile.explorer.hotwords.entrance.HotwordsController.openInsideHotwordsView(app, "http://m.example.com/hot", false);
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(HotwordsInsideWebViewActivity.class.getName(), open.getComponent().getClassName());
            HotwordsInsideWebViewActivity activity = Robolectric.buildActivity(HotwordsInsideWebViewActivity.class, open)
                    .setup().get();
            // The check and load finish asynchronously, so this sleeps 20 ms and drains the main
            // looper up to 250 times, about 5 seconds, stopping once a URL is recorded.
            for (int i = 0; i < 250 && shadowOf(pageView(activity)).getLastLoadedUrl() == null; i++) {
                Thread.sleep(20);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals("http://m.example.com/hot", shadowOf(pageView(activity)).getLastLoadedUrl());
            // Only the prefix is checked, so extra text after the page URL in linkurl still
            // passes.
            assertTrue(server.received("/allow").get(0).query.get("linkurl").startsWith("http://m.example.com/hot"));
            // The cookie value is the JSON URL-encoded as UTF-8, so its braces and quotes appear
            // as percent escapes; the cookie is looked up for the site root.
            assertTrue(com.tencent.smtt.sdk.CookieManager.getInstance().getCookie("http://m.example.com/")
                    .contains("account_login_state=" + java.net.URLEncoder.encode("{\"uniqname\":\"Lee\"}", "UTF-8")));
        } finally {
            server.stop();
            // Clearing the singleton again keeps this test's Context and signed-in state out of
            // later tests.
            org.robolectric.util.ReflectionHelpers.setStaticField(com.sohu.inputmethod.settings.SettingManager.class, "instance", null);
        }
    }

    @Test
    public void notificationSettingsSwitchShowsAndStoresTheSetting() {
        CustomNotificationSettingsActivity activity = Robolectric.buildActivity(
                CustomNotificationSettingsActivity.class, new Intent()).setup().get();
        CompoundButton push = (CompoundButton) activity.findViewById(R.id.hotwords_switch_push_status);
        // The starting state is read rather than assumed, so the test holds whichever way the
        // stored setting begins.
        boolean before = push.isChecked();

        push.performClick();

        // After one click the stored value must be the opposite of the starting state, which shows
        // the click writes through to CustomNotificationHelper's storage.
        assertEquals(!before, unnamed.CustomNotificationHelper.isCustomSwitchOpen(activity));
    }
}
