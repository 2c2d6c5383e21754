/*
 * Keeps one TCP connection to the given host and port: run opens the socket, starts an
 * OperationThread, then loops reading frames made of a two-byte big-endian length, a flag byte and
 * a type byte. Frames of type 14 or 20 go onto the bounded packetQueue, which the OperationThread
 * drains into handleMessage and handleResult, whose parsed results go to the PushListener.
 * sendPacket writes frames the same way from ResultInfo objects. The connected flag, queue and
 * listener are shared across threads, close acts at most once, and setListener must precede start
 * for onConnected to be seen.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class SocketConnection extends Thread
{
    private String host;
    private int port;
    Context context;
    private Socket socket;
    private DataOutputStream output;
    private DataInputStream input;
    /**
     * Cleared by close; the reader loop, the consumer loop and sendPacket all check it.
     */
    volatile boolean connected;
    /**
     * Passes packets from the reader thread to the OperationThread; close sets it to null to stop
     * the consumer.
     */
    volatile LinkedBlockingQueue<byte[]> packetQueue;
    PushListener listener;
    /**
     * Lets close tear down and notify the listener only once, however many threads fail.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    public SocketConnection(String host, int port, Context context)
    {
        this.host = host;
        this.port = port;
        this.context = context;
        this.connected = false;
        // Holds at most 20 packets; when full, put blocks the reader until the consumer takes one.
        this.packetQueue = new LinkedBlockingQueue<>(20);
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (this.socket == null) {
                // The Socket constructor connects before returning and throws on failure, so the
                // isConnected check is a second guard.
                this.socket = new Socket(this.host, this.port);
                if (!this.socket.isConnected()) {
                    throw new IOException("Connection.run()_exception socket connect fail");
                }
                this.output = new DataOutputStream(this.socket.getOutputStream());
                this.input = new DataInputStream(this.socket.getInputStream());
                this.connected = true;

                if (listener != null)
                    listener.onConnected();
            }

            // Started only after the streams and connected flag are set, since its loop exits at
            // once while connected is false.
            new OperationThread(this).start();

            while (this.connected)
            {
                // Header: two length bytes, one flag byte, one packet type byte
                byte[] head = readBytes(this.input, 4);

                // A null header means readBytes already closed the connection, which clears
                // connected and ends this loop.
                if (head != null)
                {
                    // Big-endian length: bytes 0x01 and 0x2C give 256 + 44 = 300, which counts the
                    // flag and type bytes, so 298 body bytes follow.
                    int dataLen = (head[0] & 0xFF) * 256 + (head[1] & 0xFF);
                    enqueuePacket(head[3], dataLen, head);
                }
            }
        } catch (Exception e) {
            Logger3.log(this.context, Logger3.format(0, "Connection.run()_exception---" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.context, Logger3.format(0, "Connection.run()_exception---" + Logger3.getStackTrace(e)));
            close(true);
        }
    }

    /**
     * Frames the result's message with its code as the type byte and writes it on the calling
     * thread; nothing is sent before run sets connected, and a write failure closes the
     * connection.
     */
    public void sendPacket(ResultInfo result)
    {
        if ((this.connected) && (result != null))
            try
            {
                Logger3.log(this.context, Logger3.format(2, "Connection.sendPacket():" + result.getCode() + "_" + result.getMessage()));
                byte[] packet = buildPacket(result.getMessage(), result.getCode());
                this.output.write(packet);
                this.output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                close(true);
            }
    }

    public void close(boolean isDisconnect)
    {
        // Only the first caller gets past this; later calls, including those from threads failing
        // because of this teardown, return at once.
        if (!this.closed.compareAndSet(false, true))
            return;
        try
        {
            if (isDisconnect && this.listener != null)
                this.listener.onDisconnected();

            if (this.packetQueue != null) {
                this.packetQueue.clear();
                // Nulling the queue ends the OperationThread's loop; a put already under way in
                // enqueuePacket holds its own reference.
                this.packetQueue = null;
            }
            this.connected = false;
            if (this.output != null) this.output.close();
            if (this.input != null) this.input.close();
            // Closing the socket makes a read blocked in the reader thread throw, so that thread
            // calls close and returns at the guard above.
            if (this.socket != null) this.socket.close(); } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Reads the rest of a frame whose header is already in hand and queues it when its type is 14
     * or 20; other types are still read in full so the next header starts at the right byte.
     */
    private void enqueuePacket(int code, int bodyLen, byte[] head)
    {
        try {
            if (head != null) {
                // The length field counts the flag and type bytes, which are already read
                if (bodyLen < 2)
                    throw new IOException("Connection.enqueuePacket() invalid packet length " + bodyLen);
                byte[] body = readBytes(this.input, bodyLen - 2);
                if (body == null)
                    return;
                if ((14 == code) || (20 == code)) {
                    // Rebuilt frame is the 4 header bytes plus bodyLen - 2 body bytes; a length of
                    // 12 gives a 14-byte packet.
                    byte[] packet = new byte[bodyLen + 2];
                    System.arraycopy(head, 0, packet, 0, 4);
                    System.arraycopy(body, 0, packet, 4, bodyLen - 2);
                    // Read once into a local so close nulling the field between the check and the
                    // put cannot cause a null dereference.
                    LinkedBlockingQueue<byte[]> queue = this.packetQueue;
                    if (queue != null)
                        queue.put(packet);
                }
            } } catch (Exception e) {
            Logger3.log(this.context, Logger3.format(0, "Connection.operatePacket()_Exception:" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.context, Logger3.format(0, "Connection.operatePacket()_Exception:" + Logger3.getStackTrace(e)));
            close(true);
        }
    }

    /**
     * Called from the OperationThread with the body of a type 14 frame; decodes it as UTF-8,
     * parses a PushMessage and forwards it, and any failure closes the connection.
     */
    void handleMessage(byte[] data)
    {
        try {
            if (data != null) {
                PushMessage message = ResponseParser2.parsePushMessage(new String(data, "UTF-8"));
                if ((message != null) && (this.listener != null))
                {
                    this.listener.onMessage(message);
                }
            }
        } catch (Exception e) {
            Logger3.log(this.context, Logger3.format(0, "Connection.handleMessage()_Exception:" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.context, Logger3.format(0, "Connection.handleMessage()_Exception:" + Logger3.getStackTrace(e)));
            close(true);
        }
    }

    /**
     * Called from the OperationThread with a type 20 body, parsed as a PushCommand. Code 200 sends
     * login, bind and unbind to onBind, onActivity and onStartPush; any other code sends them to
     * onUnbind, onInactivity and onSendMessage; other ops are ignored.
     */
    final void handleResult(byte[] data)
    {
        try
        {
            if (data != null) {
                PushCommand pPushCommand = ResponseParser2.parsePushCommand(new String(data, "UTF-8"));
                if ((pPushCommand != null) && (this.listener != null))
                {
                    if (pPushCommand.getCode() == 200) {
                        if ("login".equals(pPushCommand.getOp()))
                            this.listener.onBind(pPushCommand);
                        else if ("bind".equals(pPushCommand.getOp()))
                            this.listener.onActivity(pPushCommand);
                        else if ("unbind".equals(pPushCommand.getOp()))
                            this.listener.onStartPush(pPushCommand);
                    }
                    else if ("login".equals(pPushCommand.getOp()))
                        this.listener.onUnbind(pPushCommand);
                    else if ("bind".equals(pPushCommand.getOp()))
                        this.listener.onInactivity(pPushCommand);
                    else if ("unbind".equals(pPushCommand.getOp()))
                        this.listener.onSendMessage(pPushCommand);
                }
            }
        }
        catch (Exception e)
        {
            Logger3.log(this.context, Logger3.format(0, "Connection.handleResult()_Exception:" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.context, Logger3.format(0, "Connection.handleResult()_Exception:" + Logger3.getStackTrace(e)));
            close(true);
        }
    }

    @SuppressWarnings("Duplicates")
    private byte[] buildPacket(String payload, int mapProType)
    {
        byte[] packet = null;
        try {
            // A null payload yields a bare header with length 2, covering just the flag and type
            // bytes.
            if (payload == null) {
                packet = new byte[4];
                packet[0] = 0x00;
                packet[1] = 0x2;
                packet[2] = 0x01;
                packet[3] = ((byte)(mapProType % 256));
                return  packet;
            }

            byte[] msg;
            // Type 21 payloads are JSON converted to the binary layout below; every other type is
            // sent as UTF-8 text.
            if (mapProType == 21)
                msg = buildJsonPayload(payload);
            else
                msg = payload.getBytes("UTF-8");

            // Header: length of body plus flag and type bytes, flag 1, packet type
            packet = new byte[msg.length + 4];
            System.arraycopy(msg, 0, packet, 4, msg.length);
            // The two length bytes hold at most 65535, so the message must be at most 65533 bytes;
            // 298 bytes give 300, written as 1 and 44.
            int msgLen = msg.length + 2;
            packet[0] = ((byte)(msgLen / 256));
            packet[1] = ((byte)(msgLen % 256));
            packet[2] = 1;
            // Only the low byte of the type is kept: 21 stays 21 but 277 becomes 21.
            packet[3] = ((byte)(mapProType % 256));
        }
        catch (Exception e)
        {
            Logger3.log(this.context, Logger3.format(0, "Connection.strToByte()_Exception:" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.context, Logger3.format(0, "Connection.strToByte()_Exception:" + Logger3.getStackTrace(e)));
            // On failure the connection is closed and null is returned.
            close(true);
        }

        return packet;
    }

    /**
     * Layout is one version byte, four app id bytes, then the decoded "data" field. If anything
     * fails, an IllegalArgumentException is thrown.
     */
    private byte[] buildJsonPayload(String payload)
    {
        byte[] data = null;
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(5000);
        try
        {
            JSONObject jsonObject = new JSONObject(payload);
            String mapProVer = "1";
            int appId = 0;

            if (jsonObject.has("mapProVer"))
                mapProVer = jsonObject.getString("mapProVer");

            // The version must be a decimal string from -128 to 127; anything else throws and
            // becomes the IllegalArgumentException.
            byte[] bmapProVer = new byte[] { new Byte(mapProVer) };

            byteArrayBuffer.append(bmapProVer, 0, bmapProVer.length);

            if (jsonObject.has("appid"))
                appId = new Integer(jsonObject.getString("appid"));

            // App id in little-endian order
            byte[] bappId = new byte[] { (byte) (appId & 0xFF), (byte) ((appId >> 8) & 0xFF), (byte) ((appId >> 16) & 0xFF), (byte) ((appId >> 24) & 0xFF) };
            byteArrayBuffer.append(bappId, 0, bappId.length);

            // A missing "data" field throws here, so every type 21 payload needs it.
            data = DataCodec.decode(jsonObject.getString("data"));
            byteArrayBuffer.append(data, 0, data.length);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Connection.buildJsonPayload() invalid payload", e);
        }

        return byteArrayBuffer.toByteArray();
    }

    /**
     * Reads exactly len bytes one at a time; end of stream or any error closes the connection and
     * returns null, which callers treat as the end of reading. A len of 0 gives an empty array.
     */
    private byte[] readBytes(InputStream input, int len)
    {
        byte[] b = null;
        try {
            b = new byte[len];
            for (int i = 0; i < len; i++) {
                int num = input.read();
                if (num == -1)
                    throw new IOException();
                b[i] = ((byte)num);
            }
        }
        catch (Exception e)
        {
            Logger3.log(this.context, Logger3.format(0, "Connection.readByte()_IOException---" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.context, Logger3.format(0, "Connection.readByte()_IOException---" + Logger3.getStackTrace(e)));
            close(true);
            b = null;
        }

        return b;
    }
}
