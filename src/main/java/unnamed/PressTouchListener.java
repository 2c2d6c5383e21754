package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PressTouchListener implements View.OnTouchListener
{
    final SwitchAndEditDialog owner;

    PressTouchListener(SwitchAndEditDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // No action filter applies, so every enabled touch event, including moves, reports again.
        if (owner.isUseEnabled())
        {
            owner.footerLayout.setBackgroundResource(ResourceUtil2.getDrawableId(owner.context, "ql_use_press"));
            ReportUtil.report(owner.context, 1008, null);
            LoginReport loginreport = new LoginReport(owner.context.getApplicationContext(), "10");
            ReportManager.getInstance().send(owner.context.getApplicationContext(), loginreport);
        }
        // Returning false leaves the touch unconsumed, so clicks on the view still fire.
        return false;
    }
}
