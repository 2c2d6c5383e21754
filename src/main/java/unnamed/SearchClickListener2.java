/*
 * Handles a click for a SwitchPanel. While the panel's clickable flag is set, the click clears the
 * flag, dismisses the panel, opens a SwitchAndEditDialog through its dialog manager and queues a
 * login report coded "11". While the flag is false, clicks do nothing.
 */
package unnamed;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener
{
    final SwitchPanel owner;

    SearchClickListener2(SwitchPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        if (owner.clickable)
        {
            // The flag is cleared first, so a second quick tap does not open another dialog.
            owner.clickable = false;
            owner.dismiss();
            owner.dialogManager
                .show(new SwitchAndEditDialog(owner.context, owner.dialogManager, true));
            LoginReport loginreport = new LoginReport(owner.context.getApplicationContext(), "11");
            ReportManager.getInstance().addReport(owner.context.getApplicationContext(), loginreport);
        }
    }
}
