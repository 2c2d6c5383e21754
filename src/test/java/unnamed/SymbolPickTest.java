package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.sohu.inputmethod.expression.SymbolExpressionView;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1 of the expression keyboard: a symbol or emoji tapped on its page reaches the editor, and
 * the symbol goes first in the recent symbols.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolPickTest {
    private SogouIME ime;
    private EditText editor;
    private ExpressionView keyboard;

    @Before
    public void startOnEditor() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        com.sohu.inputmethod.sogou.zui.ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
        keyboard = new ExpressionView(ime);
        keyboard.setIme(ime);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTappedSymbolReachesTheEditorAndGoesFirstInRecent() {
        SymbolExpressionPanel panel = keyboard.symbolPage;
        panel.recentSymbols = new ArrayList<>(Arrays.asList(":)", "T_T"));
        SymbolExpressionView page = new SymbolExpressionView(ime);
        page.setViewWidth(400);
        page.setViewHeight(300);
        page.setSymbolListData(new ArrayList<>(Arrays.asList("(^_^)", "", "orz", ":)", "T_T")));
        page.setSymbolItemClickListener(new TabSymbolClickListener(panel, "smile"));
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, 400, page.getMeasuredHeight());

        // the empty entry is dropped, so "orz" is the second of four symbols in the first row
        tap(page, 150, 40);

        assertEquals("orz", editor.getText().toString());
        assertEquals(Arrays.asList("orz", ":)", "T_T"), panel.recentSymbols);
        assertTrue(ime.recentSymbolsDirty);
    }

    @Test
    public void theSymbolPageShowsTheShippedTabs() {
        new File(Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_XML_NAME).delete();
        new File(Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_HOT_XML_NAME).delete();
        ime.lastSymbolTab = null;
        SymbolExpressionPanel panel = keyboard.symbolPage;
        View page = panel.createView(true);

        // the page opens on the first tab after "recent": the hot tab
        assertEquals("recommend", panel.currentTab);
        assertEquals(Arrays.asList("(^_^)", ":-)", "orz"), panel.tabSymbols);
        page.findViewWithTag("sad").performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("T_T", "(>_<)"), panel.tabSymbols);
    }

    @Test
    public void aBaseEmojiIsCommittedAsItsCodePoints() {
        ExpressionItem smile = new ExpressionItem();
        smile.name = "smile";
        smile.unified = "1f604";
        ime.commitExpression(smile);
        assertEquals(new String(Character.toChars(0x1f604)), editor.getText().toString());
    }
}
