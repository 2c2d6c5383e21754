/*
 * A candidate-bar image button that shows pressed, checked, selected and disabled looks through
 * its state drawable. It reports a tap to a ViewClickListener when the finger lifts inside its
 * bounds. When its view name is "Backspace", holding it down posts a delayed message to a
 * BackspaceRepeatHandler, and that message is removed when the finger lifts or cancelRepeat is
 * called. Callers set the checked flag, and it only decides which state the drawable shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class ArrowButton extends BaseCandidateButton
{
    private ViewClickListener clickListener;
    private boolean checked = false;
    boolean repeating = true;
    /**
     * The handler is built with this button. Message code 1 is the only code this class posts or
     * removes.
     */
    Handler repeatHandler = new BackspaceRepeatHandler(this);

    public ArrowButton(Context context)
    {
        super(context);
        setViewName("MoreCandsImageButton");
    }

    public void cancelRepeat() {
        repeating = false;
        if (repeatHandler != null) {
            repeatHandler.removeMessages(1);
        }
    }

    public void setAnchorView(View view)
    {
        containerView = view;
    }

    public void setClickListener(ViewClickListener listener)
    {
        clickListener = listener;
    }

    /**
     * Adds the offset from getLocation to the local touch point and tests the result strictly
     * against the view bounds. A point lying exactly on an edge therefore counts as outside.
     */
    private boolean isInside(float x, float y)
    {
        int[] location = new int[2];
        getLocation(location);
        float f1 = location[0] + x;
        float f2 = location[1] + y;
        return (f1 > viewLeft) && (f1 < viewRight) && (f2 > viewTop) && (f2 < viewBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        default:
            break;
        // The down case has no break, so it falls through into the move case, which only breaks.
        case MotionEvent.ACTION_DOWN:
            if (isInside(event.getX(), event.getY()))
            {
                if (stateDrawable != null)
                {
                    if (checked)
                        stateDrawable.setState(DrawableStates.STATE_CHECKED);
                    else {
                        stateDrawable.setState(DrawableStates.STATE_PRESSED);
                    }
                }
                setContentState(DrawableStates.STATE_PRESSED);
                redraw();
                // holding backspace starts repeating after a delay
                if(getViewName().equals("Backspace")) {
                    // The message carries the down event and fires after 400 ms unless an up event
                    // or cancelRepeat removes it first.
                    Message msg = repeatHandler.obtainMessage(1, event);
                    repeating = true;
                    repeatHandler.sendMessageDelayed(msg, 400L);
                }
            }
        case MotionEvent.ACTION_MOVE:
            break;
        // Up always stops repeating, even if the finger has left the button, but it only clicks
        // when the release point is still inside.
        case MotionEvent.ACTION_UP:
            repeating = false;
            repeatHandler.removeMessages(1);
            if (stateDrawable != null)
                stateDrawable.setState(DrawableStates.STATE_NORMAL);
            setContentState(DrawableStates.STATE_NORMAL);
            if ((clickListener != null) && (isInside(event.getX(), event.getY()))) {
                clickListener.onItemClick(this);
                // After a click, a checked button switches to the selected look, which the redraw
                // below paints.
                if ((checked) && (stateDrawable != null))
                    stateDrawable.setState(DrawableStates.STATE_SELECTED);
            }
            redraw();
            break;
        }
        return true;
    }

    @Override
    protected void onLayoutUpdate()
    {
        setMeasuredSize(viewRight - viewLeft, viewBottom - viewTop);
        super.onLayoutUpdate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While the background rests in the normal state, its look depends on the preview: checked
        // or normal when a preview is shown, disabled otherwise.
        if ((stateDrawable != null) && (stateDrawable.getState() == DrawableStates.STATE_NORMAL)) {
            if (isPreviewShown) {
                if (checked)
                    stateDrawable.setState(DrawableStates.STATE_CHECKED);
                else
                    stateDrawable.setState(DrawableStates.STATE_NORMAL);
            } else {
                stateDrawable.setState(DrawableStates.STATE_DISABLED);
            }
        }

        super.onDraw(canvas);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    public void setStateArray(int[] array)
    {
        if ((stateDrawable != null) && (array != null)) {
            stateDrawable.setState(array);
        }
    }

    @Override
    protected void onLayout(int left, int top, int right, int bottom) {
        super.onLayout(left, top, right, bottom);
        // The content drawable's bounds are in local coordinates and cover the whole laid-out
        // size.
        if (contentDrawable != null)
            contentDrawable.setBounds(0, 0, right - left, bottom - top);
    }
}
