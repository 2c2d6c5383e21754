/*
 * Tests for ExpressionAuthorActivity against a StubServer started before and stopped after each
 * test. The open helper registers the author-page reply only when asked, launches the activity for
 * the author "Ann Lee" and waits until the loading view is hidden. One test checks the request,
 * the header, the listed packages and the intent a tap sends; the other leaves the reply unset so
 * the request fails and the retry view must appear.
 */
package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An author's page lists the author's expression packages from the server; a tap opens the package's preview. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionAuthorTest {

    /**
     * The first package has a title and a download URL; the second has only a name, and the list
     * is expected to show that name.
     */
    private static final String PACKAGES = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
            + "<expressionpackage><package_id>12</package_id><title>Happy cats</title>"
            + "<downloadurl>http://api.example/pkg/12.zip</downloadurl></expressionpackage>"
            + "<expressionpackage><package_id>13</package_id><name>Sad dogs</name></expressionpackage></root>";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns once the loading view stops being visible or after 200 tries at 25 ms, about 5
     * seconds.
     */
    private ExpressionAuthorActivity open(final boolean serverUp) throws InterruptedException {
        if (serverUp) {
            // With serverUp false nothing answers cmd.expauthorpage, which is how the failure case
            // is produced.
            server.put("cmd.expauthorpage", PACKAGES);
        }
        Intent intent = new Intent(app, ExpressionAuthorActivity.class).putExtra("author_name", "Ann Lee");
        ExpressionAuthorActivity a = Robolectric.buildActivity(ExpressionAuthorActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && a.findViewById(R.id.exp_author_loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void listsTheAuthorsPackagesAndOpensOne() throws Exception {
        ExpressionAuthorActivity a = open(true);
        // The author name must travel as the author_name query parameter of a request to
        // /SogouServlet.
        assertTrue(server.received("/SogouServlet").stream().anyMatch(r -> "Ann Lee".equals(r.query.get("author_name"))));
        assertEquals("Ann Lee", ((TextView) a.findViewById(R.id.exp_author_name)).getText().toString());
        ListView list = a.findViewById(R.id.exp_author_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Happy cats", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Sad dogs", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Clicks position 0 with no row view; the started intent must carry the first package's id
        // and download URL.
        list.performItemClick(null, 0, 0);

        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpressionPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("exp_package_id"));
        assertEquals("http://api.example/pkg/12.zip", opened.getStringExtra("exp_download_url"));
    }

    @Test
    public void aFailedRequestOffersRetry() throws Exception {
        ExpressionAuthorActivity a = open(false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.exp_author_refresh).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.exp_author_list).getVisibility());
        // Even when it fails, the page must have sent at least one request.
        assertTrue(server.received("/SogouServlet").size() > 0);
    }
}
