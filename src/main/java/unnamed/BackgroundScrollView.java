/*
 * A draggable bar in the more-candidates panel that shows a pressed look while touched and passes
 * vertical drags and the final release to a MoreCandsBarListener. A down event records the start y
 * and the bar's on-screen top. Each move passes both to onBarDragged, and the up event restores
 * the normal look and calls onBarReleased. The first move of each gesture also bumps one of two
 * statistics counters, chosen by its direction.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.MoreCandsContainer;

public class BackgroundScrollView extends BaseCandidateButton {
    private float barTop;
    private MoreCandsBarListener barListener;
    private float downY;
    private boolean selected;
    private final String viewName;
    private float lastY;
        
    public BackgroundScrollView(Context context)
    {
        super(context);
        selected = false;
        viewName = "MoreCandsBarView";
        // Integer.MAX_VALUE marks that the first move of the current gesture has already been
        // handled.
        lastY = Integer.MAX_VALUE;
        setViewName("MoreCandsBarView");
    }
    
    public void setBarListener(MoreCandsBarListener listener)
    {
        barListener = listener;
    }
    
    private void updateBarTop()
    {
        int[] location = new int[2];
        getLocation(location);
        barTop = location[1];
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float y = event.getY();
        switch (event.getAction())
        {
        default: 
            break;
        case MotionEvent.ACTION_DOWN:
            downY = y;
            lastY = y;
            updateBarTop();
            if (stateDrawable != null) {
                stateDrawable.setState(DrawableStates.STATE_PRESSED);
            }
            setContentState(DrawableStates.STATE_PRESSED);
            redraw();
            break;
        case MotionEvent.ACTION_UP:
            if (stateDrawable != null) {
                stateDrawable.setState(DrawableStates.STATE_NORMAL);
            }
            setContentState(DrawableStates.STATE_NORMAL);
            if (barListener != null) {
                barListener.onBarReleased(this);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // count the direction of the first move after the touch went down
            if (lastY == downY) {
                if (y < downY) {
                    StatisticsData.getInstance(sharedHelper).hs++;
                } else if (y > downY) {
                    StatisticsData.getInstance(sharedHelper).hr++;
                }
            }
            lastY = Integer.MAX_VALUE;
            // The location is read before the listener runs. It becomes the new bar top only if
            // the listener reports that the drag moved the bar.
            int[] location = new int[2];
            getLocation(location);
            boolean moved = false;
            if (barListener != null) {
                moved = barListener.onBarDragged(this, y, downY, barTop);
            }
            if (moved) {
                barTop = (location[1]);
            }
            if (containerView instanceof MoreCandsContainer) {}
            break;
        }
        return true;
    }
    
    @Override
    protected void onLayoutUpdate()
    {
        super.onLayoutUpdate();
        setMeasuredSize(viewRight - viewLeft, viewBottom - viewTop);
    }
}
