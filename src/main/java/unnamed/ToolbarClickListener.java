/*
 * Handles clicks from the shortcut buttons and the bar items by view id; each matching pair shares
 * one case, so both places count into the same StatisticsData field and lead to the same place.
 * Theme and expression start their activities with new-task and clear-top flags, the dict entry
 * starts HotdictActivity from the owner's activity, and the AB entry only updates counters and
 * settings.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Intent;
import android.view.View;

import com.evrovan.theme.SogouThemeActivity;
import com.sohu.inputmethod.expression.ExpressionShop;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.HotdictActivity;

class ToolbarClickListener implements View.OnClickListener {
    final EntranceRecommendTab owner;
    ToolbarClickListener(EntranceRecommendTab owner){
       this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing, not even statistics.
        switch (v.getId()) {
            case R.id.entrance_shortcut_btn_skin:
            case R.id.bar_theme:
                // entrance: theme
                // statistics
                StatisticsData.getInstance(owner.context).themeBarClickTimes++;
                // jump to theme center
                Intent intent = new Intent(owner.context, SogouThemeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context;
                // CLEAR_TOP reuses an instance already in the task and drops the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent);
                break;
            case R.id.entrance_shortcut_btn_exp:
            case R.id.bar_expression:
                // entrance: expression
                // statistics
                StatisticsData.getInstance(owner.context).expressionBarClickTimes++;
                Intent intent1 = new Intent(owner.context, ExpressionShop.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                // The expression shop also gets a fixed LAUNCH_FROM_TAG of 2.
                intent1.putExtra("LAUNCH_FROM_TAG", 2);
                owner.context.startActivity(intent1);
                break;
            case R.id.entrance_shortcut_btn_pc:
            case R.id.bar_dict:
                // entrance: dict
                // jump to dict
                // statistics
                StatisticsData.getInstance(owner.context).dictBarClickTimes++;

                // Unlike theme and expression, this uses owner.activity for both the intent and
                // the start and adds no flags.
                Intent intent2 = new Intent(owner.activity, HotdictActivity.class);
                owner.activity.startActivity(intent2);
                break;
            case R.id.entrance_shortcut_btn_res:
            case R.id.bar_ab:
                // entrance: AB
                // statistics
                StatisticsData.getInstance(owner.context).abBarClickTimes++;

                // The AB entry only counts the click unless isAbEntryBadgeOn is set. Then it clears the
                // badge flag and stores the current time with setAbEntryClickTime.
                if (SettingManager.getInstance(owner.context).isAbEntryBadgeOn()) {
                    long time = System.currentTimeMillis();
                    SettingManager.getInstance(owner.context).setAbEntryBadgeOn(false);
                    SettingManager.getInstance(owner.context).setAbEntryClickTime(time);
                }
                break;
            default:
                break;
        }
    }
}
