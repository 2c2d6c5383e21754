package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * The online recogniser the voice panel drives: it runs one {@link RecognitionSession} (microphone,
 * packing and upload to the speech server) on its own thread and hands the session's callbacks to
 * the listener set on it.
 */
public class SpeechEngine {
    private final int connectId, product, channel, bitrate, frameSize, channelParam, silenceTimeout;
    private final int recordType, speechType, maxSeconds;
    private final String userId;
    private final Context context;
    private final boolean messageType, online;
    private RecognitionSession session;
    private Thread sessionThread;
    private volatile RecognitionListener listener;
    /** The running session's handler; null until the session thread has started. */
    private volatile Handler handler;
    /** How long to wait for the result after the speech ended before reporting a timeout. */
    private int timeout = 10000;

    /**
     * The ints and strings go to the session as they are; debugLog and debugPath name a log the
     * stand-in does not keep. online sends the audio to the speech server.
     */
    public SpeechEngine(int connectId, int product, int channel, int bitrate, int frameSize,
            int channelParam, int silenceTimeout, int recordType, int speechType, String userId,
            Context context, boolean debugLog, String debugPath, boolean messageType, boolean online,
            int maxSeconds) {
        this.connectId = connectId;
        this.product = product;
        this.channel = channel;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.channelParam = channelParam;
        this.silenceTimeout = silenceTimeout;
        this.recordType = recordType;
        this.speechType = speechType;
        this.userId = userId;
        this.context = context;
        this.messageType = messageType;
        this.online = online;
        this.maxSeconds = maxSeconds;
        reset();
    }

    /** Drops the old session and makes a new one for the next start. */
    public void reset() {
        handler = null;
        sessionThread = null;
        session = new RecognitionSession(this, connectId, product, channel, bitrate, frameSize,
                channelParam, silenceTimeout, recordType, speechType, userId, context,
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                false, messageType, online, maxSeconds);
    }

    public void setListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public RecognitionListener getListener() {
        return listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** The rate the microphone records at for this engine's speech type. */
    public int getSampleRate() {
        return SampleRateConverter.sampleRateFor(speechType == 1 ? 2 : speechType == 2 ? 3 : 0);
    }

    public synchronized void start() {
        if (sessionThread == null) {
            sessionThread = new Thread(session, "speech-session");
            sessionThread.start();
        }
    }

    /**
     * Ends the speech: the recording stops, the rest is sent, and the result comes to the
     * listener. Without an answer in time the listener gets error 1.
     */
    public void stop() {
        final RecognitionSession current = session;
        current.notifySpeechEnd();
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    return;
                }
                Handler h = handler;
                if (current == session && current.isActive() && h != null) {
                    h.obtainMessage(7, 1, 0).sendToTarget();
                }
            }
        }.start();
    }

    public void stopAfter(final long delay) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                stop();
            }
        }.start();
    }

    /** Stops recording and ends the session; no result follows. */
    public void cancel() {
        session.requestStop();
        Handler h = handler;
        if (h != null && session.isActive()) {
            h.obtainMessage(8).sendToTarget();
        }
    }

    public void release() {
        cancel();
        listener = null;
    }
}
