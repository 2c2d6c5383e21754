package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.constant.ImageInfo;
import com.lormetec.expression.LormetecIndexActivity;
import com.lormetec.hlistview.HListView;
import com.lormetec.util.TGLResource;
import com.sohu.inputmethod.expression.ExpressionSearchActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.ImeTestKeys;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;


/**
 * The expression panel's tab row: the toolbar opens the panel on its symbol page, the row's emoji
 * tab shows the emoji pictures whose pick reaches the editor, its search tab opens the search
 * screen, the picture panel's base tab shows the emoji pictures too, and its picture maker's tab
 * opens the maker's index on the provider's pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEExpressionTabsTest {
    private SogouIME ime;
    private EditText editor;

    @After
    public void stopKeyboard() {
        if (ime != null) {
            ime.onDestroy();
        }
    }

    private void startOn(String packageName) throws Exception {
        ImeTestInput input = ImeTestInput.open(packageName);
        ime = input.ime;
        editor = input.editor;
    }

    /** Taps the toolbar's expression entry; returns the row of the panel it opens. */
    private ViewGroup openPanel() {
        PopupWindow panel = ImeTestInput.openExpressionPanel(ime);
        assertTrue(panel.isShowing());
        return panel.getContentView().findViewById(R.id.exp_function_tabs);
    }

    private static View tab(ViewGroup row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (name.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** The grid's cell once it shows its picture: the 32 px asset named after the emoji, read on a worker thread. */
    private static View cellWithPicture(GridView grid, int position) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ImageView cell = (ImageView) ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildAt(0);
            if (cell.getDrawable().getIntrinsicWidth() == 32) {
                return cell;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no picture in cell " + position);
    }

    @Test
    public void theRowSwitchesToTheEmojiPageAndItsOpenTabCloses() throws Exception {
        startOn("com.example.notes");
        ViewGroup row = openPanel();
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        tab(row, "Emoji").performClick();
        ShadowLooper.idleMainLooper();
        GridView emoji = root.findViewById(R.id.expression_gridview);
        // the package's second emoji: the cell whose icon carries data index 1
        int position = 0;
        while (((ViewGroup) emoji.getAdapter().getView(position, null, emoji)).getChildAt(0).getId() != 1) {
            position++;
        }
        cellWithPicture(emoji, position).performClick();
        assertEquals(new String(Character.toChars(0x1f609)), editor.getText().toString());

        // the tab that is open closes the panel
        tab(row, "Emoji").performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void thePicturesBaseTabShowsTheEmojiPicturesAndAPickReachesTheEditor() throws Exception {
        startOn("com.example.notes");
        tab(openPanel(), "Pictures").performClick();
        View base = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag("base");
        base.performClick();
        GridView grid = ((TabClickListener2) shadowOf(base).getOnClickListener()).panel.expressionGridView;
        cellWithPicture(grid, 1).performClick();
        assertEquals(new String(Character.toChars(0x1f609)), editor.getText().toString());
    }

    /**
     * The picture maker's tab opens its index, which lists the classifies and pictures the
     * provider holds (its requests signed with the test's key), and reports the opening and the
     * tapped classify.
     */
    @Test
    public void thePictureMakersTabOpensItsIndexOnTheProvidersPictures() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.put("gateway.privatekey", GatewayTestKey.installSigner());
            server.put("provider.classifies", "[{\"classifyId\":1,\"classifyName\":\"Moods\","
                    + "\"subClassifyList\":[{\"subClassifyId\":7,\"subClassifyName\":\"Happy\"}]}]");
            StringBuilder pictures = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                pictures.append(i == 0 ? "[" : ",").append("{\"imageId\":\"p").append(i)
                        .append("\",\"imageUrl\":\"http://img-cdn.example/p").append(i).append(".gif\"}");
            }
            server.put("provider.pictures.7", pictures + "]");
            startOn("com.example.notes");
            tab(openPanel(), "Pictures").performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewWithTag("lormetec").performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            LormetecIndexActivity index = Robolectric.buildActivity(LormetecIndexActivity.class, started).setup().get();

            // the hot tab lists the classify's first six pictures, and the classify is a tab of its own
            ListView hot = index.findViewById(TGLResource.id("theme_list", index));
            HListView tabs = index.findViewById(TGLResource.id("hlistview", index));
            ImeTestKeys.waitFor(() -> tabs.getAdapter() != null && hot.getAdapter().getCount() >= 2, 5000);
            assertEquals(View.GONE, index.findViewById(TGLResource.id("empty_view", index)).getVisibility());
            ExpressionSubSort section = (ExpressionSubSort) hot.getAdapter().getItem(0);
            assertEquals("Happy", section.getSubClassifyName());
            assertEquals(6, section.getPicList().size());
            assertEquals("http://img-cdn.example/p5.gif", section.getPicList().get(5).getYuntuUrl());
            assertEquals(2, tabs.getAdapter().getCount());

            // the classify's tab lists all its pictures
            tabs.performItemClick(null, 1, 1);
            GridView grid = index.findViewById(TGLResource.id("tgl_index_pull_refresh_view", index))
                    .findViewById(TGLResource.id("gridview", index));
            ImeTestKeys.waitFor(() -> grid.getAdapter().getCount() != 0, 5000);
            assertEquals(7, grid.getAdapter().getCount());
            assertEquals("p6", ((ImageInfo) grid.getAdapter().getItem(6)).getImageId());

            // the opening (page 1) and the tapped classify (page 4) reach the provider's reports
            List<String> expected = Arrays.asList("page 1", "page 4 classify 7");
            List<String> reports = new ArrayList<>();
            for (int i = 0; i < 500 && !reports.containsAll(expected); i++) {
                Thread.sleep(10);
                reports.clear();
                for (StubServer.Request r : server.received("/pv.gif")) {
                    String classify = r.form().get("subsort_id");
                    reports.add("page " + r.form().get("page") + (classify == null ? "" : " classify " + classify));
                }
            }
            assertTrue(reports.toString(), reports.containsAll(expected));
        } finally {
            server.stop();
        }
    }

    /** The search tab opens the search screen for the editor, before and after the network consent. */
    @Test
    public void theSearchTabOpensTheSearchScreen() throws Exception {
        startOn("com.tencent.mm");
        // the launcher keeps the first application it is given
        ReflectionHelpers.setStaticField(ExpressionSearchLauncher.class, "instance", null);
        ViewGroup row = openPanel();
        tab(row, "Search").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpressionSearchActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("LAUNCH_FROM_WEIXIN_ENTRY", false));

        // the network consent answered for good
        SettingManager.getInstance(ime).setAllowDataConnection(true);
        SettingManager.getInstance(ime).setNetworkPromptOn(false);
        tab(row, "Search").performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpressionSearchActivity.class.getName(), started.getComponent().getClassName());
    }
}
