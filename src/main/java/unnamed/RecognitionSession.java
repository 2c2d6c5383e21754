/*
 * Runs one speech recognition session on its own looper thread. run() creates the looper and
 * handler and gives that handler to the engine, recorder and encoder, which then report back
 * through numbered messages. handleSessionMessage acts on these only while ready is true. Encoded
 * byte chunks are cut into packetSize packets by packFrames or packMergedFrames and queued on an
 * 8-thread executor as SpeechUploader or WifiUploadTask jobs. Results, errors and failures go to
 * the engine's listener, and each then posts message 8, which releases the workers and quits the
 * looper. initPendingBuffer must run, after any adjustPacketSize, before the first encoded chunk
 * arrives.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.util.CommonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RecognitionSession implements Runnable {
    private Handler handler;
    private VoiceRecorder streamer;
    private VoiceEncoder uploader;
    /**
     * Holds the bytes of an incomplete packet between chunks; it is sized to packetSize, and
     * pendingLength counts how many bytes are valid.
     */
    private byte[] pendingBuffer;
    private PacketRecord[] packetRecords;
    private int recordMode;
    private String sessionFlags;
    private String networkType;
    private String networkSettingInfo;
    private Handler audioHandler = null;
    private boolean recordFlag = false;
    ExecutorService executor = null;
    private SpeechEngine callbackHost = null;
    private boolean suspended = false;
    private int bitrate = 0;
    private int frameSize = 0;
    private int channelParam = 0;
    private int silenceTimeout = 0;
    private int errorCode = 0;
    private int timeout = 0;
    /**
     * Count of packets cut so far in this session; the packing methods cap it at maxPackets or
     * maxPackets - 1.
     */
    private int position = 0;
    private boolean resultsEnabled = false;
    private boolean ready = false;
    private boolean stopped = false;
    private boolean audioStopped = false;
    /**
     * Set once the end-marked packet has been queued; after that, both packing methods and the
     * code-5 dispatch ignore further data.
     */
    private boolean finished = false;
    private byte[] readBuffer = new byte[1025];
    private int voiceMode = 1;
    private boolean speechFlag = false;
    private int engineType = 0;
    private int maxPackets = 30;
    private int packetSize = 3000;
    private int domain = 1;
    private int networkClass = 0;
    private boolean resendOnError = false;
    /**
     * Highest positive acknowledged packet index, or a negative value once one is reported;
     * sendEndPacket reads it.
     */
    private int ackedPacket = 0;
    private boolean offlineMode = true;
    private int retries = 0;
    private boolean isWifi = false;
    /**
     * On the wifi path this holds the index of the last WifiUploadTask; a negative value stops
     * further wifi uploads.
     */
    private int wifiRetry = 0;
    private int speechType;
    private Context context;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private DeviceNetworkInfo networkHelper;
    private boolean cancelled;
    private int protocolVersion;
    private String deviceId;
    private String connectID;
    private String userId;
    private String timestamp;
    private String productId;
    private String channelId;
    private int pendingLength;
    /**
     * Scratch area of 3000 bytes, exactly two 1500-byte packets, where packMergedFrames joins the
     * first two packets.
     */
    private byte[] dateBuf;
    private String deviceInfo;

    /**
     * Order matters here: checkWifi needs offlineMode and networkHelper, and createWorkers needs
     * telephonyManager, connectivityManager and context, all of which are assigned first.
     */
    public RecognitionSession(SpeechEngine callbackHost, int connectId, int product, int channel,
                   int bitrate, int frameSize, int channelParam, int silenceTimeout,
                   int recordType, int speechType, String userId, Context context,
                   TelephonyManager telephonyManager, ConnectivityManager connectivityManager, boolean cancelled,
                   boolean messageType, boolean offlineMode, int retries) {
        this.callbackHost = callbackHost;
        this.recordFlag = (recordType == 0);
        this.speechType = speechType;
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.connectivityManager = connectivityManager;
        this.offlineMode = offlineMode;
        if (this.offlineMode) {
            // maxPackets copies retries, so retries 30 gives 30 packet slots when offlineMode is
            // true and 31 when it is false.
            this.retries = retries;
        } else {
            this.retries = retries + 1;
        }
        this.maxPackets = this.retries;
        this.networkHelper = new DeviceNetworkInfo(this.telephonyManager, this.connectivityManager, this.context);
        this.checkWifi();
        this.cancelled = cancelled;
        if (messageType) {
            this.protocolVersion = 1050;
        } else {
            this.protocolVersion = 1020;
        }
        this.deviceId = this.networkHelper.getDeviceId();
        this.networkClass = this.networkHelper.getNetworkClass();
        // recordMode has not been set yet and is 0, so createWorkers always sets the engine
        // timeout to 8000 here, and the flags below encode mode 0.
        this.createWorkers();
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.channelParam = channelParam;
        this.silenceTimeout = silenceTimeout;
        this.buildSessionFlags(bitrate, frameSize, channelParam, silenceTimeout, this.recordFlag, this.recordMode);
        this.connectID = Integer.toString(connectId, 10);
        this.userId = userId;
        // Session start in milliseconds; with deviceId, it goes to every SpeechUploader and
        // WifiUploadTask.
        this.timestamp = String.valueOf(System.currentTimeMillis());
        this.productId = Integer.toString(product, 10);
        this.channelId = Integer.toString(channel, 10);
        this.pendingLength = 0;
        this.dateBuf = new byte[3000];
        Arrays.fill(this.dateBuf, (byte) 0);
        this.position = 0;
        this.ready = false;
        this.errorCode = 0;
        // Raw device parameters, turned into networkSettingInfo only when updateNetworkSettingInfo
        // is called.
        this.deviceInfo = NetWorkSettingInfoManager.getInstance(this.context).getCookieParams(false);
    }

    private void checkWifi() {
        if (!this.offlineMode && DeviceNetworkInfo.isNetworkConnected(this.connectivityManager)
                && this.networkHelper.getNetworkName().equals("wifi")) {
            this.isWifi = true;
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(String type) {
        this.networkType = type;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Mode 0 gives 8000, modes 2 and 3 give 9000, and every other mode, including 1, gives 10000.
     */
    public void setTimeout(int mode) {
        switch (mode) {
        case 0:
            this.timeout = 8000;
            break;
        case 2:
        case 3:
            this.timeout = 9000;
            break;
        default:
            this.timeout = 10000;
            break;
        }
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public PacketRecord[] getPacketRecords() {
        return this.packetRecords;
    }

    /**
     * Array and record sizes come from maxPackets at call time, so the wifi limit of 59 applies
     * only if adjustMaxPackets ran first.
     */
    public void initPacketRecords() {
        this.packetRecords = new PacketRecord[this.maxPackets];
        for (int index = 0; index < this.maxPackets; index++) {
            this.packetRecords[index] = new PacketRecord(this.maxPackets);
        }
    }

    public int getVoiceMode() {
        return this.voiceMode;
    }

    public void setVoiceMode(int voiceMode) {
        this.voiceMode = voiceMode;
    }

    public boolean isSpeechFlag() {
        return this.speechFlag;
    }

    public void setSpeechFlag(boolean speechFlag) {
        this.speechFlag = speechFlag;
    }

    public int getEngineType() {
        return this.engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public int getProtocolVersion() {
        return this.protocolVersion;
    }

    public void setResendOnError(boolean resendOnError) {
        this.resendOnError = resendOnError;
    }

    // Keeps the highest positive packet index, or a negative value once set
    public synchronized void updateAckedPacket(int packetIndex) {
        // For example, acking 5 then 3 keeps 5; acking -2 then freezes the value, since neither
        // branch accepts anything once ackedPacket is negative. Zero is ignored.
        if (packetIndex > 0 && this.ackedPacket >= 0 && this.ackedPacket < packetIndex) {
            this.ackedPacket = packetIndex;
        } else if (packetIndex < 0 && this.ackedPacket >= 0) {
            this.ackedPacket = packetIndex;
        }
    }

    private void sendEndPacket() {
        // With no positive ack, nothing is sent. Otherwise 60 zero bytes go out on their own
        // thread with index -(ackedPacket + 1), so acked 4 gives -5.
        if (this.ackedPacket > 0) {
            byte[] silence = new byte[60];
            Arrays.fill(silence, (byte) 0);
            if (this.offlineMode) {
                new Thread(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID, this.userId,
                        this.timestamp, -(this.ackedPacket + 1), 60, this.productId, this.channelId, silence, true,
                        this, 0)).start();
            }
        }
    }

    private void createWorkers() {
        this.streamer = new VoiceRecorder(this.speechType, this.telephonyManager, this.recordFlag, this,
                this.connectivityManager, this.context, this.offlineMode, this.retries);
        if (this.recordMode == 0) {
            this.callbackHost.setTimeout(8000);
        }
        this.uploader = new VoiceEncoder(this.recordMode, this, this.offlineMode);
        // Packet uploads run on up to 8 threads at once, so they may finish in any order.
        this.executor = Executors.newFixedThreadPool(8);
    }

    private void releaseWorkers() {
        if (this.streamer != null) {
            // requestStop marks the session stopped before the recorder is halted.
            this.requestStop();
            this.streamer.stopRecording();
            this.streamer = null;
        }
        if (this.uploader != null) {
            // stopAudio reads uploader, so it must run before the field is cleared.
            this.stopAudio();
            this.uploader = null;
        }
        if (this.executor != null) {
            // Off wifi, shutdownNow interrupts running uploads at once. On wifi, a helper thread
            // lets queued uploads run for up to a second and clears the field later.
            if (!this.isWifi) {
                this.executor.shutdownNow();
                this.executor = null;
            } else {
                new ExecutorShutdownThread().start();
            }
        }
        // The listener is cleared last, so callbacks made during the steps above still reach it.
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.setListener(null);
        }
    }

    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void run() {
        this.resultsEnabled = true;
        this.ready = true;
        // Looper.prepare throws if this thread already has a looper, so each session needs a fresh
        // thread. Looper.loop blocks until message 8 quits it.
        Looper.prepare();
        this.handler = new SessionHandler(Looper.myLooper());
        this.callbackHost.setHandler(this.handler);
        this.streamer.setHandler(this.handler);
        this.uploader.setHandler(this.handler);
        // Message 0 is the first thing the loop handles, so startSession runs on this thread.
        this.handler.obtainMessage(0).sendToTarget();
        Looper.loop();
    }

    private void handleSessionMessage(Message message) {
        // Once message 8 clears ready, every message still queued is dropped.
        if (this.ready) {
            switch (message.what) {
                case 0:
                    this.onStart();
                    break;
                case 1:
                    this.notifyReady();
                    break;
                case 2:
                    this.notifySpeechBegin();
                    break;
                case 3:
                    this.finish();
                    break;
                case 4:
                    // audioStopped drops any audio that arrives after the chunk which first saw
                    // the stop.
                    if (!this.audioStopped && !this.finished && message.obj != null) {
                        this.handleAudio(message.arg1, (short[]) message.obj);
                    }
                    break;
                case 5:
                    if (!this.finished) {
                        byte[] data = (byte[]) message.obj;
                        if (data != null) {
                            // The default size of 3000 sends packets singly; 1500, set by
                            // adjustPacketSize on wifi, uses the merged scheme.
                            if (this.packetSize == 3000) {
                                this.packFrames(message.arg1, data);
                                break;
                            }
                            this.packMergedFrames(message.arg1, data);
                        }
                    }
                    break;
                case 6:
                    // Cleared by finish and stopAudio, so a late result is neither recorded nor
                    // delivered.
                    if (this.resultsEnabled) {
                        SpeechStatistics.getInstance().resultState = 0;
                        SpeechStatistics.getInstance().resultTime = System.currentTimeMillis();
                        this.deliverResults((List) message.obj);
                    }
                    break;
                case 7:
                    this.handleError(message.arg1);
                    break;
                case 8:
                    this.ready = false;
                    this.releaseWorkers();
                    // Quitting the looper lets run() return and the session thread end.
                    Looper.myLooper().quit();
                    break;
                case 9:
                    this.deliverPartialResults((List) message.obj);
                    break;
                case 10:
                    this.handleFailure(message.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    // The first two packets are merged in dateBuf and sent as one; a negative sequence marks the last chunk
    private synchronized void packMergedFrames(int sequence, byte[] data) {
        // Example with packetSize 1500, nothing pending and a 4000-byte positive chunk: the first
        // pass stores bytes 0-1499 in dateBuf and sends nothing. The second stores bytes 1500-2999
        // and sends all 3000 as index 1. The last 1000 bytes wait in pendingBuffer, and the next
        // full packet goes out as index 2.
        int mergedLength = 0;
        int sendIndex = 0;
        if (!this.finished) {
            int offset = 0;
            while (this.pendingLength + data.length - offset >= this.packetSize) {
                this.position++;
                // Beyond the last slot, the rest of the chunk is discarded and nothing is kept
                // pending.
                if (this.position > this.maxPackets) {
                    this.position--;
                    return;
                }
                // At the last slot a positive sequence is negated, so the remainder of this chunk
                // is treated as the end of the stream.
                if (this.position == this.maxPackets && sequence > 0) {
                    sequence = 0 - sequence;
                }
                // This is true only when the end-marked chunk ends exactly on a packet boundary;
                // any other ending is sent by the tail block below.
                boolean last = sequence < 0 && this.pendingLength + data.length - offset == this.packetSize;
                if (last) {
                    this.finished = true;
                }
                if (this.position > 2) {
                    // After the merged pair, the packet at position p is sent as index p - 1,
                    // because the first two positions share index 1.
                    sendIndex = this.position - 1;
                    byte[] packet = new byte[this.packetSize];
                    System.arraycopy(this.pendingBuffer, 0, packet, 0, this.pendingLength);
                    System.arraycopy(data, offset, packet, this.pendingLength, this.packetSize - this.pendingLength);
                    if (this.offlineMode) {
                        this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                                this.userId, this.timestamp, last ? -sendIndex : sendIndex, this.packetSize,
                                this.productId, this.channelId, packet, false, this, 0));
                    }
                    // A final packet is queued a second time with trailing argument 1; packets
                    // that are not final are queued only once, with 0.
                    if (last && this.offlineMode) {
                        this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                                this.userId, this.timestamp, last ? -sendIndex : sendIndex, this.packetSize,
                                this.productId, this.channelId, packet, false, this, 1));
                    }
                } else {
                    if (last || this.position == 2) {
                        sendIndex = 1;
                        mergedLength = this.packetSize * this.position;
                    }
                    System.arraycopy(this.pendingBuffer, 0, this.dateBuf, (this.position - 1) * this.packetSize,
                            this.pendingLength);
                    System.arraycopy(data, offset, this.dateBuf, (this.position - 1) * this.packetSize + this.pendingLength,
                            this.packetSize - this.pendingLength);
                    if (sendIndex == 1) {
                        if (this.offlineMode) {
                            this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                                    this.userId, this.timestamp, last ? -sendIndex : sendIndex, mergedLength,
                                    this.productId, this.channelId, this.dateBuf, false, this, 0));
                        }
                        if (last && this.offlineMode) {
                            this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                                    this.userId, this.timestamp, last ? -sendIndex : sendIndex, mergedLength,
                                    this.productId, this.channelId, this.dateBuf, false, this, 1));
                        }
                    }
                }
                // offset advances by the bytes taken from data, which is packetSize minus the
                // pending bytes that filled the front of the packet.
                offset = this.packetSize - this.pendingLength + offset;
                this.pendingLength = 0;
            }
            // The leftover is always shorter than one packet here, so it fits in pendingBuffer
            // after any bytes already pending.
            System.arraycopy(data, offset, this.pendingBuffer, this.pendingLength, data.length - offset);
            this.pendingLength += data.length - offset;
            if (this.pendingLength != 0 && sequence < 0) {
                this.finished = true;
                if (this.pendingLength > this.packetSize) {
                    this.pendingLength = this.packetSize;
                }
                if (this.position <= this.maxPackets) {
                    this.position++;
                }
                byte[] packet;
                int length;
                int index;
                // A short stream stays in dateBuf: 800 end-marked bytes with nothing sent yet give
                // position 1, length 800 and index -1.
                if (this.position > 2) {
                    packet = new byte[this.pendingLength];
                    System.arraycopy(this.pendingBuffer, 0, packet, 0, this.pendingLength);
                    index = this.position - 1;
                    length = this.pendingLength;
                } else {
                    System.arraycopy(this.pendingBuffer, 0, this.dateBuf, (this.position - 1) * this.packetSize,
                            this.pendingLength);
                    packet = this.dateBuf;
                    length = (this.position - 1) * this.packetSize + this.pendingLength;
                    index = 1;
                }
                if (this.offlineMode) {
                    this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                            this.userId, this.timestamp, -index, length, this.productId, this.channelId, packet,
                            false, this, 0));
                    this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                            this.userId, this.timestamp, -index, length, this.productId, this.channelId, packet,
                            false, this, 1));
                }
                this.pendingLength = 0;
            }
        }
    }

    private void startSession() {
        // Resets the shared SpeechStatistics instance, so any data left from an earlier session is
        // lost.
        SpeechStatistics.getInstance().init(this.context);
        SpeechStatistics.getInstance().reset();
        SpeechStatistics.getInstance().deviceId = this.deviceId;
        SpeechStatistics.getInstance().timestamp = this.timestamp;
        SpeechStatistics.getInstance().startTime = System.currentTimeMillis();
        SpeechStatistics.getInstance().connectId = CommonUtil.parseInt(this.connectID, 0);
        // Workers are rebuilt if releaseWorkers cleared them, which lets the same object start
        // again.
        if (this.streamer == null || this.uploader == null || this.executor == null) {
            this.createWorkers();
        }
        this.startWorkers();
    }

    private void stopAudio() {
        // These flags make the code-4, code-5 and code-6 handling ignore anything that arrives
        // later.
        this.stopped = true;
        this.finished = true;
        this.audioStopped = true;
        this.resultsEnabled = false;
        if (this.audioHandler != null && this.uploader.isActive()) {
            // Audio still queued for the encoder is discarded, and message 1 is posted to it
            // instead.
            this.audioHandler.removeMessages(0);
            if (!this.audioHandler.hasMessages(0)) {
                this.audioHandler.obtainMessage(1).sendToTarget();
            }
        }
    }

    private void startWorkers() {
        new Thread(this.streamer).start();
        new Thread(this.uploader).start();
    }

    // Packs the session parameters into one bit field, sent as a decimal string
    public void buildSessionFlags(int bitrate, int frameSize, int channelCount, int silenceTimeout, boolean readOnly, int mode) {
        this.sessionFlags = Integer.toString((readOnly ? 0 : 1) << 6 | (frameSize << 9 | bitrate << 14) | mode << 5
                | channelCount << 3 | silenceTimeout, 10);
    }

    public void setAudioHandler(Handler audioHandler) {
        this.audioHandler = audioHandler;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public boolean isReady() {
        return this.ready;
    }

    /** Whether the session still takes messages; the workers stop reporting once it is not. */
    public boolean isActive() {
        return this.ready;
    }

    public void requestStop() {
        this.stopped = true;
    }

    public void notifySpeechEnd() {
        // Only the first call notifies the listener, because requestStop and stopAudio set the
        // same flag.
        if (!this.stopped) {
            this.stopped = true;
            // On the wifi path this blocks the calling thread for 200 ms before the listener hears
            // of the end.
            if (this.isWifi && this.wifiRetry >= 0) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (this.callbackHost.getListener() != null) {
                this.callbackHost.getListener().onSpeechEnd();
            }
        }
    }

    public boolean isStopped() {
        return this.stopped;
    }

    private void onStart() {
        this.startSession();
        if (this.offlineMode) {
            // An opening upload with index 0, length 0 and no data is started on its own thread,
            // not on the executor.
            new Thread(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID, this.userId,
                    this.timestamp, 0, 0, this.productId, this.channelId, null, true, this, 0)).start();
        }
    }

    private void notifyReady() {
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.getListener().onReady((Bundle) null);
        }
    }

    private void notifySpeechBegin() {
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.getListener().onSpeechBegin();
        }
    }

    private void finish() {
        this.resultsEnabled = false;
        // A queued result is removed so that it is never delivered, and teardown is queued behind
        // any other pending messages.
        this.handler.removeMessages(6);
        this.handler.obtainMessage(8).sendToTarget();
    }

    private void handleAudio(int sequence, short[] samples) {
        // A chunk that sees the stop is still forwarded; only later chunks are dropped.
        if (this.stopped) {
            this.audioStopped = true;
        }
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.getListener().onAudioData(samples);
            this.callbackHost.getListener().onVolumeChanged(this.computeVolume(samples));
        }
        if (this.audioHandler != null && this.uploader.isActive()) {
            Message message = this.audioHandler.obtainMessage(0);
            // The encoder learns of the stop through a negated sequence, so 12 arrives as -12.
            // Values of zero or below pass unchanged.
            if (sequence > 0 && this.stopped) {
                message.arg1 = -sequence;
            } else {
                message.arg1 = sequence;
            }
            message.obj = samples;
            message.sendToTarget();
        }
    }

    // Sends full packets one by one; a negative sequence marks the last chunk
    private synchronized void packFrames(int sequence, byte[] data) {
        // Example with packetSize 3000, 1000 bytes pending and a 5500-byte positive chunk: packet
        // 1 is the 1000 pending bytes plus 2000 new ones, packet 2 is bytes 2000-4999, and the
        // last 500 bytes are kept pending.
        if (!this.finished) {
            int offset = 0;
            while (this.pendingLength + data.length - offset >= this.packetSize) {
                this.position++;
                // This path stops one slot earlier than the merged path, at maxPackets - 1.
                if (this.position > this.maxPackets - 1) {
                    this.position--;
                    return;
                }
                if (this.position == this.maxPackets - 1 && sequence > 0) {
                    sequence = 0 - sequence;
                }
                boolean last = sequence < 0 && this.pendingLength + data.length - offset == this.packetSize;
                if (last) {
                    this.finished = true;
                }
                byte[] packet = new byte[this.packetSize];
                System.arraycopy(this.pendingBuffer, 0, packet, 0, this.pendingLength);
                System.arraycopy(data, offset, packet, this.pendingLength, this.packetSize - this.pendingLength);
                if (this.offlineMode) {
                    this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                            this.userId, this.timestamp, last ? -this.position : this.position, this.packetSize,
                            this.productId, this.channelId, packet, false, this, 0));
                } else if (this.isWifi && this.wifiRetry >= 0 && this.wifiRetry < 30) {
                    // Because wifiRetry was last set to the previous position, the increment
                    // normally equals the current position. At 30 the index becomes -30, which
                    // ends the wifi uploads.
                    this.wifiRetry++;
                    if (last) {
                        this.wifiRetry = -this.position;
                    } else if (this.wifiRetry == 30) {
                        this.wifiRetry = -30;
                    } else {
                        this.wifiRetry = this.position;
                    }
                    this.executor.execute(new WifiUploadTask(this.deviceId, this.timestamp, this.wifiRetry,
                            this.packetSize, packet, this.protocolVersion));
                }
                // The final packet is queued again with trailing argument 1, as in the merged
                // path.
                if (last && this.offlineMode) {
                    this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                            this.userId, this.timestamp, last ? -this.position : this.position, this.packetSize,
                            this.productId, this.channelId, packet, false, this, 1));
                }
                offset = this.packetSize - this.pendingLength + offset;
                this.pendingLength = 0;
            }
            System.arraycopy(data, offset, this.pendingBuffer, this.pendingLength, data.length - offset);
            this.pendingLength += data.length - offset;
            // An end-marked chunk that leaves bytes pending sends them as a short final packet
            // with a negative index.
            if (this.pendingLength != 0 && sequence < 0) {
                this.finished = true;
                if (this.pendingLength > this.packetSize) {
                    this.pendingLength = this.packetSize;
                }
                byte[] packet = new byte[this.pendingLength];
                System.arraycopy(this.pendingBuffer, 0, packet, 0, this.pendingLength);
                if (this.position <= this.maxPackets - 1) {
                    this.position++;
                }
                if (this.offlineMode) {
                    this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                            this.userId, this.timestamp, -this.position, this.pendingLength, this.productId,
                            this.channelId, packet, false, this, 0));
                    this.executor.execute(new SpeechUploader(this.deviceId, this.sessionFlags, this.connectID,
                            this.userId, this.timestamp, -this.position, this.pendingLength, this.productId,
                            this.channelId, packet, false, this, 1));
                } else if (this.isWifi && this.wifiRetry >= 0 && this.wifiRetry < 30) {
                    // The tail on wifi gets -position, which also blocks any further wifi uploads.
                    this.wifiRetry = -this.position;
                    this.executor.execute(new WifiUploadTask(this.deviceId, this.timestamp, this.wifiRetry,
                            this.pendingLength, packet, this.protocolVersion));
                }
                this.pendingLength = 0;
            }
        }
    }

    private void deliverResults(List<List<String>> results) {
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.getListener().onResults(results);
        }
        // Final results end the session, whereas partial results do not.
        this.handler.obtainMessage(8).sendToTarget();
    }

    private void handleError(int code) {
        // With resendOnError set, code 6 does not end the session or reach the listener; only the
        // end packet is sent.
        if (this.resendOnError && code == 6) {
            this.sendEndPacket();
        } else {
            if (this.callbackHost.getListener() != null) {
                this.callbackHost.getListener().onError(code);
            }
            this.handler.obtainMessage(8).sendToTarget();
        }
    }

    private void deliverPartialResults(List<List<String>> results) {
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.getListener().onPartialResults(results);
        }
    }

    private void handleFailure(int code) {
        if (this.callbackHost.getListener() != null) {
            this.callbackHost.getListener().onFailure(code);
        }
        this.handler.obtainMessage(8).sendToTarget();
    }

    private float computeVolume(short[] samples) {
        // Mean absolute amplitude is scaled against 5% of full scale, so a mean of 1638.35 gives
        // 1.0 and constant full scale gives 20. An empty array gives 0/0, which is NaN.
        double sum = 0.0;
        for (short sample : samples) {
            sum += (double) Math.abs(sample);
        }
        return (float) (sum / (32767.0 * samples.length * 0.05));
    }

    public String getNetworkSettingInfo() {
        return this.networkSettingInfo;
    }

    public void updateNetworkSettingInfo() {
        this.networkSettingInfo = NetWorkSettingInfoManager.encryptData(this.deviceInfo);
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public int getMaxPackets() {
        return this.maxPackets;
    }

    public void adjustMaxPackets() {
        // networkType must be set first, because equals is called on it. Any value other than
        // "wifi" leaves the default.
        if (this.networkType.equals("wifi")) {
            this.maxPackets = 59;
        }
    }

    public void adjustPacketSize() {
        // Must run before initPendingBuffer, which sizes the buffer from packetSize.
        if (this.networkType.equals("wifi")) {
            this.packetSize = 1500;
        }
    }

    public void initPendingBuffer() {
        this.pendingBuffer = new byte[this.packetSize];
        Arrays.fill(this.pendingBuffer, (byte) 0);
    }

    public int getDomain() {
        return this.domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public int getNetworkClass() {
        return this.networkClass;
    }

    // Waits briefly for queued wifi uploads before dropping the executor
    private class ExecutorShutdownThread extends Thread {
        @Override
        public void run() {
            // shutdown lets queued tasks run. The field is cleared after at most one second,
            // whether or not they have finished.
            RecognitionSession.this.executor.shutdown();
            try {
                RecognitionSession.this.executor.awaitTermination(1L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            RecognitionSession.this.executor = null;
        }
    }

    private class SessionHandler extends Handler {
        SessionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Exceptions from dispatch are printed and swallowed, so one bad message does not stop
            // the looper.
            super.handleMessage(message);
            try {
                RecognitionSession.this.handleSessionMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
