package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The session's audio coder, on its own Looper thread: it takes the recorded frames (message 0,
 * arg1 the frame number, negative for the last) and hands them back to the session as bytes
 * (message 5) for packing and upload; message 1 stops it. This stand-in for the speech codec sends
 * 16-bit little-endian PCM in every record mode.
 */
public class VoiceEncoder implements Runnable {
    private final RecognitionSession session;
    private volatile Handler handler;
    private volatile boolean active;

    public VoiceEncoder(int recordMode, RecognitionSession session, boolean online) {
        this.session = session;
    }

    /** The session's handler, where the coded bytes go. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void run() {
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        session.setAudioHandler(new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj != null) {
                    Handler target = handler;
                    if (target != null) {
                        target.obtainMessage(5, msg.arg1, 0, encode((short[]) msg.obj)).sendToTarget();
                    }
                    if (msg.arg1 < 0) {
                        finish(looper);
                    }
                } else if (msg.what == 1) {
                    finish(looper);
                }
            }
        });
        active = true;
        Looper.loop();
    }

    private void finish(Looper looper) {
        active = false;
        looper.quit();
    }

    private static byte[] encode(short[] samples) {
        byte[] out = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            out[2 * i] = (byte) samples[i];
            out[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return out;
    }
}
