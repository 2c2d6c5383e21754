/*
 * Checks SGExpressionsListActivity, which shows the search result stored in the static
 * TGLUtils.sogouExpressionResult before the activity starts. setUp marks storage as mounted,
 * starts a StubServer that holds one small GIF at /pic/cat.gif, and stores a result with two
 * entries; the second points at a path the server has no file for. tearDown stops the server and
 * clears the static field so that later tests do not see it. Tapping a cell whose picture has
 * reached the fetcher's disk cache should finish the activity with the copy and its link, while
 * tapping one that could not be fetched should leave the list open and show a toast.
 */
package com.lormetec.expression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lormetec.constant.SogouExpression;
import com.lormetec.constant.SogouExpressionResult;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The search result list: a picture the user taps there is copied out and handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultListTest {

    /** A 1x1 GIF. */
    private static final byte[] PICTURE = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StubServer.start();
        server.putFile("/pic/cat.gif", PICTURE);
        SogouExpressionResult result = new SogouExpressionResult();
        // The hit total of 7 differs from the two entries in the list, which lets the count label
        // be told apart from the list size.
        result.setHitslength(7);
        result.getSogouExpressions().add(new SogouExpression("cat", "http://img-cdn.example/pic/cat.gif", "http://s.example/c"));
        result.getSogouExpressions().add(new SogouExpression("dog", "http://img-cdn.example/pic/gone.gif", "http://s.example/d"));
        // A static field shared by all tests, which is why tearDown sets it back to null.
        TGLUtils.sogouExpressionResult = result;
    }

    @After
    public void tearDown() {
        server.stop();
        TGLUtils.sogouExpressionResult = null;
    }

    private SGExpressionsListActivity open() {
        // The activity reads the search words from this extra and hands them back under
        // "searchText".
        Intent intent = new Intent().putExtra("search_text", "cat");
        ActivityController<SGExpressionsListActivity> c = Robolectric.buildActivity(SGExpressionsListActivity.class, intent).setup();
        // the list takes the results half a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return c.get();
    }

    private static View cell(SGExpressionsListActivity a, int position) {
        GridView grid = a.findViewById(TGLResource.id("tgl_sogou_expression_gridview", a));
        // getView builds a new cell bound to that position's entry, so it can be clicked without a
        // layout pass.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void waitForFile(SGExpressionsListActivity a, String url) throws InterruptedException {
        // Polls for up to 500 x 10 ms until the fetcher reports a local file for the address, then
        // runs whatever that put on the main looper.
        for (int i = 0; i < 500 && a.mImageFetcher.getLocalPathFromDiskCache(url) == null; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAResultReturnsItsCopyAndLink() throws Exception {
        SGExpressionsListActivity a = open();
        TextView count = a.findViewById(TGLResource.id("tgl_sogou_expression_count", a));
        // Only checks that the label contains 7, so any surrounding wording is allowed.
        assertTrue(count.getText().toString().contains("7"));

        View first = cell(a, 0);
        waitForFile(a, "http://img-cdn.example/pic/cat.gif");
        first.performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertTrue(data.getBooleanExtra("is_share_finish", false));
        assertEquals("cat", data.getStringExtra("searchText"));
        assertEquals(1, data.getIntExtra("sourceIndentify", 0));
        assertEquals("http://s.example/c", data.getStringExtra("shortLink"));
        String copy = data.getStringExtra("shareImgPath");
        assertNotNull(copy);
        // The file handed back has to match the served bytes exactly.
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(copy).toPath()));
    }

    @Test
    public void aPictureThatCouldNotBeFetchedKeepsTheListOpen() throws Exception {
        SGExpressionsListActivity a = open();
        View second = cell(a, 1);
        // Leaves 300 ms for the fetch of the missing file to fail before the cell is tapped; no
        // file reaches the disk cache for it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        second.performClick();

        assertFalse(a.isFinishing());
        assertEquals("图片读取错误!", ShadowToast.getTextOfLatestToast());
    }
}
