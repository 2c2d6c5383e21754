package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/**
 * The themed candidate bar above the keyboard shows the engine's candidates, its "more"
 * button opens them in the more-candidates grid, and a tap in either commits one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMECandidateContainerTest {
    private SogouIME ime;
    private ImeTestEditor editor;
    private SogouKeyboardView keyboard;

    @Before
    public void startOnEditor() throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        ime = editor.ime;
        assertSame(ime.getCandidateContainer(), editor.inputView.getChildAt(0));
        keyboard = editor.keyboard();
    }

    @Test
    public void candidateBarAndMoreCandidatesCommitATappedCandidate() {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        ImeTestKeys.type(keyboard, "hi");
        assertEquals("hi", editor.getText().toString());
        // the engine offers "hi" then "Hi"; the second starts where the first one's cell ends
        Paint paint = new Paint();
        paint.setTextSize(18 * bar.getResources().getDisplayMetrics().scaledDensity);
        float second = bar.getCandidateList().left + paint.measureText("hi")
                + 16 * bar.getResources().getDisplayMetrics().density + 4;
        ImeTestKeys.tap(bar, second, bar.getHeight() / 2f);
        assertEquals("Hi", editor.getText().toString());
        assertTrue(!ime.isComposingActive());

        ImeTestKeys.tap(keyboard, 'o');
        // the "more" button is the bar's right end
        ImeTestKeys.tap(bar, bar.getWidth() - 4, bar.getHeight() / 2f);
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        MoreCandsSimpleContainer panel = (MoreCandsSimpleContainer) more.getContentView();
        // the screen draws the grid (Robolectric draws no windows)
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
        // the grid's first cell
        ImeTestKeys.tap(panel, panel.getCandidateController().left + 10, panel.getCandidateController().top + 10);
        assertEquals("Hio", editor.getText().toString());
        assertTrue(!ime.isComposingActive());
        assertTrue(!more.isShowing());
    }
}
