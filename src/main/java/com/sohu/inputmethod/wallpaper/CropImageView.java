/*
 * A press picks the first crop box in highlightViews whose computeHit returns anything but
 * HIT_NOTHING, and remembers it with that code. Each move then passes the finger's change since
 * the last event to that box. Release or cancel ends the drag. The boxes are drawn over the image
 * in list order.
 */
package com.sohu.inputmethod.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.CropHighlightView;
import unnamed.ModifyMode;

/**
 * The crop screen's image with its crop boxes on top: dragging inside a box moves it, dragging
 * an edge grows or shrinks it.
 */
public class CropImageView extends ImageViewTouchBase {

    /** computeHit's code for a touch outside the box. */
    private static final int HIT_NOTHING = 1;
    /** computeHit's code for a touch inside the box, away from its edges. */
    private static final int HIT_MOVE = 32;

    /**
     * Boxes in hit-test order: where boxes overlap, the earlier one takes the press.
     */
    public final ArrayList<CropHighlightView> highlightViews = new ArrayList<CropHighlightView>();
    public CropImage cropImage;
    public int cropMode;
    private CropHighlightView motionView;
    private int motionEdge;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHighlight(CropHighlightView view) {
        highlightViews.add(view);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropHighlightView hv : highlightViews) {
                    int edge = hv.computeHit(event.getX(), event.getY());
                    // The break leaves only the loop, so no later box is tested once one is hit.
                    if (edge != HIT_NOTHING) {
                        motionEdge = edge;
                        motionView = hv;
                        lastX = event.getX();
                        lastY = event.getY();
                        // The move code sets move mode; any other hit code sets grow mode.
                        hv.setMode(edge == HIT_MOVE ? ModifyMode.Move : ModifyMode.Grow);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionView != null) {
                    // The deltas are per event: a finger at 100 and then 112 gives dx 12, so the
                    // box follows the finger step by step.
                    motionView.updateOnDrag(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionView != null) motionView.setMode(ModifyMode.None);
                motionView = null;
                break;
        }
        // Every event is consumed, and the superclass's touch handling is not called.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlightView hv : highlightViews) hv.draw(canvas);
    }
}
