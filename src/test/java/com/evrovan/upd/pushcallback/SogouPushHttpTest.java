package com.evrovan.upd.pushcallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The push callback's report: a form posted to the push report server, its answer handed back. */
@RunWith(RobolectricTestRunner.class)
public class SogouPushHttpTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsReportFormAndReturnsAnswer() {
        final String[] answer = new String[1];
        SogouPushHttp http = new SogouPushHttp(SogouPushHttp.CONS_METHOD_POST, SogouPushHttp.CONS_REPORT_URL,
                new SogouPushHttp.SogouPushHttpCallBack() {
                    @Override
                    public void onFail() {
                        answer[0] = "failed";
                    }

                    @Override
                    public void onSucc(String json) {
                        answer[0] = json;
                    }
                });
        http.addContentParams("times", "3");
        http.addContentParams("skipped", null);
        http.execute();

        assertEquals("{\"status\":\"200\"}", answer[0]);
        List<StubServer.Request> sent = server.received("/report/input_operation");
        assertEquals(1, sent.size());
        assertEquals("3", sent.get(0).form().get("times"));
        assertTrue(!sent.get(0).form().containsKey("skipped"));
    }

    @Test
    public void otherStatusCallsOnFail() {
        final String[] answer = new String[1];
        new SogouPushHttp(SogouPushHttp.CONS_METHOD_GET, "http://pull.push.pushvendor.example/none",
                new SogouPushHttp.SogouPushHttpCallBack() {
                    @Override
                    public void onFail() {
                        answer[0] = "failed";
                    }

                    @Override
                    public void onSucc(String json) {
                        answer[0] = json;
                    }
                }).execute();
        assertEquals("failed", answer[0]);
    }
}
