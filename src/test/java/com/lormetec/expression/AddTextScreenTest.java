/*
 * Drives the add-text editor from end to end under Robolectric. Each test opens it the way a
 * caller would, through EditUtils.startEditActivity, then takes the intent that caller tried to
 * start and builds TglAddTextActivity from it. A blank 300 x 300 PNG written by picture() serves
 * as the picture, and tap() sends a press and release to the text box and then lets the main
 * looper run. Only the first test starts a StubServer, which supplies the hot-text words.
 * Background work is awaited by polling with short sleeps, so each assert runs once its result has
 * appeared or the wait has run out.
 */
package com.lormetec.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lormetec.constant.ImageInfo;
import com.lormetec.database.MytabOperate;
import com.lormetec.edit.EditUtils;
import com.lormetec.util.TGLResource;
import com.sohu.inputmethod.sogou.zui.ImeTestKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The text-on-a-picture screen: its hot-text list holds the provider's texts for the picture; text
 * typed into its box is drawn on the picture, handed back and kept as recent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextScreenTest {

    /**
     * A fresh folder for each test, removed afterwards, so a picture written by one test is never
     * seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only the first test assigns this; in the others it stays null, which is why stopServer
     * checks it before stopping.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void typedTextIsDrawnOnThePictureAndHandedBack() throws Exception {
        server = StubServer.start();
        server.put("gateway.privatekey", unnamed.GatewayTestKey.installSigner());
        // The words are stored under provider id7, the same id passed to startEditActivity below,
        // and the list is expected to show all four in this order.
        server.put("provider.words.id7", "[\"Good day\",\"Hi\",\"Cheers\",\"Yes\"]");
        File picture = picture("cat.png");
        // the share window's "add text" button opens the editor like this
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditUtils.startEditActivity(caller, picture.getPath(), null, false, 300, 300, "id7");
        // Robolectric does not launch the editor itself; the test reads back the intent the caller
        // asked to start for a result and builds the activity from that intent.
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(4, opened.requestCode);
        TglAddTextActivity a = Robolectric.buildActivity(TglAddTextActivity.class, opened.intent).setup().get();
        // Runs whatever onCreate and onResume posted to the main looper before the views are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // the hot-text list holds the provider's texts for the picture
        ListView hot = a.findViewById(TGLResource.id("hot_text_list", a));
        // The adapter may not be set, or may not hold the words yet, right after setup, so this
        // polls for up to 5000 ms until its first item is "Good day".
        ImeTestKeys.waitFor(() -> hot.getAdapter() != null && "Good day".equals(hot.getAdapter().getItem(0)), 5000);
        assertEquals("Good day", hot.getAdapter().getItem(0));
        assertEquals(4, hot.getAdapter().getCount());

        // tap the box, type into the panel and close it
        View box = a.findViewById(TGLResource.id("rl_touch", a));
        assertNotNull(box);
        // Two separate taps come before the popup is read, and each is followed by a second of
        // looper time.
        tap(box);
        tap(box);
        EditText field = a.popupWindow.getContentView().findViewById(TGLResource.id("tgl_pop_edit", a));
        field.setText("hello");
        ((Button) a.popupWindow.getContentView().findViewById(TGLResource.id("tgl_pop_finish", a))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the finish button and an idle looper, the typed text has to appear in the editor's
        // on-picture edit view.
        assertEquals("hello", a.editView.getEditText().getText().toString());

        a.findViewById(TGLResource.id("right_text", a)).performClick();
        // Pressing done starts the save, and the activity is only finishing once that has
        // completed, so this waits up to 5 s for it.
        ImeTestKeys.waitFor(a::isFinishing, 5000);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // The editor reports 2 here; the search result list in SearchResultListTest reports 1
        // under the same key.
        assertEquals(2, data.getIntExtra("sourceIndentify", 0));
        // the blank picture comes back with the text drawn on it
        Bitmap shared = BitmapFactory.decodeFile(data.getStringExtra("shareImgPath"));
        // The picture started fully transparent (every ARGB pixel 0), so the first non-zero pixel
        // found proves text was drawn, and both loops stop as soon as one turns up.
        boolean drawn = false;
        for (int x = 0; x < shared.getWidth() && !drawn; x++) {
            for (int y = 0; y < shared.getHeight() && !drawn; y++) {
                drawn = shared.getPixel(x, y) != 0;
            }
        }
        assertTrue(drawn);

        // The recent entry may be written after the activity finishes, so the table is read again
        // every 10 ms, up to 200 times, until it is no longer empty.
        List<ImageInfo> recent = new MytabOperate(a).getLeastExpression();
        for (int i = 0; i < 200 && recent.isEmpty(); i++) {
            Thread.sleep(10);
            recent = new MytabOperate(a).getLeastExpression();
        }
        assertEquals(1, recent.size());
        // the drawn copy in the editor's folder, not the untouched picture
        assertTrue(recent.get(0).getYuntuUrl().startsWith(EditUtils.getEditDir(a)));
    }

    @Test
    public void aPictureSentAgainUnchangedMovesToTheFrontOfRecentOnce() throws Exception {
        File picture = picture("dog.png");
        String url = "http://img.example/dog.png";
        // Two entries are stored directly, dog first and then cat, so cat is the newest and starts
        // at the front of the recent list.
        MytabOperate recent = new MytabOperate(org.robolectric.RuntimeEnvironment.getApplication());
        for (String sent : new String[] {url, "http://img.example/cat.png"}) {
            ImageInfo info = new ImageInfo();
            info.setImageId(sent);
            info.setYuntuUrl(sent);
            recent.insert(info);
            Thread.sleep(5); // each gets its own send time
        }

        // opened on the picture from its address, then done without any text
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dog picture's address is passed as the address argument; the test expects the
        // existing entry with that address to move rather than a new one to be added.
        EditUtils.startEditActivity(caller, picture.getPath(), url, false, 300, 300, "id8");
        Intent opened = shadowOf(caller).getNextStartedActivityForResult().intent;
        TglAddTextActivity a = Robolectric.buildActivity(TglAddTextActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(TGLResource.id("right_text", a)).performClick();
        // Waits up to 500 x 10 ms for the save triggered by done to finish the activity.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(a.isFinishing());

        List<ImageInfo> list = recent.getLeastExpression();
        // Polls until the dog entry leads the list; the size check of 2 then shows that it moved
        // and was not duplicated.
        for (int i = 0; i < 200 && !url.equals(list.get(0).getYuntuUrl()); i++) {
            Thread.sleep(10);
            list = recent.getLeastExpression();
        }
        assertEquals(2, list.size());
        assertEquals(url, list.get(0).getYuntuUrl());
    }

    @Test
    public void textOnAPictureThatIsGoneEndsInTheReadErrorNotACrash() throws Exception {
        File picture = picture("gone.png");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditUtils.startEditActivity(caller, picture.getPath(), null, false, 300, 300, "id9");
        Intent opened = shadowOf(caller).getNextStartedActivityForResult().intent;
        TglAddTextActivity a = Robolectric.buildActivity(TglAddTextActivity.class, opened).setup().get();
        // A one-element array so the lambda can record the exception; the default handler catches
        // exceptions thrown on background threads that would otherwise pass unseen.
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        View box = a.findViewById(TGLResource.id("rl_touch", a));
        tap(box);
        tap(box);
        ((EditText) a.popupWindow.getContentView().findViewById(TGLResource.id("tgl_pop_edit", a))).setText("hello");
        ((Button) a.popupWindow.getContentView().findViewById(TGLResource.id("tgl_pop_finish", a))).performClick();
        // The picture is deleted after the text is entered and before done is pressed, so the save
        // step finds no file to read.
        assertTrue(picture.delete());

        a.findViewById(TGLResource.id("right_text", a)).performClick();
        // Waits for whichever comes first, a recorded exception or a toast.
        ImeTestKeys.waitFor(() -> crash[0] != null || ShadowToast.getTextOfLatestToast() != null, 5000);
        assertNull(crash[0]);
        assertEquals("图片读取错误!", ShadowToast.getTextOfLatestToast());
        // The progress bar shown during the save must be hidden again after the failure.
        assertEquals(View.GONE, a.findViewById(TGLResource.id("linear_progressbar", a)).getVisibility());
    }

    /**
     * A press and a release at (5, 5) in view coordinates, 50 ms apart and sharing one down time,
     * followed by a second of virtual time on the main looper so that delayed posts run.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** A 300 x 300 picture on mounted storage. */
    private File picture(String name) throws Exception {
        // Storage is reported as mounted for every test that builds a picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A new ARGB_8888 bitmap starts with every pixel 0 (transparent); PNG is lossless, so
            // the quality argument of 100 has no effect.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }
}
