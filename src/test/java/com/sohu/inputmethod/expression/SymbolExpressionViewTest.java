/*
 * Drives a measured, laid-out symbol page with synthetic touches and records what its click
 * listener receives. page() builds a fresh 400-pixel-wide view holding five symbols, with a
 * listener that appends to the shared picked list. touch() sends one event stamped with the
 * current time. The test checks that a press and release on different spots report nothing, while
 * a press and release in one place report one pick.
 */
package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SymbolItemClickListener;

/** The keyboard's symbol page: a slide from one symbol to another hands on nothing. */
@RunWith(RobolectricTestRunner.class)
public class SymbolExpressionViewTest {

    /**
     * Each pick is kept as "index symbol". JUnit makes a new test instance per test method, so the
     * list starts empty in each test.
     */
    private final List<String> picked = new ArrayList<String>();

    private SymbolExpressionView page() {
        SymbolExpressionView view = new SymbolExpressionView(RuntimeEnvironment.getApplication());
        view.setViewWidth(400);
        view.setViewHeight(300);
        view.setSymbolListData(new ArrayList<String>(Arrays.asList("(^_^)", "", ":)", "T_T", "orz")));
        view.setSymbolItemClickListener(new SymbolItemClickListener() {
            @Override
            public void onItemClick(int index, String symbol) {
                picked.add(index + " " + symbol);
            }
        });
        // Height is left unspecified so the view chooses its own, and layout then uses that
        // measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        return view;
    }

    /**
     * Down time and event time are the same instant and the meta state is 0; the returned flag
     * says whether the view handled the event, and the test ignores it.
     */
    private static boolean touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void slidingToAnotherSymbolPicksNothing() {
        SymbolExpressionView view = page();
        // Down at x=50 and up at x=350 on the same row of y=40 fall on different spots, so the
        // listener must stay silent.
        touch(view, MotionEvent.ACTION_DOWN, 50, 40);
        touch(view, MotionEvent.ACTION_UP, 350, 40);
        assertTrue(picked.isEmpty());
        touch(view, MotionEvent.ACTION_DOWN, 350, 40);
        touch(view, MotionEvent.ACTION_UP, 350, 40);
        assertEquals(Arrays.asList("3 orz"), picked);
    }
}
