/*
 * Expands or collapses the list of medal views on the medal screen. Collapsing hides every view,
 * shows the "more" text and switches the icon to medal_center. Expanding shows every view, shows
 * the "less" text, switches the icon to medal_list_top and counts the expansion.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.account.MyCenterMedalActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.ArrayList;

public class MedalToggleListener implements View.OnClickListener {
  final MyCenterMedalActivity activity;
  public MedalToggleListener(MyCenterMedalActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    // A null or empty list returns early, and that also keeps the later get(0) in bounds.
    if (MyCenterMedalActivity.getMedalViews(activity) == null || MyCenterMedalActivity.getMedalViews(activity).size() <= 0)
      return;

    // 根据第一个勋章视图的可见性展开或收起整个列表
    if (((View)MyCenterMedalActivity.getMedalViews(activity).get(0)).getVisibility() == View.VISIBLE){
      ((TextView)MyCenterMedalActivity.getRootView(activity).findViewById(R.id.textView1_ns)).setText(R.string.more);
      MyCenterMedalActivity.getRootView(activity).findViewById(R.id.imageView1_ns).setBackgroundResource(R.drawable.medal_center);
      for(View medal_view:MyCenterMedalActivity.getMedalViews(activity))
        medal_view.setVisibility(View.GONE);
    } else {
      // Only expansions are counted; collapsing records nothing.
      StatisticsData.getInstance(activity.getApplicationContext()).medalListExpandCount++;
      ((TextView)MyCenterMedalActivity.getRootView(activity).findViewById(R.id.textView1_ns)).setText(R.string.less);
      MyCenterMedalActivity.getRootView(activity).findViewById(R.id.imageView1_ns).setBackgroundResource(R.drawable.medal_list_top);
      for(View medal_view:MyCenterMedalActivity.getMedalViews(activity))
        medal_view.setVisibility(View.VISIBLE);
    }
  }
}
