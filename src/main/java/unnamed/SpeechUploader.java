/*
 * Uploads one chunk of recorded voice to a speech recognition server over HTTP POST on its own
 * thread, and forwards results or errors to the session's Handler. A negative sequence number
 * marks the final packet: it carries a stop flag, gets a longer read timeout, records the HTTP
 * status and the response time, and triggers delivery of the final result. Each response is stored
 * in the session's PacketRecord slot for its packet. A block locked on the class then releases
 * results to the Handler in packet order, so a reply that arrives early waits until the replies
 * before it are in. Failed requests are retried a bounded number of times before an error message
 * is sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

public class SpeechUploader implements Runnable {

    /**
     * Signed packet number: positive for ordinary packets and negated for the final one; 0 skips
     * all slot handling after the reply.
     */
    private int sequenceNo;
    private Handler handler;
    private RecognitionSession session;
    private int voiceLength;
    private int timeout;
    private String imei;
    private String typeNo;
    private String area;
    private String baseNo;
    private String startTime;
    private String resultAmount;
    private String cancelFlag;
    private byte[] voiceContent;
    private boolean silent;
    private int sendMode; // 1 waits for the timeout before sending

    public SpeechUploader() {}

    /**
     * Decodes the whole stream with the given charset, reading up to 2600 chars at a time until
     * read returns -1, then closes the reader, which also closes the underlying stream.
     */
    private String readStream(InputStream is, String cs) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(is, cs);
        char[] buffer = new char[2600];
        while (true) {
            int len = reader.read(buffer);
            if (-1 != len) {
                sb.append(buffer, 0, len);
            } else {
                break;
            }
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The Handler and timeout are copied from the session once, here, so later changes to them in
     * the session are not seen by this uploader.
     */
    public SpeechUploader(String imei, String typeNo, String area, String baseNo,
                          String startTime, int sequenceNo, int voiceLength, String resultAmount,
                          String cancelFlag, byte[] voiceContent, boolean silent, RecognitionSession session, int sendMode) {
        this.session = session;
        handler = session.getHandler();
        timeout = session.getTimeout();
        this.imei = imei;
        this.typeNo = typeNo;
        this.area = area;
        this.baseNo = baseNo;
        this.startTime = startTime;
        this.sequenceNo = sequenceNo;
        this.voiceLength = voiceLength;
        this.resultAmount = resultAmount;
        this.cancelFlag = cancelFlag;
        this.voiceContent = voiceContent;
        this.sendMode = sendMode;
        this.silent = silent;
    }

    @Override
    public void run() {
        if (sequenceNo < 0 && session.getEngineType() == 0) {
            // first final packet with negative sequence number will tell
            // uploader the number of packets has been sent
            session.setEngineType(Math.abs(sequenceNo));
        }
        // Every packet reports its sequence number to the session before anything is sent,
        // including one with a negative voice length, which then ends the task without a request.
        session.updateAckedPacket(sequenceNo);
        if (voiceLength < 0) {
            return;
        }
        int count = 0;
        int reuploadTime = 0;
        // In send mode 1 the request is delayed by the session timeout in milliseconds, and it is
        // dropped if the session error code is nonzero by then or if the sleep is interrupted.
        if (sendMode == 1) {
            try {
                Thread.sleep(timeout);
                // don't send the packet if server has reported an error
                if (session.getErrorCode() != 0) {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        // Each pass of this loop is one attempt with a fresh connection; non-200 replies and
        // socket timeouts share the reuploadTime counter, other IOExceptions use count, and every
        // other path returns.
        while (true) {
            try {
                // All values are joined into the query string without URL encoding; the signed
                // sequence number is sent as it is, and ctime is the current time in milliseconds
                // at each attempt.
                String parStr = "cmd=speechreco&imei_no=" + imei + "&type_no="
                        + typeNo + "&area=" + area + "&base_no=" + baseNo
                        + "&start_time=" + startTime + "&sequence_no="
                        + sequenceNo + "&voice_length=" + voiceLength
                        + "&result_amount=" + resultAmount + "&cancel="
                        + cancelFlag + "&v=" + session.getProtocolVersion() + "&package_name=" + SogouIME.editorPackageName + "&input_type=" + SogouIME.editorInputType + "&action_type=" + SogouIME.editorActionType + "&net_type=" + session.getNetworkType()
                        + "&f=" + session.getNetworkClass()
                        + "&ctime=" + System.currentTimeMillis();
                // if this is the last package, we should add the stop_flag and server version to the URL
                if (sequenceNo < 0) {
                    parStr += "&stop_flag=" + session.getDomain();
                }
                URL url = new URL(
                        "http://speech.example/index.cgi?" + parStr);
                conn = openConnection(url, sequenceNo);
                out = new DataOutputStream(conn.getOutputStream());
                // The body is the literal text voice_content= followed by the raw voice bytes, or
                // just that prefix when there is no content.
                out.writeBytes("voice_content=");
                if (voiceContent != null) {
                    out.write(voiceContent);
                }
                out.flush();
                out.close();

                InputStream in = null;
                // getResponseCode waits for the reply; only the final packet stores the status in
                // the session's error code.
                int statusCode = conn.getResponseCode();
                if (sequenceNo < 0) {
                    session.setErrorCode(statusCode);
                }
                if (statusCode == 200) {
                    if (silent) {
                        if (sequenceNo != 0) {
                            // if uploader is in slient mode,
                            // it will ignore the response result
                            session.setResendOnError(false);
                            sendErrorCode(6);
                        }
                        conn.disconnect();
                        return;
                    }
                    // The timer starts only after the status is known, so the recorded response
                    // time covers reading the body and not sending the request.
                    long startTime = 0;
                    if (sequenceNo < 0) {
                        startTime = System.currentTimeMillis();
                    }
                    in = conn.getInputStream();
                    // The reply body is decoded as GBK, matching the Accept-Charset header set in
                    // openConnection.
                    String result = readStream(in, "GBK");
                    in.close();
                    if (sequenceNo < 0) {
                        long endTime = System.currentTimeMillis();
                        // Only final packets add to the shared response-time total and response
                        // count used for statistics.
                        StatisticsData data = StatisticsData.getInstance(SogouIME.instance
                                .getApplicationContext());
                        data.speechResponseTimeTotal = (int) (data.speechResponseTimeTotal + (endTime - startTime));
                        StatisticsData.getInstance(SogouIME.instance
                                .getApplicationContext()).speechResponseCount++;
                    }
                    conn.disconnect();

                    PacketRecord[] slots = session.getPacketRecords();
                    // Slots are indexed by the absolute sequence number minus one, so packets 3
                    // and -3 both use slot 2. Packet 0 returns just below, before index, which
                    // would be -1, is used; so does any reply whose slot is no longer waiting.
                    int index = Math.abs(sequenceNo) - 1;

                    // -65 marks a slot still waiting for its result
                    if (sequenceNo == 0
                            || sequenceNo != 0
                            && slots[index].getStatus() != -65) {
                        return;
                    } else {
                        // After the reply is stored, the slot status is read again; a negative
                        // value here is reported as error 4 and nothing is delivered.
                        slots[index].setResult(result);
                        if (slots[index].getStatus() < 0) {
                            // slot is invalid
                            sendErrorCode(4);
                            return;
                        }
                    }

                    // The lock is on the class, so only one uploader at a time walks the slots and
                    // advances the next expected position the session keeps in voiceMode.
                    synchronized (SpeechUploader.class) {
                        // in order to ensure final results be sent
                        // in sequence, all previous final packets
                        // should also have response from the server
                        // when the final package is acknowledged, check the previous packet
                        if (index + 1 == session.getVoiceMode()) {
                            while (true) {
                                // The engine type holds the packet count once the final packet has
                                // run and is 0 before that, so the final-result branch is taken
                                // only at the last slot after the count is known.
                                int count1 = session.getEngineType();
                                boolean paused = session.isSpeechFlag();
                                if (count1 > 0 && index == count1 - 1) {
                                    index = count1 - 1;
                                    // A slot counts as ready when its status is above 1 and it
                                    // holds results; otherwise the final step sends status 7 on
                                    // message 10 if the speech flag is set, or error 7 if it is
                                    // not.
                                    if (slots[index].getStatus() > 1
                                            && slots[index].getSize() > 0) {
                                        sendResults(slots[index].getResults(), 6);
                                        stopUploadStatistics();
                                    } else if (paused) {
                                        sendStatus(7);
                                    } else {
                                        sendErrorCode(7);
                                    }
                                    return;
                                }
                                if (slots[index].getStatus() > 1
                                        && slots[index].getSize() > 0) {
                                    // Intermediate results go out as message 9, and the speech
                                    // flag is set on the first one.
                                    if (!session.isSpeechFlag()) {
                                        session.setSpeechFlag(true);
                                    }
                                    sendResults(slots[index].getResults(), 9);
                                }
                                // voiceMode moves to the one-based number of the slot after this
                                // one; for example, index 1 sets it to 3.
                                session.setVoiceMode(index + 1 + 1);
                                index++;
                                // The walk goes on only while the next slot exists and already
                                // holds a reply, that is, its status is not -65.
                                if (index < session.getMaxPackets()
                                        && slots[index].getStatus() != -65) {
                                    continue;
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    return;
                } else {
                    //retry when responsecode isn't 200
                    if (reuploadTime >= 3) {
                        if (!silent && handler != null && session != null && session.isActive()) {
                            Message msg = handler.obtainMessage(7);

                            msg.arg1 = 2;
                            ErrorReporter.log(ErrorReporter.instance, 2, imei, startTime, sequenceNo,
                                    "status code:" + statusCode + " and send again over 3times");

                            msg.sendToTarget();
                        }
                        conn.disconnect();
                        return;
                    } else {
                        conn.disconnect();
                        reuploadTime++;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                sendErrorCode(4);
                return;
            } catch (SocketTimeoutException e) {
                // A timeout shares the reuploadTime counter with non-200 replies, so mixed
                // failures still stop after four attempts in all, here with error 1.
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                if (reuploadTime >= 3) {
                    e.printStackTrace();
                    sendErrorCode(1);
                    ErrorReporter.log(ErrorReporter.instance, 1, imei, startTime, sequenceNo, e);
                    return;
                } else {
                    reuploadTime++;
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
                sendErrorCode(12);
                ErrorReporter.log(ErrorReporter.instance, 12, imei, startTime, sequenceNo, e);
                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sendErrorCode(4);
                return;
            } catch (ConnectException e) {
                e.printStackTrace();
                sendErrorCode(14);
                ErrorReporter.log(ErrorReporter.instance, 14, imei, startTime, sequenceNo, e);
                return;
            } catch (IOException e) {
                // Other I/O failures are retried after a 500 ms pause with their own counter,
                // giving three attempts before error 13; an interrupted pause does not stop the
                // retry. The IOException subclasses caught above never reach this branch.
                if (conn != null) {
                    conn.disconnect();
                }
                if (count >= 2) {
                    e.printStackTrace();
                    sendErrorCode(13);
                    ErrorReporter.log(ErrorReporter.instance, 13, imei, startTime, sequenceNo, e);
                    return;
                } else {
                    count++;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendErrorCode(4);
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                sendErrorCode(4);
                return;
            } catch (SecurityException e) {
                e.printStackTrace();
                sendErrorCode(4);
                return;
            }
        }
    }

    /**
     * Error codes go out as message 7 with the code in arg1, and only while a Handler exists and
     * the session is active.
     */
    private void sendErrorCode(int errorCode) {
        if (handler != null && session != null && session.isActive()) {
            Message msg = handler.obtainMessage(7);
            msg.arg1 = errorCode;
            msg.sendToTarget();
        }
    }

    /**
     * Opens a POST connection with a 20 s connect timeout and a read timeout of 20 s for the final
     * packet, or the session timeout for the others. Caching and redirect following are off, and
     * the S-COOKIE header is refreshed from the session's network settings on each attempt before
     * connect() is called.
     */
    private HttpURLConnection openConnection(URL url, int sequenceNo)
            throws IOException {
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(20000);
        if (sequenceNo < 0) {
            conn.setReadTimeout(20000);
        } else {
            conn.setReadTimeout(timeout);
        }
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(false);
        conn.addRequestProperty("Accept-Charset", "GBK");
        conn.addRequestProperty("Accept-Encoding", "identity");

        session.updateNetworkSettingInfo();
        String cookie = session.getNetworkSettingInfo();
        conn.addRequestProperty("S-COOKIE", cookie);
        conn.connect();
        return conn;
    }

    /**
     * Sends status codes as message 10, with the same Handler and active-session check as
     * sendErrorCode.
     */
    private void sendStatus(int status) {
        if (handler != null && session != null && session.isActive()) {
            Message msg = handler.obtainMessage(10);
            msg.arg1 = status;
            msg.sendToTarget();
        }
    }

    /**
     * Passes the list of result lists as the message object under the given what code: 9 for
     * intermediate results and 6 for final ones above.
     */
    private void sendResults(List<List<String>> results, int what) {
        if (handler == null || session == null || !session.isActive()) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        msg.obj = results;
        msg.sendToTarget();
    }

    /**
     * Starts a StatisticsUploader thread only when the session's network name is "wifi" and the
     * error reporter holds at least 10240 buffered bytes; on other networks nothing is started.
     */
    private void stopUploadStatistics() {
        String networkTyp3 = session.getNetworkType();
        long usage = ErrorReporter.getBufferedBytes(ErrorReporter.instance);
        if (networkTyp3.equals("wifi") && usage >= 10240L) {
            new Thread(new StatisticsUploader(ErrorReporter.instance,
                    session)).start();
        }
    }

}
