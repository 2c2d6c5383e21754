package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Issue 10 job 1: a keyword typed on the theme tab's search page lists the server's matching themes. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSearchPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(app);
        SettingManager.getInstance(app).setAllowDataConnection(true);
        // the network consent was answered, so visible requests run
        SettingManager.getInstance(app).setFlagAX(false);
        server = StubServer.start();
        server.put("cmd.themesearch", "<root><theme show_name=\"Blue sky\" author=\"Ann\""
                + " ssf_download_url=\"http://api.example/t/blue.ssf\"/><theme show_name=\"Sky night\""
                + " author=\"Bo\" ssf_download_url=\"http://api.example/t/night.ssf\"/></root>");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedKeywordListsTheMatchingServerThemes() throws Exception {
        Intent open = new Intent(app, SogouIMETabActivity.class).putExtra("select_tab", 0);
        SogouIMETabActivity tabs = Robolectric.buildActivity(SogouIMETabActivity.class, open).setup().get();
        View root = tabs.getWindow().getDecorView();
        String title = app.getString(R.string.title_theme_manager_button_search);
        find(root, TextView.class, t -> t.getId() == 3 && title.contentEquals(t.getText())).performClick();

        EditText box = find(root, EditText.class, t -> true);
        box.setText("sky");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = find(root, ListView.class, t -> true);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        StubServer.Request request = server.received("/SogouServlet").stream()
                .filter(r -> "themesearch".equals(r.query.get("cmd"))).findFirst().get();
        assertEquals("sky", request.query.get("keyword"));
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(list.getAdapter().getItem(i));
        assertEquals(List.of("Blue sky", "Sky night"), shown);
    }

    /** The first shown view of the type under the root that passes the test. */
    private static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
        if (type.isInstance(v) && v.isShown() && test.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, test);
                if (t != null) return t;
            }
        }
        return null;
    }
}
