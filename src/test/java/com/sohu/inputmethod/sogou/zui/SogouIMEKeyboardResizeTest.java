package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The keyboard screen's "Keyboard size" row opens the keyboard's resize window, and its size is kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEKeyboardResizeTest {

    @Test
    public void keyboardSizeRowOpensTheResizeWindowAndTheDraggedHeightIsKept() throws Exception {
        SogouIME ime = ImeTestEditor.open("com.example.notes").ime;
        assertEquals(60, ime.getCandidateContainer().getContainerHeight());

        SogouIMEKeyboardSettings screen = Robolectric.buildActivity(SogouIMEKeyboardSettings.class).setup().get();
        ListView list = screen.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("Keyboard size".equals(String.valueOf(((Preference) rows.getItem(i)).getTitle()))) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
            }
        }
        // the screen's dialog asks for the keyboard after 500 ms (a timer thread), then waits for it
        for (int i = 0; i < 100 && !ime.isKeyboardResizeWindowShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(ime.isKeyboardResizeWindowShown());

        // drag the window 30 px up and let go
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View frame = window.getContentView();
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 70, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
        assertEquals(90, ime.getCandidateContainer().getHeight());

        // the next start of the input view reads the stored height
        ime.onCreateInputView();
        assertEquals(90, ime.getCandidateContainer().getContainerHeight());
    }
}
