package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

/**
 * The candidate row of the candidate bar: the input method's current candidates side by side,
 * scrolled sideways with a drag when they are wider than the row. A tap picks a candidate.
 */
public class CandidateBar extends CandidateBaseView {
    private final View bar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The row's height as set by the bar; 0 until set. */
    private int candidateHeight;
    /** Room on each side of a candidate's text. */
    private final int gap;
    private int pressedIndex = -1;

    public CandidateBar(Context context, View bar) {
        super(context);
        this.bar = bar;
        float density = context.getResources().getDisplayMetrics().density;
        gap = (int) (8 * density);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        setViewName("CandidateBar");
    }

    /** The height the candidates' text needs with its margins. */
    public int getCandidateHeight() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.bottom - fm.top + gap;
    }

    /** The height the row is laid out at: as set, else what the text needs. */
    public int getPreferredHeight() {
        return candidateHeight > 0 ? candidateHeight : getCandidateHeight();
    }

    public void setCandidateHeight(int height) {
        candidateHeight = height;
    }

    private List<CharSequence> candidates() {
        SogouIME ime = SogouIME.instance;
        if (ime == null) {
            return null;
        }
        // the engine ends the list with a null entry
        List<CharSequence> list = ime.getComposingBuffer().candidates;
        int end = list.indexOf(null);
        return end < 0 ? list : list.subList(0, end);
    }

    private float cellWidth(CharSequence text) {
        return paint.measureText(text, 0, text.length()) + 2 * gap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<CharSequence> list = candidates();
        if (list == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = (viewHeight - fm.bottom - fm.top) / 2;
        float x = 0;
        for (int i = 0; i < list.size(); i++) {
            CharSequence text = list.get(i);
            paint.setAlpha(i == pressedIndex ? 128 : 255);
            canvas.drawText(text, 0, text.length(), x + gap, y, paint);
            x += cellWidth(text);
        }
        setScrollRange((int) x, viewHeight);
    }

    /** The candidate under a touch relative to the bar, or -1. */
    private int indexAt(float touchX) {
        List<CharSequence> list = candidates();
        if (list == null) {
            return -1;
        }
        float x = touchX + offsetX;
        float left = 0;
        for (int i = 0; i < list.size(); i++) {
            float right = left + cellWidth(list.get(i));
            if (x >= left && x < right) {
                return i;
            }
            left = right;
        }
        return -1;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (gestureActive) {
            handleScroll(event);
        } else if (canStartDrag(event)) {
            gestureActive = true;
            pressedIndex = -1;
            handleScroll(event);
            onDragBegin();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedIndex = indexAt(event.getX());
            redraw();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = indexAt(event.getX());
            if (index >= 0 && index == pressedIndex && SogouIME.instance != null) {
                SogouIME.instance.pickCandidate(index);
                if (bar != null) {
                    bar.invalidate();
                }
            }
            pressedIndex = -1;
            redraw();
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gestureActive = false;
            endGesture();
        }
        return true;
    }
}
