package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

/** The hot dictionary screen shows the page it has kept, and its home button leads home. */
@RunWith(RobolectricTestRunner.class)
public class HotdictActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static final String PAGE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<root><HotdictView android:layout_width=\"match_parent\" android:layout_height=\"wrap_content\""
            + " android:orientation=\"vertical\">"
            + "<TextView android:layout_width=\"wrap_content\" android:layout_height=\"wrap_content\""
            + " android:text=\"New words this week\"/>"
            + "</HotdictView></root>";

    @Test
    public void keptPageIsShownAndHomeLeadsHome() throws Exception {
        Environment.init(app);
        File dir = new File(Environment.HOTDICT_CACHED_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, Environment.HOTDICT_XML_NAME))) {
            out.write(PAGE.getBytes(StandardCharsets.UTF_8));
        }
        Intent start = new Intent(app, HotdictActivity.class).putExtra("launch_from_keyboard", true);
        HotdictActivity screen = Robolectric.buildActivity(HotdictActivity.class, start).setup().get();

        // The kept page is parsed on a worker thread and handed back to the main thread after 500 ms.
        TextView shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            shown = find(screen.findViewById(R.id.hotdict_container), "New words this week");
            if (shown == null) {
                Thread.sleep(20);
            }
        }
        assertTrue(shown != null && shown.isShown());

        screen.findViewById(R.id.hotdict_home).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(SogouIMEHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("selected_tab", -1));
        assertTrue(screen.isFinishing());
    }

    private static TextView find(View v, String text) {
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
