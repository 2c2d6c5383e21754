package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


/**
 * The expression panel's tab row: the toolbar opens the panel on its symbol page, the row's emoji
 * tab shows the emoji page whose pick reaches the editor, and its search tab opens the search
 * screen, which lists what the server finds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEExpressionTabsTest {
    private SogouIME ime;
    private EditText editor;

    private void startOn(String packageName) throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        com.sohu.inputmethod.sogou.zui.ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        info.packageName = packageName;
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the toolbar's expression entry; returns the row of the panel it opens. */
    private ViewGroup openPanel() {
        tap(ime.getCandidateContainer(), 450, ime.getCandidateContainer().getHeight() / 2f);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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

    @Test
    public void theRowSwitchesToTheEmojiPageAndItsOpenTabCloses() throws Exception {
        startOn("com.example.notes");
        ViewGroup row = openPanel();
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        tab(row, "Emoji").performClick();
        ShadowLooper.idleMainLooper();
        GridView emoji = root.findViewById(R.id.expression_gridview);
        // the package's second emoji: the cell whose icon carries data index 1
        View wink = null;
        for (int i = 0; wink == null && i < emoji.getAdapter().getCount(); i++) {
            View icon = ((ViewGroup) emoji.getAdapter().getView(i, null, emoji)).getChildAt(0);
            wink = icon.getId() == 1 ? icon : null;
        }
        wink.performClick();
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
        // the cell's picture is the 32 px asset named after the emoji, read on a worker thread
        ImageView wink = null;
        int width = 0;
        for (int i = 0; i < 100 && width != 32; i++) {
            wink = (ImageView) ((ViewGroup) grid.getAdapter().getView(1, null, grid)).getChildAt(0);
            width = ((BitmapDrawable) wink.getDrawable()).getBitmap().getWidth();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(32, width);
        wink.performClick();
        assertEquals(new String(Character.toChars(0x1f609)), editor.getText().toString());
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
        SettingManager.getInstance(ime).setFlagAX(false);
        tab(row, "Search").performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpressionSearchActivity.class.getName(), started.getComponent().getClassName());
    }
}
