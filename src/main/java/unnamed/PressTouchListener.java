/*
 * Touch listener for a dialog footer that swaps in a pressed background while the footer is
 * touched. On the press it also sends a click report and a login report, tagged as shown.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class PressTouchListener implements View.OnTouchListener
{
    final SwitchAndEditDialog owner;
    private Drawable normalBackground;
    private boolean pressed;

    PressTouchListener(SwitchAndEditDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only the initial press reports; release or cancel restores the previous background.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The press is handled only while the owner reports use as enabled. Otherwise nothing is
        // saved, and the later release finds pressed false and leaves the background untouched.
        if (action == MotionEvent.ACTION_DOWN && owner.isUseEnabled())
        {
            normalBackground = owner.footerLayout.getBackground();
            pressed = true;
            owner.footerLayout.setBackgroundResource(ResourceUtil2.getDrawableId(owner.context, "ql_use_press"));
            ReportUtil.report(owner.context, 1008, null);
            LoginReport loginreport = new LoginReport(owner.context.getApplicationContext(), "10");
            ReportManager.getInstance().send(owner.context.getApplicationContext(), loginreport);
        }
        else if (pressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
        {
            pressed = false;
            owner.footerLayout.setBackgroundDrawable(normalBackground);
        }
        // Returning false leaves the event to the view, so its own click handling still runs.
        return false;
    }
}
