/*
 * Runs the third-party sign-in managers from LoginManagerFactory and MILoginManager under
 * Robolectric and records what each reports through one shared listener. setUp builds a new
 * PassportTestServer, a started Activity as host and a UserEntity with client id and secret, and
 * tearDown stops the server. Each test picks a provider and calls login. Where the answer arrives
 * later, PassportTestServer.waitFor polls until the expected listener field is set. Tests seed
 * server.tokens with token-to-uid pairs first, then read server.requests and server.sessions to
 * check what was sent and what logout ended.
 */
package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each provider's login runs through its stand-in client and reports what that client answers. */
@RunWith(RobolectricTestRunner.class)
public class PassportThirdPartyLoginTest {

    private PassportTestServer server;
    private Activity host;
    private UserEntity entity;
    private JSONObject success;
    /**
     * Boxed so that null means no failure has been reported yet; tests compare it with
     * Integer.valueOf of the expected code or wait for it to become non-null.
     */
    private Integer failCode;
    /**
     * The listener only stores what it receives, so assertions read success and failCode after the
     * callback has run.
     */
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
        host = Robolectric.buildActivity(Activity.class).setup().get();
        entity = new UserEntity();
        entity.setClientId("1120");
        entity.setClientSecret("secret");
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, so no server outlives its test.
        server.stop();
    }

    @Test
    public void weixinWithoutClientReportsNotInstalled() {
        LoginManagerFactory.getInstance(host).createLoginManager(host, entity, ProviderType.WEIXIN)
                .login(host, null, listener, true);
        assertEquals(Integer.valueOf(PassportConstant.ERR_CODE_NOT_INSTALL), failCode);
        // Besides the error code, no activity may have been started on the host for the missing
        // client.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void huaweiTokenSignsInAndLogoutForgetsIt() throws Exception {
        BaseExtraEntity extra = new BaseExtraEntity();
        extra.setMobileAppId("hw-app");
        extra.setUid("hw-uid");
        extra.setAccessToken("hw-token");
        extra.setUniqname("Hua");
        entity.setExtraEntity(extra);
        server.tokens.put("hw-token", "hw-uid");
        ILoginManager manager = LoginManagerFactory.getInstance(host).createLoginManager(host, entity, ProviderType.HUAWEI);
        manager.login(host, null, listener, true);
        // The Huawei login answers asynchronously; waitFor polls until onSuccess has stored a
        // result.
        PassportTestServer.waitFor(() -> success != null);

        assertEquals("SG1", success.getString("sgid"));
        // The expected userid is the uid joined with @huawei, so hw-uid gives hw-uid@huawei.
        assertEquals("hw-uid@huawei", success.getString("userid"));
        assertEquals("SG1", manager.getSgid());
        assertEquals("hw-uid", manager.getThirdPartOpenId());
        // The last recorded request is the sign-in call, and it must carry both the token and the
        // mobile app id from the extra entity.
        String request = server.requests.get(server.requests.size() - 1);
        assertTrue(request, request.contains("access_token=hw-token") && request.contains("third_appid=hw-app"));

        // The sgid and the stored user info must be gone as soon as logout returns, while the
        // server call is awaited below.
        manager.logout();
        assertNull(manager.getSgid());
        assertNull(PreferenceUtil.getUserinfo(host));
        PassportTestServer.waitFor(() -> server.requests.get(server.requests.size() - 1).startsWith("/mapp/logout"));
        assertTrue(server.requests.get(server.requests.size() - 1).contains("sgid=SG1"));
        // The session is ended asynchronously after the logout request, so it is polled before
        // asserting.
        PassportTestServer.waitFor(server.sessions::isEmpty);
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void huaweiSecondAccountSignsInAsItself() throws Exception {
        server.tokens.put("token-a", "uid-a");
        server.tokens.put("token-b", "uid-b");
        for (String who : new String[] {"a", "b"}) {
            BaseExtraEntity extra = new BaseExtraEntity();
            extra.setUid("uid-" + who);
            extra.setAccessToken("token-" + who);
            entity.setExtraEntity(extra);
            // Cleared before each round so that waitFor waits for this account's answer and does
            // not pass on the previous one's.
            success = null;
            LoginManagerFactory.getInstance(host).createLoginManager(host, entity, ProviderType.HUAWEI)
                    .login(host, null, listener, true);
            PassportTestServer.waitFor(() -> success != null);
        }
        // Only the second login's answer remains here; it must name uid-b, not the first account
        // signed in before it.
        assertEquals("uid-b@huawei", success.getString("userid"));
    }

    @Test
    public void xiaomiWithoutAuthorizationIsCancelled() throws Exception {
        // The cancel code arrives asynchronously, so failCode is polled until set before the
        // comparison.
        MILoginManager.getInstance(host, "mi-app", "1120", "secret").login(host, "", listener, true);
        PassportTestServer.waitFor(() -> failCode != null);
        assertEquals(Integer.valueOf(PassportConstant.ERR_CODE_LOGIN_CANCEL), failCode);
    }
}
