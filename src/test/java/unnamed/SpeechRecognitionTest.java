package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import stubserver.StubServer;

/**
 * Voice input: what the microphone records while the speech engine runs is sent
 * to the speech server in packets, and the words the server gives for the last packet come back
 * to the engine's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionTest {
    private StubServer server;

    @Before
    public void startServer() throws IOException {
        // Voice input runs inside the running input method, which the uploader reads.
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        Robolectric.buildService(SogouIME.class).create();
        server = StubServer.start();
        // Packets before the last get no words; the last one (negative sequence) gets the text.
        server.route("speech.example/index.cgi", (s, request) -> StubServer.Reply.json(
                Integer.parseInt(request.query.get("sequence_no")) < 0
                        ? "{\"status\":2,\"results\":[[\"hello world\",\"hello word\"]]}"
                        : "{\"status\":1,\"results\":[]}"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void recordingIsSentAndTheTextComesBack() throws Exception {
        // The microphone hears a steady level of 1000 (little-endian bytes E8 03 on the wire).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        BlockingQueue<List<List<String>>> answers = new LinkedBlockingQueue<>();
        SpeechEngine engine = new SpeechEngine(0, 5, 0, 1, 0, 0, 0, 1, 2, "",
                RuntimeEnvironment.getApplication(), true, "", false, true, 30);
        engine.setListener(new Listener(answers));
        engine.start();
        Thread.sleep(1500);
        engine.stop();

        List<List<String>> words = answers.poll(30, TimeUnit.SECONDS);
        assertNotNull("no answer from the recogniser", words);
        assertEquals("hello world", words.get(0).get(0));
        assertEquals("hello word", words.get(0).get(1));
        boolean recordingSent = false;
        for (StubServer.Request request : server.received("/index.cgi")) {
            byte[] body = request.body;
            int n = body.length;
            recordingSent |= n > 16 && body[n - 2] == (byte) 0xE8 && body[n - 1] == 3;
        }
        assertTrue("the recorded samples never reached the server", recordingSent);
    }

    /** Hands the results, or the error code as text, to the test. */
    private static final class Listener implements RecognitionListener {
        private final BlockingQueue<List<List<String>>> answers;

        Listener(BlockingQueue<List<List<String>>> answers) {
            this.answers = answers;
        }

        @Override
        public void onResults(List<List<String>> results) {
            answers.add(results);
        }

        @Override
        public void onError(int code) {
            answers.add(Collections.singletonList(Collections.singletonList("error " + code)));
        }

        @Override
        public void onFailure(int code) {
            onError(code);
        }

        @Override
        public void onSpeechBegin() {
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onReady(Bundle params) {
        }

        @Override
        public void onAudioData(short[] samples) {
        }

        @Override
        public void onSpeechEnd() {
        }

        @Override
        public void onPartialResults(List<List<String>> results) {
        }
    }
}
