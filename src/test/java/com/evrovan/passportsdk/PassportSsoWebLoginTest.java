/*
 * Tests two sign-in routes against the local passport server: single sign-on with an account
 * already stored on the device, and third-party sign-in through a web page. Each test starts a
 * flow from a bare host activity, builds the activity that flow started, and reads the outcome
 * from a listener that records either the success JSON or the failure code. The SSO test with a
 * stored account runs the app check and session swap over the server. The web tests hand the
 * page's final redirect straight to the web client instead of loading it.
 */
package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.activity.SSOActivity;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.view.PassportDynasticUserView;
import com.sohu.inputmethod.sogou.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Single sign-on with an account already on the device, and sign-in through the web page. */
@RunWith(RobolectricTestRunner.class)
public class PassportSsoWebLoginTest {

    private PassportTestServer server;
    private Activity host;
    /**
     * Set only by onSuccess, so it stays null when a flow fails or is cancelled; JUnit makes a new
     * instance per test, so it starts null and failCode starts at 0.
     */
    private JSONObject success;
    private int failCode;
    private final IResponseUIListener listener = new IResponseUIListener() {
        @Override
        public void onSuccess(JSONObject result) {
            success = result;
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            failCode = errCode;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new PassportTestServer(RuntimeEnvironment.getApplication());
        // A plain activity that starts each flow, so the intent it launches can be read back from
        // its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ssoWithoutStoredAccountReportsNoContent() {
        // With nothing stored, the SSO screen reports failure during its own setup, so failCode is
        // already set when setup returns.
        SSOManager.getInstance(host, "1120", "secret").fastLogin(listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SSOActivity.class.getName(), started.getComponent().getClassName());
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, started).setup().get();
        assertEquals(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, failCode);
        assertTrue(sso.isFinishing());
    }

    @Test
    public void ssoWithStoredAccountSwapsForNewSgid() throws Exception {
        // Storing this user gives the SSO screen one account to offer, and ssoUser lets the
        // server's session swap answer for it.
        WeiXinLoginManager.UserInfoManager.getInstance(host)
                .saveUserInfo(new JSONObject("{\"userid\":\"u9@example\",\"uniqname\":\"Nine\"}"));
        server.ssoUser = "u9@example";
        UserEntity entity = new UserEntity();
        entity.setClientId("1120");
        entity.setClientSecret("secret");
        // Placed on the factory's static field before the flow starts; the next setUp's reset sets
        // it back to null.
        LoginManagerFactory.userEntity = entity;
        SSOManager.getInstance(host, "1120", "secret").fastLogin(listener);
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();

        ViewGroup users = sso.findViewById(R.id.passport_activity_sso_dynastic_user);
        assertEquals(1, users.getChildCount());
        PassportDynasticUserView user = (PassportDynasticUserView) users.getChildAt(0);
        assertEquals("u9@example", user.getUserInfoEntity().userId);
        // Tapping the account leads to the app check, whose voucher the server signs, and then to
        // the session swap; the new sgid comes back on the request thread, hence the wait.
        user.getFrontIv().performClick();
        PassportTestServer.waitFor(() -> success != null);

        assertEquals("SG1", success.getString("sgid"));
        // SG1 is the server's first session, opened by the swap for the stored user.
        assertEquals("u9@example", server.sessions.get("SG1"));
        assertTrue(sso.isFinishing());
    }

    @Test
    public void weiboWebPageRedirectSignsIn() throws Exception {
        UserEntity entity = new UserEntity();
        entity.setClientId("1120");
        entity.setClientSecret("secret");
        // The final true shows up in the page address as thirdInfo=1, and the address itself comes
        // from the server's connect/login setting.
        LoginManagerFactory.getInstance(host).createLoginManager(host, entity, ProviderType.WEIBO)
                .login(host, null, listener, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewLoginActivity.class.getName(), started.getComponent().getClassName());
        WebViewLoginActivity page = Robolectric.buildActivity(WebViewLoginActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.login_webview);
        assertEquals(server.base + "connect/login?type=wap&provider=sina&client_id=1120&thirdInfo=1",
                shadowOf(web).getLastLoadedUrl());

        // the page ends on the app's address with the account in its query
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.account.example/done?sgid=SG7&userid=w7%40example&avatarLarge=big.png");

        assertTrue(handled);
        assertEquals("SG7", success.getString("sgid"));
        // The avatarLarge query value comes back under the key large_avatar.
        assertEquals("big.png", success.getString("large_avatar"));
        assertEquals("SG7", PreferenceUtil.getSgid(page));
        // The session id is stored apart from the saved user info, which carries no sgid key.
        assertFalse(new JSONObject(PreferenceUtil.getUserinfo(page)).has("sgid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void redirectWithEncodedAvatarLinkSignsIn() throws Exception {
        // The same web sign-in started with no client secret still opens the page.
        WebViewLoginActivity page = weiboPage(true);
        WebView web = page.findViewById(R.id.login_webview);

        // the avatar link carries a query of its own, encoded in the value
        assertTrue("the redirect is taken as the sign-in", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.account.example/done?sgid=SG8&avatarLarge=http%3A%2F%2Fimg.example%2Fa.png%3Fs%3D1%26t%3D2"));
        assertEquals("SG8", success.getString("sgid"));
        assertEquals("http://img.example/a.png?s=1&t=2", success.getString("large_avatar"));
    }

    @Test
    public void webPageBackCancels() {
        WebViewLoginActivity page = weiboPage(false);
        // Back with a null view reports a cancel, never a success, and closes the page.
        page.onBack(null);
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, failCode);
        assertNull(success);
        assertTrue(page.isFinishing());
    }

    /** The Weibo sign-in, started on the host without a secret, and the web page it opens. */
    private WebViewLoginActivity weiboPage(boolean isThird) {
        UserEntity entity = new UserEntity();
        entity.setClientId("1120");
        // isThird is passed straight through as login's last argument.
        LoginManagerFactory.getInstance(host).createLoginManager(host, entity, ProviderType.WEIBO)
                .login(host, null, listener, isThird);
        return Robolectric.buildActivity(WebViewLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
