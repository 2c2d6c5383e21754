package com.evrovan.passportsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrovan.passportsdk.network.PassportPrefs;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.EnOrDecryped;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The passport server of the tests, on the shared stand-in: account.example works out each answer
 * from the accounts, codes and tokens it holds and what it is sent. The SDK reaches it through its
 * own URL settings ("pp_uploadConfig"), plain HTTP on the real host name, which the hosts file
 * sends to loopback.
 */
final class PassportTestServer {

    /** Accounts: name to {MD5 of the password, user id, nickname}. */
    final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** Names whose next login must carry a check code. */
    final Set<String> needCode = ConcurrentHashMap.newKeySet();
    /** Codes sent by text message: number to code. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Third-party access tokens: token to the provider's user id. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Sessions handed out, in order: "SG1", "SG2", ... to user id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The account signed in on this device through another app, for single sign-on. */
    volatile String ssoUser;
    private final Set<String> ssoTokens = ConcurrentHashMap.newKeySet();
    final String base = "http://account.example/";
    private final StubServer server;

    /** The requests account.example got, as "path?k=v&..." in the order sent. */
    final List<String> requests = new AbstractList<String>() {
        @Override
        public String get(int i) {
            StubServer.Request r = server.received.get(i);
            StringBuilder b = new StringBuilder(r.path).append('?');
            r.query.forEach((k, v) -> b.append(k).append('=').append(v).append('&'));
            return b.substring(0, b.length() - 1);
        }

        @Override
        public int size() {
            return server.received.size();
        }
    };

    PassportTestServer(Context context) throws Exception {
        server = StubServer.start();
        server.route("account.example/", (s, request) -> StubServer.Reply.json(answer(request)));
        resetSdk();
        String[][] urls = {{"interface_pp_login", "wap/login"}, {"interface_pp_verifyCode", "web/sendsms"},
                {"interface_pp_regist", "wap/reguser"}, {"interface_pp_findPsw", "wap/findpwd"},
                {"interface_sso_other", "connect/sso/afterauth/"}, {"interface_sso_checkApp", "mapp/sso/checkapp"},
                {"interface_sso_swapSgid", "mapp/sso/swapsgid"}, {"interface_logout", "mapp/logout"},
                {"interface_pp_third_login", "connect/login"}, {"interface_pp_loginCode", "captcha"}};
        for (String[] u : urls) {
            PassportPrefs.putPrefString(context, "pp_uploadConfig", u[0], base + u[1]);
        }
        // the configuration was fetched just now, so the factory asks for none
        PassportPrefs.putPrefString(context, "pp_uploadConfig", "config_time", "" + System.currentTimeMillis());
        PassportInternalConstant.refConfigUrl(context);
    }

    private static String status(int code, String text) {
        return "{\"status\":" + code + ",\"statusText\":\"" + text + "\"}";
    }

    /** A new session for the user: status 0 with sgid, user id and nickname. */
    private String session(String userId, String nickname) {
        String sgid = "SG" + (sessions.size() + 1);
        sessions.put(sgid, userId);
        return "{\"status\":0,\"data\":{\"sgid\":\"" + sgid + "\",\"userid\":\"" + userId
                + "\",\"uniqname\":\"" + nickname + "\",\"passport_id\":\"p" + sessions.size() + "\"}}";
    }

    private String answer(StubServer.Request r) {
        try {
            return work(r);
        } catch (Exception e) {
            return status(500, String.valueOf(e));
        }
    }

