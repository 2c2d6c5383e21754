// Stand-in for the push server's socket, run by the tests on loopback.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the push server's socket, the address {@link StubServer}'s push config answer
 * ("push.port") points at. A frame is a two-byte length (of what follows it), a flag byte, a type
 * byte and a UTF-8 JSON body. A sign-in (type 11) is taken (type 20, code 200, with a client id made
 * of its device id and app id) only when the server holds a key for its app id ("push.appkey.ID")
 * and its "result" is the MD5 of its other fields ("name=value&" in name order) followed by that
 * key; else it is refused with code 403. A test sends a message (type 14) to a signed-in client with
 * {@link #push}; the message ids the client acknowledges (type 15) are kept in {@link #acked}.
 */
public final class PushSocketServer {

    private final StubServer server;
    private final ServerSocket socket;
    private final Map<String, DataOutputStream> clients = new ConcurrentHashMap<>();
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    public final List<String> acked = new CopyOnWriteArrayList<>();

    private PushSocketServer(StubServer server) throws IOException {
        this.server = server;
        this.socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.put("push.port", String.valueOf(socket.getLocalPort()));
        daemon(this::acceptLoop);
    }

    /** Listens on a free loopback port, which the push config answer of {@code server} names. */
    public static PushSocketServer start(StubServer server) throws IOException {
        return new PushSocketServer(server);
    }

    /** Sends the message to the client signed in with this id; false when there is none. */
    public boolean push(String clientId, String message) throws IOException {
        DataOutputStream out = clientId == null ? null : clients.get(clientId);
        if (out == null) {
            return false;
        }
        write(out, 14, message);
        return true;
    }

    public void stop() throws IOException {
        socket.close();
        for (Socket s : connections) {
            s.close();
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = socket.accept();
                connections.add(s);
                daemon(() -> serve(s));
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int length = in.readUnsignedShort();
                in.readByte();
                int type = in.readByte();
                byte[] body = new byte[length - 2];
                in.readFully(body);
                if (type == 11) {
                    signIn(new JSONObject(new String(body, StandardCharsets.UTF_8)), out);
                } else if (type == 15) {
                    acked.add(new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("msgid"));
                }
            }
        } catch (Exception e) {
            // the client went away or sent what can't be read: the connection ends
        }
    }

    private void signIn(JSONObject request, DataOutputStream out) throws Exception {
        JSONObject plain = new JSONObject();
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String name = it.next();
            plain.put(name, URLDecoder.decode(request.getString(name), "UTF-8"));
        }
        String result = (String) plain.remove("result");
        String key = server.get("push.appkey." + plain.optString("appid"), null);
        if (key == null || !sign(plain, key).equals(result)) {
            write(out, 20, "{\"op\":\"login\",\"code\":403}");
            return;
        }
        String clientId = "cid-" + plain.optString("udid") + "-" + plain.optString("appid");
        clients.put(clientId, out);
        write(out, 20, new JSONObject().put("op", "login").put("code", 200).put("clientid", clientId)
                .put("heartbeat", "240").toString());
    }

    private static String sign(JSONObject fields, String key) throws Exception {
        List<String> names = new ArrayList<>();
        fields.keys().forEachRemaining(names::add);
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(fields.getString(name)).append('&');
        }
        return StubServer.md5((text + key).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(DataOutputStream out, int type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeShort(bytes.length + 2);
            out.writeByte(1);
            out.writeByte(type);
            out.write(bytes);
            out.flush();
        }
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job, "push-stand-in");
        thread.setDaemon(true);
        thread.start();
    }
}
