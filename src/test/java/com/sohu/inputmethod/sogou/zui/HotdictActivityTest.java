/*
 * Tests the hot dictionary screen on a page already kept on disk, so nothing is fetched. keep
 * writes the page's XML to the cache file before the activity is built, and the screen turns it
 * into views inside its container. The tests check that a text is shown and that the home button
 * leads home. They also check that a big picture's popup goes quiet when the screen closes, and
 * that a coloured video button gets its colour and opens its app. The finders poll, idling the
 * main looper in 100 ms steps and sleeping between steps, because the page is parsed on another
 * thread and handed back late.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

/** The hot dictionary screen shows the page it has kept, and its home button leads home. */
@RunWith(RobolectricTestRunner.class)
public class HotdictActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The smallest page: one vertical HotdictView holding a single TextView, whose text the first
     * test looks for.
     */
    private static final String PAGE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<root><HotdictView android:layout_width=\"match_parent\" android:layout_height=\"wrap_content\""
            + " android:orientation=\"vertical\">"
            + "<TextView android:layout_width=\"wrap_content\" android:layout_height=\"wrap_content\""
            + " android:text=\"New words this week\"/>"
            + "</HotdictView></root>";

    @Test
    public void keptPageIsShownAndHomeLeadsHome() throws Exception {
        keep(PAGE);
        // Every test starts the screen with launch_from_keyboard set to true.
        Intent start = new Intent(app, HotdictActivity.class).putExtra("launch_from_keyboard", true);
        HotdictActivity screen = Robolectric.buildActivity(HotdictActivity.class, start).setup().get();

        TextView shown = shown(screen, "New words this week");
        // The null check sits inside the assertion, so a text that never appears fails here and
        // does not throw NullPointerException.
        assertTrue(shown != null && shown.isShown());

        screen.findViewById(R.id.hotdict_home).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(SogouIMEHomeActivity.class.getName(), home.getComponent().getClassName());
        // The default of -1 makes a missing selected_tab extra fail, not pass as 0.
        assertEquals(0, home.getIntExtra("selected_tab", -1));
        assertTrue(screen.isFinishing());
    }

    /** A picture tapped for its big version, then the screen closed before that version came. */
    @Test
    public void closingTheScreenWhileItsBigPictureLoadsIsQuiet() throws Exception {
        // The ImageView's tag holds the small picture's URL, and action_bigimg holds the big
        // version shown after a tap.
        keep("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root><HotdictView android:orientation=\"vertical\""
                + " android:layout_width=\"match_parent\" android:layout_height=\"wrap_content\">"
                + "<ImageView android:layout_width=\"100dp\" android:layout_height=\"100dp\""
                + " android:tag=\"http://hotdict.example/small.png\" sogouime:action_bigimg=\"http://hotdict.example/big.png\"/>"
                + "</HotdictView></root>");
        Intent start = new Intent(app, HotdictActivity.class).putExtra("launch_from_keyboard", true);
        ActivityController<HotdictActivity> screen = Robolectric.buildActivity(HotdictActivity.class, start).setup();
        View picture = null;
        // This waits for the picture the same way shown waits for text. If it never appears,
        // picture stays null and the click below throws.
        for (int i = 0; i < 100 && picture == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            picture = findPicture(screen.get().findViewById(R.id.hotdict_container));
            if (picture == null) {
                Thread.sleep(20);
            }
        }
        picture.performClick();
        // The tap's popup is posted to the main looper, so the loop idles it while it polls, for
        // up to about 2 s.
        for (int i = 0; i < 100 && shadowOf(app).getLatestPopupWindow() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // The controller takes the screen through pause, stop and destroy while the big picture is
        // still loading.
        screen.pause().stop().destroy();
        // the big version's answer comes half a second after its load ends
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The popup must be closed once the answer has come; the test also fails if handling that
        // late answer throws.
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** A coloured button with a video action, the video app installed: it has its colour, and a tap opens the app. */
    @Test
    public void videoButtonHasItsColourAndItsTapOpensTheVideo() throws Exception {
        // The video app is installed with version code 5, above the 3 the page names in
        // sohuvideo_vcode.
        PackageInfo video = new PackageInfo();
        video.packageName = "com.sohu.sohuvideo";
        video.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(video);
        keep("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root><HotdictView android:orientation=\"vertical\""
                + " android:layout_width=\"match_parent\" android:layout_height=\"wrap_content\""
                + " sogouime:sohuvideo_pname=\"com.sohu.sohuvideo\" sogouime:sohuvideo_vcode=\"3\">"
                + "<ImageTextButton android:layout_width=\"wrap_content\" android:layout_height=\"wrap_content\""
                + " android:text=\"Watch\" sogouime:button_image_color=\"blue\" sogouime:action_sohuvideo=\"sohuvideo://play?vid=7\"/>"
                + "</HotdictView></root>");
        HotdictActivity screen = Robolectric.buildActivity(HotdictActivity.class,
                new Intent(app, HotdictActivity.class).putExtra("launch_from_keyboard", true)).setup().get();
        TextView watch = shown(screen, "Watch");
        // The button_image_color attribute gives the button a background drawable.
        assertNotNull(watch.getBackground());

        watch.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The started activity's data is the action URI exactly as written in the page.
        assertEquals("sohuvideo://play?vid=7", opened.getDataString());
    }

    /** Keeps the page as the last one fetched, where the screen reads it at its start. */
    private void keep(String page) throws Exception {
        // Environment here is this package's own class, not android.os.Environment. init sets the
        // paths that are read on the next lines.
        Environment.init(app);
        File dir = new File(Environment.HOTDICT_CACHED_PATH);
        dir.mkdirs();
        // Any older kept page is overwritten. try-with-resources closes the file before the screen
        // is built and reads it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, Environment.HOTDICT_XML_NAME))) {
            out.write(page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The kept page is parsed on a worker thread and handed back to the main thread after 500 ms. */
    private static TextView shown(HotdictActivity screen, String text) throws InterruptedException {
        TextView shown = null;
        // Up to 100 rounds give about 10 s of looper time plus 2 s of real sleep. The method
        // returns null if the text never shows, and callers check that.
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            shown = find(screen.findViewById(R.id.hotdict_container), text);
            if (shown == null) {
                Thread.sleep(20);
            }
        }
        return shown;
    }

    /**
     * Depth-first search that returns the first HotdictImageView in the tree, or null.
     */
    private static View findPicture(View v) {
        if (v instanceof HotdictImageView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View p = findPicture(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    private static TextView find(View v, String text) {
        // contentEquals compares only characters, so styled or spanned text matches plain text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
