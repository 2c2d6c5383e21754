package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.GatewayTestKey;

/** Opening the home screen while the keyboard runs reports the app alive to the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class HomeAliveReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.put("gateway.privatekey", GatewayTestKey.install());
        server.route("pingback.example/alive/androidappalive.gif",
                (s, r) -> StubServer.Reply.text(200, "image/gif", ""));
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setFlagAX(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeScreenReportsTheAppAlive() throws Exception {
        org.robolectric.android.controller.ServiceController<SogouIME> ime = Robolectric.buildService(SogouIME.class).create();
        try {
            Robolectric.buildActivity(SogouIMEHomeActivity.class).setup();
            for (int i = 0; i < 200 && server.received("/alive/androidappalive.gif").isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1, server.received("/alive/androidappalive.gif").size());
        } finally {
            ime.destroy();
        }
    }
}
