package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3: the themed candidate bar above the keyboard shows the engine's candidates, its "more"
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
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) ime.onCreateInputView();
        assertSame(ime.getCandidateContainer(), inputView.getChildAt(0));
        keyboard = (SogouKeyboardView) inputView.getChildAt(1);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        editor = new ImeTestEditor();
        editor.startInput(ime, "com.example.notes");
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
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
        tap(bar, second, bar.getHeight() / 2f);
        assertEquals("Hi", editor.getText().toString());
        assertTrue(!ime.isComposingActive());

        ImeTestKeys.tap(keyboard, 'o');
        // the "more" button is the bar's right end
        tap(bar, bar.getWidth() - 4, bar.getHeight() / 2f);
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        MoreCandsSimpleContainer panel = (MoreCandsSimpleContainer) more.getContentView();
        // the grid's first cell
        tap(panel, panel.getCandidateController().left + 10, panel.getCandidateController().top + 10);
        assertEquals("Hio", editor.getText().toString());
        assertTrue(!ime.isComposingActive());
        assertTrue(!more.isShowing());
    }
}
