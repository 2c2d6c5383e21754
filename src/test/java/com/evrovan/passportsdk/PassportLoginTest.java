package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.activity.FindPasswordActivity;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;
import com.sohu.inputmethod.sogou.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account and password sign-in on the passport login screen, as an app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PassportLoginTest {

    private PassportTestServer server;
    private Activity host;
    private JSONObject success;
    private String failure;

    @Before
    public void setUp() throws Exception {
        server = new PassportTestServer(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app asks for the account login and gets the login screen. */
    private LoginActivity openLogin() {
        UserEntity entity = new UserEntity();
        entity.setClientId("1120");
        entity.setClientSecret("secret");
        ILoginManager manager = LoginManagerFactory.getInstance(host).createLoginManager(host, entity, ProviderType.SOGOU);
        manager.login(host, null, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                success = result;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                failure = errCode + ":" + errMsg;
            }
        }, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((PassportTextViewWithClean) a.findViewById(id)).setEditString(text);
    }

    @Test
    public void loginStoresTheAccountAndTellsTheCaller() throws Exception {
        server.accounts.put("tester", new String[] {CommonUtil.String2MD5("secret1"), "u1@example", "Tester"});
        LoginActivity login = openLogin();
        type(login, R.id.passport_activity_login_account_et, "tester");
        type(login, R.id.passport_activity_login_psw_et, "secret1");

        login.findViewById(R.id.passport_activity_login_login_btn).performClick();
        PassportTestServer.waitFor(() -> success != null);

        assertEquals("u1@example", success.getString("userid"));
        assertEquals("SG1", success.getString("sgid"));
        assertEquals("SG1", PreferenceUtil.getSgid(login));
        JSONObject stored = new JSONObject(PreferenceUtil.getUserinfo(login));
        assertEquals("Tester", stored.getString("uniqname"));
        assertFalse(stored.has("sgid"));
        assertFalse(stored.has("passport_id"));
        assertTrue(login.isFinishing());
        String request = server.requests.get(server.requests.size() - 1);
        assertTrue(request, request.contains("username=tester"));
        assertTrue(request, request.contains("password=" + CommonUtil.String2MD5("secret1")));
        assertTrue(request, request.contains("client_id=1120"));
    }

    @Test
    public void withoutSavedUrlsAccountRequestsGoOverHttps() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + ".pp_uploadConfig", Context.MODE_PRIVATE).edit().clear().commit();
        PassportInternalConstant.refConfigUrl(app);
        for (String url : new String[] {PassportInternalConstant.PASSPORT_URL_LOGIN, PassportInternalConstant.PASSPORT_URL_REGIST,
                PassportInternalConstant.PASSPORT_URL_GETVERIFYCODE, PassportInternalConstant.PASSPORT_URL_LOGOUT,
                PassportInternalConstant.PASSPORT_URL_GETUSERINFO}) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.accounts.put("tester", new String[] {CommonUtil.String2MD5("secret1"), "u1@example", "Tester"});
        LoginActivity login = openLogin();
        type(login, R.id.passport_activity_login_account_et, "tester");
        type(login, R.id.passport_activity_login_psw_et, "badpass");

        login.findViewById(R.id.passport_activity_login_login_btn).performClick();
        TextView toast = login.findViewById(R.id.passport_activity_base_toast_tv);
        PassportTestServer.waitFor(() -> toast.getText().length() > 0);

        assertEquals("Wrong account or password", toast.getText().toString());
        assertNull(success);
        assertNull(PreferenceUtil.getSgid(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyAccountKeepsLoginButtonOff() {
        LoginActivity login = openLogin();
        Button loginButton = login.findViewById(R.id.passport_activity_login_login_btn);
        type(login, R.id.passport_activity_login_psw_et, "secret1");
        assertFalse(loginButton.isEnabled());
        type(login, R.id.passport_activity_login_account_et, "tester");
        assertTrue(loginButton.isEnabled());
        type(login, R.id.passport_activity_login_account_et, "");
        assertFalse(loginButton.isEnabled());
    }

    @Test
    public void backCancelsAndTellsTheCaller() {
        LoginActivity login = openLogin();
        login.onBackPressed();
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL + ":login cancel", failure);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheServersPage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.passport_activity_login_forget_btn).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), started.getComponent().getClassName());
        FindPasswordActivity page = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.passport_activity_findpsw_wv);
        assertEquals(server.base + "wap/findpwd?client_id=1120", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void findPasswordManagerOpensThePageForItsClient() {
        FindPasswordManager.getInstance(host, "1120", "secret").findPswOnUI(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        FindPasswordActivity page = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.passport_activity_findpsw_wv);
        assertEquals(server.base + "wap/findpwd?client_id=1120", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = openLogin();
        type(login, R.id.passport_activity_login_account_et, "tester");
        type(login, R.id.passport_activity_login_psw_et, "secret1");

        login.findViewById(R.id.passport_activity_login_login_btn).performClick();

        TextView toast = login.findViewById(R.id.passport_activity_base_toast_tv);
        assertEquals("请检查您的网络状况", toast.getText().toString());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void checkCodeDialogRepeatsTheLoginWithTheCode() throws Exception {
        server.accounts.put("tester", new String[] {CommonUtil.String2MD5("secret1"), "u3@example", "Tester"});
        server.needCode.add("tester");
        LoginActivity login = openLogin();
        type(login, R.id.passport_activity_login_account_et, "tester");
        type(login, R.id.passport_activity_login_psw_et, "secret1");
        login.findViewById(R.id.passport_activity_login_login_btn).performClick();
        PassportTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PassportDialogCheckCode);
        PassportDialogCheckCode dialog = (PassportDialogCheckCode) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getEditText().setText("x7k2");
        clickButton(dialog.getWindow().getDecorView());
        PassportTestServer.waitFor(() -> success != null);

        assertEquals("u3@example", success.getString("userid"));
        assertEquals("SG1", PreferenceUtil.getSgid(login));
        String request = server.requests.get(server.requests.size() - 1);
        assertTrue(request, request.contains("captcha=x7k2"));
        assertTrue(login.isFinishing());
    }

    /** Clicks the first button under the view: the dialog's submit. */
    private static boolean clickButton(android.view.View v) {
        if (v instanceof Button) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickButton(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
