package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one audio packet of a session over wifi to the speech server's collection page, where no
 * recognition is asked for. sequence is negative for the last packet; the answer is not read.
 */
public class WifiUploadTask implements Runnable {
    private final String deviceId;
    private final String timestamp;
    private final int sequence;
    private final int length;
    private final byte[] data;
    private final int version;

    public WifiUploadTask(String deviceId, String timestamp, int sequence, int length, byte[] data,
            int version) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.length = length;
        this.data = data;
        this.version = version;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://speech.example/collect.cgi?imei_no=" + deviceId + "&start_time="
                    + timestamp + "&sequence_no=" + sequence + "&voice_length=" + length + "&v=" + version);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            OutputStream out = conn.getOutputStream();
            out.write(data, 0, Math.min(length, data.length));
            out.close();
            conn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
