package com.evrovan.udp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The push service started by the client's start request: it asks the push config server where
 * to connect, signs in on that socket, keeps the client id it is given and hands a pushed
 * message on to the app's message service, which passes it to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ServerSocket pushServer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        pushServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        pushServer.setSoTimeout(10000);
        server.put("push.port", String.valueOf(pushServer.getLocalPort()));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void tearDown() throws Exception {
        pushServer.close();
        server.stop();
    }

    @Test
    public void signsInKeepsClientIdAndDeliversMessage() throws Exception {
        // The client's start request reaches the push service through the push receiver.
        Intent start = new Intent("com.evrovan.pushservice.action.METHOD")
                .putExtra("method", "start_push").putExtra("app_id", "7")
                .putExtra("package", app.getPackageName());
        new PushServiceReceiver().onReceive(app, start);
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), toService.getComponent().getClassName());
        Robolectric.buildService(PushService.class, toService).create().startCommand(0, 1);

        try (Socket socket = pushServer.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());

            byte[] login = readFrame(in, 11);
            JSONObject bind = new JSONObject(new String(login, "UTF-8"));
            assertEquals("a1b2c3", bind.getString("udid"));
            assertEquals("7", bind.getString("appid"));

            // the push server names the client after the device and app that signed in
            String clientId = "cid-" + bind.getString("udid") + "-" + bind.getString("appid");
            writeFrame(out, 20, "{\"op\":\"login\",\"code\":200,\"clientid\":\"" + clientId + "\",\"heartbeat\":\"240\"}");
            waitFor(() -> clientId.equals(app.getSharedPreferences("push_service_setting", 0)
                    .getString("client_id", "")));

            writeFrame(out, 14, "{\"msgid\":\"m1\",\"appid\":\"7\",\"type\":\"0\",\"payload\":\"hello\"}");
            byte[] ack = readFrame(in, 15);
            assertEquals("m1", new JSONObject(new String(ack, "UTF-8")).getString("msgid"));
        }

        Intent[] delivered = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if ("com.evrovan.pushservice.action.message.RECEIVE".equals(i.getAction())) {
                    delivered[0] = i;
                }
            }
            return delivered[0] != null;
        });
        assertEquals(SGPushMessageService.class.getName(), delivered[0].getComponent().getClassName());
        assertEquals("hello", delivered[0].getStringExtra("payload"));
        assertEquals("m1", delivered[0].getStringExtra("message_id"));

        // The message service hands the payload on to the app's push receive service.
        Robolectric.buildService(SGPushMessageService.class, delivered[0]).create().startCommand(0, 2);
        Intent handedOn = shadowOf(app).getNextStartedService();
        assertEquals("com.sohu.inputmethod.sogou.zui.push.PushReceiveService", handedOn.getComponent().getClassName());
        assertEquals("com.evrovan.pushservice.action.message.RECEIVE", handedOn.getAction());
        assertEquals(app.getPackageName(), handedOn.getPackage());
        assertEquals("hello", handedOn.getStringExtra("payload"));
        assertEquals("7", handedOn.getStringExtra("app_id"));
    }

    /** Reads frames until one of the given type and returns its body. */
    private static byte[] readFrame(DataInputStream in, int type) throws Exception {
        while (true) {
            int length = in.readUnsignedShort();
            in.readByte();
            int got = in.readByte();
            byte[] body = new byte[length - 2];
            in.readFully(body);
            if (got == type) {
                return body;
            }
        }
    }

    private static void writeFrame(DataOutputStream out, int type, String body) throws Exception {
        byte[] bytes = body.getBytes("UTF-8");
        out.writeShort(bytes.length + 2);
        out.writeByte(1);
        out.writeByte(type);
        out.write(bytes);
        out.flush();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertNotNull("timed out", null);
    }
}
