/*
 * Resets the gesture store, opens the editor, dispatches a down, two moves and an up on the
 * overlay as one stroke, picks the spinner's second action and saves. It then loads the gestures
 * file from the files folder and checks that it holds exactly that stroke under the picked
 * action's name.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.sohu.inputmethod.gesture.GestureOverlayView;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A stroke drawn on the gesture editor's overlay is saved under the key action picked for it. */
@RunWith(RobolectricTestRunner.class)
public class GestureEditTest {

    /**
     * Builds a MotionEvent with the same down and event time and no meta state, dispatches it
     * through the view's normal touch path and recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawnStrokeIsSavedWithPickedAction() throws Exception {
        // The static sharedStore is set to null by reflection, so this run does not start from a
        // store left by an earlier test in the same process.
        java.lang.reflect.Field store = GestureListActivity.class.getDeclaredField("sharedStore");
        store.setAccessible(true);
        store.set(null, null);
        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        View save = editor.findViewById(R.id.save);
        // Save stays disabled until a stroke has been drawn.
        assertFalse(save.isEnabled());

        GestureOverlayView overlay = editor.findViewById(R.id.gestures_overlay);
        // The down, two moves and up, at coordinates growing along x and y, form one continuous
        // stroke.
        touch(overlay, MotionEvent.ACTION_DOWN, 20, 20);
        touch(overlay, MotionEvent.ACTION_MOVE, 60, 40);
        touch(overlay, MotionEvent.ACTION_MOVE, 120, 80);
        touch(overlay, MotionEvent.ACTION_UP, 160, 100);
        assertTrue(save.isEnabled());

        ((Spinner) editor.findViewById(R.id.action)).setSelection(1);
        save.performClick();
        // Saving closes the editor.
        assertTrue(editor.isFinishing());

        // The store's file now holds the stroke under the picked key's name.
        GestureLibrary saved = GestureLibraries.fromFile(new File(editor.getFilesDir(), "gestures"));
        // load() is true only when the file exists and parses.
        assertTrue(saved.load());
        // Index 1 of the key-name array pairs with spinner position 1.
        String key = editor.getResources().getStringArray(R.array.gesture_key_name)[1];
        // Exactly one gesture, with one stroke, is stored under that key.
        assertEquals(1, saved.getGestures(key).size());
        assertEquals(1, saved.getGestures(key).get(0).getStrokesCount());
    }
}
