/*
 * Records microphone audio on its own thread and passes it in chunks to the session's Handler as
 * message 4, with the packet number in arg1 negated on the last chunk. The constructor reads
 * network details to configure the session and pick a sample rate. initRecorder then builds the
 * single shared AudioRecord, falling back from 16 kHz to 8 kHz and from stereo with averaging to
 * mono as needed. run holds a class-wide lock, so only one recording loop runs at a time, and it
 * ends by releasing the recorder and dropping its session and handler. Without network use,
 * samples are regrouped through a pending buffer so that each message except the last holds
 * pendingBuffer.length samples.
 */
package unnamed;

import android.content.Context;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class VoiceRecorder implements Runnable {

    /**
     * Static, so one recorder is shared by every instance, and stopRecording on any instance
     * releases it.
     */
    private static AudioRecord audioRecord;
    private short[] samples;
    /**
     * Passed to AudioRecord in the channel-mask position: 16 is the platform's mono input mask,
     * and 12, used when not cloud, is the stereo mask.
     */
    private int encoding = 16;
    private RecognitionSession session;
    private Handler handler;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private int sampleRate = 16000;
    /**
     * Passed in the audio-format position, where 2 is 16-bit PCM; the buffer sizes below are in
     * bytes.
     */
    private int channelConfig = 2;
    private int bufferSize;
    private int audioSource;
    private int readCount;
    private int status = 0;
    /**
     * Set when recording in stereo, so that run averages each left/right pair into one mono
     * sample.
     */
    private boolean needsDownmix = false;
    private boolean networkEnabled = true;
    private int maxSeconds = 0;
    /**
     * The pending buffer fields are used only without network, when the buffer size was rounded up
     * to whole chunks.
     */
    private short[] pendingBuffer = null;
    private int pendingLength = 0;
    private boolean usePending = false;
    private String deviceModel = "";
    private String excludedModelMarker = "nexus";
    private DeviceNetworkInfo networkInfo;

    /**
     * The recorder itself always uses source 1; audioSource only picks the mode: 1 gives 2, 2
     * gives 3, and any other value gives the telephony network class when network use is enabled,
     * else 0.
     */
    public VoiceRecorder(int audioSource, TelephonyManager telephonyManager, boolean isCloud, RecognitionSession session, ConnectivityManager connectivityManager, Context context, boolean networkEnabled, int maxSeconds) {
        this.audioSource = audioSource;
        this.telephonyManager = telephonyManager;
        this.connectivityManager = connectivityManager;
        networkInfo = new DeviceNetworkInfo(telephonyManager, connectivityManager, context);
        this.session = session;
        handler = session.getHandler();
        deviceModel = Build.MODEL;
        if (deviceModel != null) {
            // Lower-cased with a fixed locale, so the substring check in initRecorder behaves the
            // same under every default locale.
            deviceModel = deviceModel.toLowerCase(Locale.UK);
        } else {
            deviceModel = "";
        }
        this.networkEnabled = networkEnabled;
        this.maxSeconds = maxSeconds;
        if (!isCloud) {
            this.encoding = 12;
        }
        // adjust mode based on audio source
        int mode = 2;
        if (this.audioSource != 1) {
            if (this.audioSource == 2) {
                mode = 3;
            } else {
                if (this.networkEnabled) {
                    mode = networkInfo.getNetworkClass();
                } else {
                    mode = 0;
                }
            }
        }
        // The session timeout receives the code from networkNameToType, -1 to 3, for example 0 on
        // wifi; without network the name is "unknown" and the code is -1.
        if (this.networkEnabled) {
            String networkType = networkInfo.getNetworkName();
            session.setNetworkType(networkType);
            session.setTimeout(networkInfo.networkNameToType(networkType));
        } else {
            session.setNetworkType("unknown");
            session.setTimeout(-1);
        }
        session.adjustPacketSize();
        session.adjustMaxPackets();
        session.initPendingBuffer();
        session.initPacketRecords();
        // Only 16000 and 8000 change the record mode, to 1 and 0; any other rate leaves it as it
        // was, and a rate of 0 makes initRecorder fail with -102.
        sampleRate = SampleRateConverter.sampleRateFor(mode);
        if (sampleRate == 16000) {
            session.setRecordMode(1);
        } else if (sampleRate == 8000) {
            session.setRecordMode(0);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Stops the shared recorder only if it is recording (state 3), releases it in every case and
     * clears the static field, whichever instance created it; a stop that throws
     * IllegalStateException is logged and release still runs.
     */
    public void stopRecording() {
        if (audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == 3) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                audioRecord.release();
            }
            audioRecord = null;
        }
    }

    /**
     * Returns 0 on success or a negative code: -102 for a zero rate, -103 when no valid minimum
     * buffer size is found, -100 when the recorder cannot be initialised (state 1) even at 8 kHz,
     * and -104 on IllegalArgumentException.
     */
    private int initRecorder() {
        int status = -103;
        stopRecording();
        if (sampleRate == 0) {
            status = -102; //unsupported sample rate
        } else {
            try {
                // The stereo-then-average path is tried only with the mono mask and when the
                // lower-cased model does not contain the excluded marker; a positive stereo
                // minimum buffer size sets needsDownmix.
                boolean caneli_Nexus = (this.encoding != 16 || this.deviceModel.contains(this.excludedModelMarker)) ? false : true;
                if (caneli_Nexus) {
                    bufferSize = AudioRecord.getMinBufferSize(sampleRate, 12, channelConfig);
                    if (bufferSize <= 0) {
                        bufferSize = AudioRecord.getMinBufferSize(sampleRate, this.encoding, channelConfig);
                    } else {
                        needsDownmix = true;
                    }
                } else {
                    bufferSize = AudioRecord.getMinBufferSize(sampleRate, this.encoding, channelConfig);
                }
                // A size that is still invalid at 16 kHz is retried once at 8 kHz with the
                // configured channel mask; at 8 kHz it returns -103 at once.
                if (bufferSize <= 0) {
                    // if 16kHz sample rate does not work, try 8kHz
                    if (sampleRate == 16000) {
                        sampleRate = 8000;
                        bufferSize = AudioRecord.getMinBufferSize(sampleRate, this.encoding, channelConfig);
                        if (bufferSize <= 0) {
                            return status; //getMinBufferSize returned an invalid value ;
                        }
                    } else {
                        return status; //getMinBufferSize returned an invalid value ;
                    }
                }
                // Sizes are raised to at least 4096 bytes.
                if (bufferSize < 4096) {
                    bufferSize = 4096;
                }
                // The stereo recorder gets twice the buffer, since it holds two samples per frame;
                // if it fails to initialise, it is released and replaced by a mono recorder, with
                // needsDownmix cleared.
                if (needsDownmix) {
                    audioRecord = new AudioRecord(1, sampleRate, 12,
                            channelConfig, bufferSize * 2);
                    if (audioRecord == null || audioRecord.getState() != 1) {
                        //audiorecord creation failed with stereo AudioFormat;
                        //trying again with mono AudioFormat
                        stopRecording();
                        audioRecord = new AudioRecord(1, sampleRate, this.encoding,
                                channelConfig, bufferSize);
                        needsDownmix = false;
                    }
                } else {
                    audioRecord = new AudioRecord(1, sampleRate,
                            this.encoding, channelConfig, bufferSize);
                }
                // The 8 kHz retry reuses the buffer size computed for 16 kHz.
                if (audioRecord == null || audioRecord.getState() != 1) {
                    if (sampleRate == 16000) {
                        // if 16kHz sample rate does not work, try 8kHz
                        stopRecording();
                        sampleRate = 8000;
                        audioRecord = new AudioRecord(1, sampleRate,
                                this.encoding, channelConfig, bufferSize);

                        if (audioRecord.getState() != 1) {
                            return -100; //recorder creation failed
                        }
                    } else {
                        return -100; //recorder creation failed
                    }
                }

                if (!networkEnabled) {
                    // adjust buffer for local recognizer
                    // multiple chunks of 40ms are needed

                    int chunkSize = sampleRate * 4 / 100; // 40ms, 1 sample is 2 bytes
                    // Worked numbers: at 16000 Hz chunkSize is 640; a 4096-byte buffer gives 6
                    // packs with 256 left over, so it is rounded up to 7 packs, or 4480 bytes, and
                    // the pending buffer holds 2240 samples. When the size already divides evenly,
                    // no pending buffer is used.
                    int packs = bufferSize / chunkSize;
                    int remain = bufferSize % chunkSize;

                    if (remain != 0) {
                        packs += 1;
                        bufferSize = chunkSize * packs;

                        // pending buffer collects samples into whole chunks
                        pendingBuffer = new short[bufferSize / 2];
                        usePending = true;
                    }
                }

                // In stereo the array holds bufferSize shorts, two per frame, so a full read
                // yields bufferSize/2 mono samples after averaging, the same as in the mono case.
                if (needsDownmix) {
                    samples = new short[bufferSize];
                } else {
                    samples = new short[(bufferSize / 2)];
                }
                status = 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                status = -104; // illegal parameter;
            }
        }
        return status;
    }

    @Override
    public void run() {
        // The class lock keeps a second instance from setting up or reading the shared recorder
        // until this loop ends.
        synchronized (VoiceRecorder.class) {
            status = initRecorder();
            // A failed setup is sent as an error only if a handler is set; the recorder is then
            // released.
            if (status != 0 && handler != null) {
                sendError(status);
                stopRecording();
            } else if (audioRecord != null) {
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    sendError(-101); // audiorecord state error
                    stopRecording();
                    return;
                } catch (Exception e) {
                    return;
                }
                // Both notices are sent back to back before reading starts: message 1 and then 2,
                // or 6 twice when the session has already stopped.
                notifyStarted();
                notifyStopped();
                int packNo = 0;
                int length = 0;
                // Reading continues until the session stops; after that it goes on only while
                // samples remain in the pending buffer and the session is active.
                while (session != null && samples != null
                        && (!session.isStopped() || (pendingLength > 0 && session.isActive()))) {
                    if (audioRecord != null) {
                        readCount = audioRecord.read(samples, 0,
                                samples.length);
                    } else {
                        break;
                    }

                    // A read of zero, a negative error code, or more than the array holds ends the
                    // loop with error -105.
                    if (samples == null || readCount <= 0
                            || readCount > samples.length) {
                        if (audioRecord != null) {
                            sendError(-105);
                        }
                        break;
                    }

                    short[] chunk;
                    // Each stereo pair is averaged in int arithmetic before narrowing, so samples
                    // 100 and 300 give 200, and readCount/2 mono samples result.
                    if (needsDownmix) {
                        chunk = new short[(readCount / 2)];
                        int chunkIndex = 0;
                        for (int i = 0; i < readCount; i += 2) {
                            chunk[chunkIndex] = (short) ((samples[i] + samples[i + 1]) / 2);
                            chunkIndex++;
                        }
                    } else {
                        chunk = new short[readCount];
                        System.arraycopy(samples, 0, chunk, 0, readCount);
                    }

                    // packNo grows on every read, including reads that are only added to the
                    // pending buffer, so the numbers sent in arg1 can skip values.
                    packNo += 1;
                    if (handler == null) {
                        break;
                    }
                    Message msg = handler.obtainMessage(4);
                    msg.arg1 = packNo;
                    if (!usePending) {
                        msg.obj = chunk;
                        if (needsDownmix) {
                            length += (readCount / 2);
                        } else {
                            length += readCount;
                        }
                    } else {
                        // Example with a 2240-sample pending buffer holding 2000 samples: a
                        // 640-sample chunk fills it with its first 240 samples, the full 2240 are
                        // sent, and the other 400 start the next pending buffer.
                        if (pendingLength + chunk.length >= pendingBuffer.length) {
                            // complete the pending chunk with the first samples

                            int diff = pendingBuffer.length - pendingLength;
                            short[] tempArray = new short[pendingBuffer.length];
                            System.arraycopy(pendingBuffer, 0, tempArray, 0,
                                    pendingLength);
                            System.arraycopy(chunk, 0, tempArray,
                                    pendingLength, diff);

                            // use the remaining samples to make up next chunk
                            pendingLength = pendingLength + chunk.length
                                    - pendingBuffer.length;
                            System.arraycopy(chunk, diff, pendingBuffer, 0,
                                    pendingLength);

                            msg.obj = tempArray;
                            length += tempArray.length;
                        } else {
                            // While recording continues, a chunk that does not fill the buffer is
                            // only stored, and no message is sent for this read.
                            if (!session.isStopped()) {
                                System.arraycopy(chunk, 0, pendingBuffer,
                                        pendingLength, chunk.length);
                                pendingLength += chunk.length;

                                continue;
                            } else {
                                // when cancelling, send all remaining samples
                                // in a pending buffer without waiting for
                                // the tail of 40ms

                                short[] smallBuffer = new short[pendingLength
                                        + chunk.length];
                                System.arraycopy(pendingBuffer, 0, smallBuffer,
                                        0, pendingLength);
                                System.arraycopy(chunk, 0, smallBuffer,
                                        pendingLength, chunk.length);
                                // Clearing pendingLength lets the loop condition end after this
                                // flush.
                                pendingLength = 0;
                                msg.obj = smallBuffer;
                                length += smallBuffer.length;
                            }
                        }
                    }
                    if (session == null) {
                        break;
                    }
                    // length counts mono samples, so the limit is maxSeconds times the rate; for
                    // example, 10 s at 16000 Hz is 160000 samples. With maxSeconds 0, the first
                    // message that reaches this check is sent as the last one, after the session
                    // is told speech has ended.
                    int maxSamples = maxSeconds * sampleRate;
                    if (length >= maxSamples && session.isActive()) {
                        session.notifySpeechEnd();
                        msg.arg1 = -msg.arg1;
                        msg.sendToTarget();
                        break;
                    } else if (session.isStopped() && session.isActive()) {
                        // When the session has stopped, the current chunk is sent as the last one,
                        // with arg1 made negative if it was not already.
                        msg.arg1 = msg.arg1 > 0 ? -msg.arg1 : msg.arg1;
                        msg.sendToTarget();
                        break;
                    } else if (session.isActive()) {
                        // Messages are sent only while the session is active; otherwise the chunk
                        // is dropped and the loop keeps going until its stop condition holds.
                        msg.sendToTarget();
                    }
                }
                // After the loop, the recorder is released and session and handler are cleared, so
                // later calls to the send and notify helpers do nothing and a second run sends no
                // audio.
                stopRecording();
                session = null;
                handler = null;
            } else {
                // A setup that returned 0 but left no recorder ends with error -106, reported only
                // while the session is active.
                if (session != null && session.isActive()) {
                    sendError(-106); // recorder unintialized error
                }
            }
        }
    }

    /**
     * Drops the telephony manager and network helper references; the connectivity manager field is
     * left in place.
     */
    public void releaseNetworkRefs() {
        telephonyManager = null;
        networkInfo = null;
    }

    /**
     * Errors go out as message 7 with arg1 3 and the recorder code in arg2, and they are logged
     * with the session's device ID, its timestamp and a sequence number of 0.
     */
    private void sendError(int errorCode) {
        if (handler == null || session == null || !session.isActive()) {
            return;
        }

        Message msg = handler.obtainMessage(7);
        msg.arg1 = 3; // error: record error
        msg.arg2 = errorCode;
        ErrorReporter.log(ErrorReporter.instance, msg.arg1,
                session.getDeviceId(), session.getTimestamp(), 0,
                "audioErrorCode=" + msg.arg2);
        msg.sendToTarget();
    }

    /**
     * Sends message 1, or 6 when the session has already stopped.
     */
    private void notifyStarted() {
        if (handler == null || session == null || !session.isActive()) {
            return;
        }
        if (session.isStopped()) {
            handler.obtainMessage(6).sendToTarget();
        } else {
            handler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Sends message 2, or 6 when the session has already stopped; both notify helpers do nothing
     * without a handler or an active session.
     */
    private void notifyStopped() {
        if (handler == null || session == null || !session.isActive()) {
            return;
        }
        if (session.isStopped()) {
            handler.obtainMessage(6).sendToTarget();
        } else {
            handler.obtainMessage(2).sendToTarget();
        }
    }
}
