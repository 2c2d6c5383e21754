package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sohu.inputmethod.settings.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 4: a tap on the candidate bar's toolbar entry goes through the service's toolbar
 * listener. The screen is wide enough for the toolbar's hit test (items of at least 170 px).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEToolbarTest {

    private static void tap(android.view.View view, float x) {
        ImeTestKeys.tap(view, x, view.getHeight() / 2f);
    }

    @Test
    public void expressionTapIsCountedAndTurnsTheHintOffAndATapWhileOpenOnlyCloses() throws Exception {
        SogouIME ime = ImeTestEditor.open("com.tencent.mm").ime;
        NewCandidateViewContainer bar = ime.getCandidateContainer();

        // the second entry, expression, spans 404..808 here
        tap(bar, 450);
        assertFalse(SettingManager.getInstance(ime).isExpressionHintEnabled());
        assertEquals(1, SogouIME.moreCandsHighlighter(ime).wechatCount);
        assertEquals(1, SogouIME.moreCandsHighlighter(ime).wechatMsgCount);

        // the tap opened the expression mode (no view shows it yet): a tap now only closes it
        tap(bar, 450);
        assertEquals(1, SogouIME.moreCandsHighlighter(ime).wechatCount);
        tap(bar, 450);
        assertEquals(2, SogouIME.moreCandsHighlighter(ime).wechatCount);
    }
}
