package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the expression keyboard, the toolbar's expression entry opens the symbol page over the
 * keyboard, a symbol tapped there reaches the editor and goes first in the recent symbols. On
 * this screen the symbol page draws four columns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SymbolPickTest {
    private SogouIME ime;
    private EditText editor;

    @Before
    public void startOnEditor() throws Exception {
        ImeTestInput input = ImeTestInput.open(null);
        ime = input.ime;
        editor = input.editor;
    }

    @Test
    public void aTappedSymbolReachesTheEditorAndGoesFirstInRecent() {
        ime.cachedRecentSymbols = new ArrayList<>(Arrays.asList(":)", "T_T"));
        PopupWindow panel = ImeTestInput.openExpressionPanel(ime);
        assertTrue(panel.isShowing());
        View page = panel.getContentView().findViewById(R.id.symbol_exp_grid_view);

        // the hot tab's third symbol
        ImeTestInput.tap(page, 562, 20);

        assertEquals("orz", editor.getText().toString());
        assertEquals(Arrays.asList("orz", ":)", "T_T"), ime.cachedRecentSymbols);
        assertTrue(ime.recentSymbolsDirty);

        // the entry's next tap only closes the panel
        assertFalse(ImeTestInput.openExpressionPanel(ime).isShowing());
    }

    @Test
    public void theSymbolPageShowsTheShippedTabs() {
        new File(Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_XML_NAME).delete();
        new File(Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_HOT_XML_NAME).delete();
        ime.lastSymbolTab = null;
        View root = ImeTestInput.openExpressionPanel(ime).getContentView();

        // the page opens on the first tab after "recent": the hot tab
        assertEquals("recommend", ime.lastSymbolTab);
        root.findViewWithTag("sad").performClick();
        ShadowLooper.idleMainLooper();
        ImeTestInput.tap(root.findViewById(R.id.symbol_exp_grid_view), 112, 20);
        assertEquals("T_T", editor.getText().toString());
    }

    @Test
    public void aBaseEmojiIsCommittedAsItsCodePoints() {
        ExpressionItem smile = new ExpressionItem();
        smile.name = "smile";
        smile.unified = "1f604";
        ime.commitExpression(smile);
        assertEquals(new String(Character.toChars(0x1f604)), editor.getText().toString());
    }

    /** With a file where the symbol folder goes, the shipped tabs can't be copied; the page opens on "recent". */
    @Test
    public void thePageOpensWhenTheShippedTabsCannotBeCopied() throws Exception {
        File dir = new File(Environment.EXPRESSION_SYMBOL_PATH);
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        ime.lastSymbolTab = null;
        assertTrue(ImeTestInput.openExpressionPanel(ime).isShowing());
        assertEquals("recent", ime.lastSymbolTab);
    }
}
