package com.sohu.inputmethod.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.ResourceEntry;
import unnamed.SharedObjectManager;
import unnamed.UpdateCheckTask;

/** The background service runs a queued request against the server and calls its listener back. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Queues the library update check and waits for the result its listener is given. */
    private static int runUpdateCheck(Context context, UpdateCheckTask check) throws InterruptedException {
        CountDownLatch answered = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger();
        check.setListener(code -> {
            result.set(code);
            answered.countDown();
        });
        NetTask task = NetTaskFactory.createTask(113, null, null, null, check, null, false);
        BackgroundService.getInstance(context).addRequest(task);
        assertTrue("listener called back", answered.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void queuedUpdateCheckGetsTheNewerLibraryTheServerHolds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setFlagAX(false);
        SharedObjectManager.getInstance(context).setLatestVersion("libengine", "00002");
        byte[] library = "engine build 3".getBytes(StandardCharsets.UTF_8);
        server.put("so.libengine", "00003").put("so.model", "2").putFile("/so/libengine/00003", library);

        UpdateCheckTask check = new UpdateCheckTask(context);
        assertEquals(120, runUpdateCheck(context, check));
        assertEquals(2, check.getVersion());
        assertEquals(1, check.getFiles().size());
        ResourceEntry entry = check.getFiles().get(0);
        assertEquals("libengine", entry.name);
        assertEquals("00003", entry.version);
        assertEquals(StubServer.md5(library), entry.md5);
        assertEquals("http://api.example/so/libengine/00003", entry.url);

        // once the client has that version, there is nothing newer to offer
        SharedObjectManager.getInstance(context).setLatestVersion("libengine", "00003");
        assertEquals(121, runUpdateCheck(context, new UpdateCheckTask(context)));
        assertEquals(2, server.received("/jump").size());
    }
}
