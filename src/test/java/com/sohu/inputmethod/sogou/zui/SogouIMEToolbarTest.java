package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.ui.KeyboardSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PlatformIcons;
import unnamed.ThemeManager;

/**
 * A tap on the candidate bar's toolbar entry goes through the service's toolbar
 * listener. The idle toolbar draws its mode and expression icons with a size, and a tap
 * at an icon's centre opens its panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEToolbarTest {

    private static void tap(android.view.View view, float x) {
        ImeTestKeys.tap(view, x, view.getHeight() / 2f);
    }

    @Test
    @Config(qualifiers = "w900dp-h700dp-mdpi")
    public void expressionTapIsCountedAndTurnsTheHintOffAndATapWhileOpenOnlyCloses() throws Exception {
        SogouIME ime = ImeTestEditor.open("com.tencent.mm").ime;
        NewCandidateViewContainer bar = ime.getCandidateContainer();

        // the second entry, expression, spans 404..808 here
        tap(bar, 450);
        assertFalse(SettingManager.getInstance(ime).isExpressionHintEnabled());
        assertEquals(1, SogouIME.inputCounters(ime).wechatCount);
        assertEquals(1, SogouIME.inputCounters(ime).wechatMsgCount);

        // the tap opened the expression mode (no view shows it yet): a tap now only closes it
        tap(bar, 450);
        assertEquals(1, SogouIME.inputCounters(ime).wechatCount);
        tap(bar, 450);
        assertEquals(2, SogouIME.inputCounters(ime).wechatCount);
    }

    /** Draws the idle bar and taps at the centre of the mode icon, then of the expression icon. */
    @Test
    public void iconsAreDrawnAndATapAtEachOpensItsPanel() throws Exception {
        SogouIME ime = ImeTestEditor.open("com.example.notes").ime;
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // the toolbar draws the theme's icons 4 (mode) and 1 (expression) at these bounds
        PlatformIcons icons = ThemeManager.getInstance(ime).getPlatformIcons();
        Rect mode = icons.getIcon(4).getBounds();
        Rect expression = icons.getIcon(1).getBounds();
        assertFalse("mode icon " + mode, mode.isEmpty());
        assertFalse("expression icon " + expression, expression.isEmpty());
        int[] at = new int[2];
        bar.getExpandButton().getLocationOnScreen(at);

        ImeTestKeys.tap(bar, at[0] + mode.exactCenterX(), at[1] + mode.exactCenterY());
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing());
        assertTrue(panel.getContentView() instanceof KeyboardSwitchView);

        // with the mode panel open the first tap only closes it
        ImeTestKeys.tap(bar, at[0] + expression.exactCenterX(), at[1] + expression.exactCenterY());
        assertFalse(panel.isShowing());
        ImeTestKeys.tap(bar, at[0] + expression.exactCenterX(), at[1] + expression.exactCenterY());
        panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertNotNull(panel.getContentView().findViewById(R.id.exp_function_tabs));
    }
}
