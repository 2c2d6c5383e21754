/*
 * Click handler for the expression screen's buttons that chooses its action from the Integer tag
 * on the clicked view. Tag 1001 returns an OK result with a "finishSelf" extra, counts the confirm
 * click, turns on two settings and closes the screen. Tag 1002 only closes the screen, and any
 * other tag does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class ConfirmButtonListener implements View.OnClickListener
{
    final MyCenterExpressionActivity activity;

    public ConfirmButtonListener(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must hold an Integer, because a null tag makes intValue() throw.
        switch (((Integer) view.getTag()).intValue())
        {
            default:
                return;

            case 1001:
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putBoolean("finishSelf", true);
                intent.putExtras(extras);
                // The "finishSelf" extra is returned to the caller with the result.
                activity.setResult(Activity.RESULT_OK, intent);
                StatisticsData.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).expressionConfirmClickTimes += 1;
                // Both settings are switched on at each confirm, whatever their earlier values.
                SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).setAutoDict(true);
                SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).setShakeEnabled(true);
                activity.finish();
                return;

            // Case 1002 has no body, so it leaves the switch and reaches the finish() below,
            // closing the screen without setting a result.
            case 1002:
        }
        activity.finish();
    }
}
