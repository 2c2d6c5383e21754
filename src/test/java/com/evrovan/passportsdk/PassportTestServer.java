package com.evrovan.passportsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrovan.passportsdk.network.PassportPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The passport server of the tests, on the shared stand-in: account.example answers each path with
 * the JSON put under it. The SDK reaches it through its own URL settings ("pp_uploadConfig"),
 * plain HTTP on the real host name, which the hosts file sends to loopback.
 */
final class PassportTestServer {

    final Map<String, String> replies = new ConcurrentHashMap<>();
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
        server.route("account.example/", (s, request) -> StubServer.Reply.json(
                replies.getOrDefault(request.path, "{\"status\":404,\"statusText\":\"no such page\"}")));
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
