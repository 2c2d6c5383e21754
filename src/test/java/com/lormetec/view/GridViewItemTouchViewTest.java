package com.lormetec.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture cell of the expression lists: one tap, two taps and a hold each reach the list as what they are. */
@RunWith(RobolectricTestRunner.class)
public class GridViewItemTouchViewTest {

    private final List<String> seen = new ArrayList<String>();

    private GridViewItemTouchView cell() {
        GridViewItemTouchView cell = new GridViewItemTouchView(RuntimeEnvironment.getApplication());
        cell.setOnTouchObserver(new GridViewItemTouchView.OnTouchObserver() {
            @Override
            public void singleClick() {
                seen.add("single");
            }

            @Override
            public void doubleClick() {
                seen.add("double");
            }

            @Override
            public void longClick() {
                seen.add("long");
            }
        });
        cell.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 100, 100);
        return cell;
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        long u = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void oneTapIsASingleClickOnceNoSecondTapCame() {
        GridViewItemTouchView cell = cell();
        tap(cell);
        assertEquals(new ArrayList<String>(), seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertEquals(List.of("single"), seen);
    }

    @Test
    public void twoQuickTapsAreADoubleClickOnly() {
        GridViewItemTouchView cell = cell();
        tap(cell);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        tap(cell);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertEquals(List.of("double"), seen);
    }

    @Test
    public void holdingIsALongClick() {
        GridViewItemTouchView cell = cell();
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(List.of("long"), seen);
    }
}
