/*
 * Checks the corner handle of an EditView text box outside the editor screen. setUp places an
 * EditView in a plain activity, sizes its containing layout to 200 x 60, and resets the static
 * whirlCount and scalingCount on TglAddTextActivity, which the tests expect a drag to raise.
 * drag() sends a press, a move and a release to the handle at points measured from the box's
 * centre on screen, so each test states its gesture as offsets from that centre.
 */
package com.sg.lormetec.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.util.TGLResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The corner handles of a text box in the picture editor: a drag turns the box, a longer reach grows it. */
@RunWith(RobolectricTestRunner.class)
public class EditViewHandleTest {

    private EditView editView;
    private View box;
    private View handle;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        editView = new EditView(activity);
        // The arguments are passed as they stand: 200, 60, 0, 0.
        editView.setContainLayout(200, 60, 0, 0);
        content.addView(editView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets posted work on the main looper run before the box and the handle are looked up and
        // measured.
        ShadowLooper.idleMainLooper();
        box = editView.findViewById(TGLResource.id("rl_edit", activity));
        handle = editView.findViewById(TGLResource.id("whirling_view", activity));
        // These counters are static and survive from one test to the next, so each test starts
        // them at zero.
        TglAddTextActivity.whirlCount = 0;
        TglAddTextActivity.scalingCount = 0;
    }

    /** Drags the handle from (fromX, fromY) to (toX, toY), given relative to the box's centre. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        int[] origin = new int[2];
        ((View) box.getParent()).getLocationOnScreen(origin);
        // The box's centre on screen is its parent's screen origin plus the box's own offset plus
        // half its size.
        float cx = origin[0] + box.getLeft() + box.getWidth() / 2f;
        float cy = origin[1] + box.getTop() + box.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + fromX, cy + fromY, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx + toX, cy + toY, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx + toX, cy + toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quarterTurnTurnsTheBoxAndItsText() {
        // (100, 0) to (0, 100) sweeps from 0 to 90 degrees about the centre at the same distance
        // of 100, so the box turns without growing.
        drag(100, 0, 0, 100);

        // The edit text's getTextScale value is expected to follow the turn and read 90.
        assertEquals(90f, editView.getEditText().getTextScale(), 0.5f);
        assertEquals(90f, box.getRotation(), 0.5f);
        assertEquals(1, TglAddTextActivity.whirlCount);
        assertEquals(0, TglAddTextActivity.scalingCount);
    }

    @Test
    public void reachingTwiceAsFarDoublesTheBox() {
        int width = box.getWidth();
        int height = box.getHeight();
        assertTrue(width > 0 && height > 0);

        // Moving from 100 to 200 px from the centre along the same line doubles the distance at an
        // unchanged angle, giving a scale of 2 and a turn of 0.
        drag(100, 0, 200, 0);

        // A tolerance of 1 px allows for rounding of the new size.
        assertEquals(2 * width, box.getLayoutParams().width, 1);
        assertEquals(2 * height, box.getLayoutParams().height, 1);
        assertEquals(0f, editView.getEditText().getTextScale(), 0.5f);
        assertEquals(1, TglAddTextActivity.scalingCount);
    }
}