    private String work(StubServer.Request r) throws Exception {
        Map<String, String> q = new java.util.HashMap<>(r.query);
        q.putAll(r.form());
        String name = q.get("username");
        switch (r.path) {
            case "/wap/login": {
                String[] account = accounts.get(String.valueOf(name));
                if (needCode.contains(name) && q.get("captcha") == null) {
                    return status(20257, "Check code needed");
                }
                if (account == null || !account[0].equals(q.get("password"))) {
                    return status(20206, "Wrong account or password");
                }
                needCode.remove(name);
                return session(account[1], account[2]);
            }
            case "/web/sendsms": {
                String mobile = q.get("mobile");
                if (accounts.containsKey(mobile)) {
                    return status(20201, "Number already registered");
                }
                codes.put(mobile, String.format("%04d", new java.util.Random().nextInt(10000)));
                return "{\"status\":0,\"data\":{}}";
            }
            case "/wap/reguser": {
                if (name == null || !String.valueOf(codes.get(name)).equals(q.get("captcha"))) {
                    return status(20221, "Wrong code");
                }
                accounts.put(name, new String[] {CommonUtil.String2MD5(q.get("password")), name + "@example", name});
                return session(name + "@example", name);
            }
            case "/mapp/sso/checkapp": {
                // the app proves itself with its client id signed under its secret; the voucher
                // is a new token under that secret
                String secret = "1120".equals(q.get("client_id")) ? "secret" : null;
                if (secret == null || !EnOrDecryped.decryptSSO(q.get("sign"), secret).startsWith("1120|")) {
                    return status(20205, "Unknown app");
                }
                String token = "T" + (ssoTokens.size() + 1);
                ssoTokens.add(token);
                return "{\"status\":0,\"data\":{\"voucher\":\"" + EnOrDecryped.encryptSSO(token, secret) + "|86\"}}";
            }
            case "/mapp/sso/swapsgid": {
                String stoken = q.get("stoken").split("\\|")[0];
                for (String token : ssoTokens) {
                    try {
                        if (ssoUser != null && EnOrDecryped.decryptSSO(stoken, token).startsWith("1120|")) {
                            String sgid = new org.json.JSONObject(session(ssoUser, ssoUser))
                                    .getJSONObject("data").getString("sgid");
                            return "{\"status\":0,\"data\":{\"newsgid\":\"" + EnOrDecryped.encryptSSO(sgid, token) + "\"}}";
                        }
                    } catch (Exception e) {
                        // not under this token
                    }
                }
                return status(20230, "No session");
            }
            case "/connect/sso/afterauth/huawei": {
                String uid = tokens.get(String.valueOf(q.get("access_token")));
                if (uid == null || !uid.equals(q.get("openid"))) {
                    return status(20231, "Token refused");
                }
                return session(uid + "@huawei", String.valueOf(q.get("uniqname")));
            }
            case "/mapp/logout":
                return sessions.remove(String.valueOf(q.get("sgid"))) != null ? "{\"status\":0}" : status(20232, "No session");
            default:
                return status(404, "no such page");
        }
    }

    void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from the request thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The SDK keeps one instance per process; each test starts from none. */
    private static void resetSdk() throws Exception {
        String[] classes = {"com.evrovan.passportsdk.LoginManagerFactory", "com.evrovan.passportsdk.QQLoginManager",
                "com.evrovan.passportsdk.WeiXinLoginManager", "com.evrovan.passportsdk.WeiXinLoginManager$UserInfoManager",
                "com.evrovan.passportsdk.WeiboLoginManager", "com.evrovan.passportsdk.MILoginManager",
                "com.evrovan.passportsdk.SSOManager", "com.evrovan.passportsdk.log.LogManager",
                "com.evrovan.passportsdk.prefs.NetFlowPreferences", "com.evrovan.passportsdk.prefs.UserInfoPreferences",
                "com.evrovan.passportsdk.network.SogouLoginClient", "com.evrovan.passportsdk.network.SogouLoginManager",
                "com.evrovan.passportsdk.network.UploadConfigStore", "com.evrovan.passportsdk.network.NetFlowStats",
                "com.evrovan.passportsdk.network.RegistController", "com.evrovan.passportsdk.network.FindPasswordManager",
                "com.evrovan.passportsdk.network.HuaweiLoginManager", "com.evrovan.passportsdk.network.RenrenLoginManager",
                "com.evrovan.passportsdk.network.WebViewLoginManager"};
        for (String name : classes) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        LoginManagerFactory.userEntity = null;
    }
}
