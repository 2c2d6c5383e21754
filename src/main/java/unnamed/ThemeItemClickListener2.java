/*
 * Handles clicks on theme image views. Each view's id is the flat item index that
 * ThemeListAdapter2.getView set, with primary themes first and then secondary ones. For an
 * in-range id it bumps a usage counter, shuts down the activity's icon loader and resolves the
 * item. It then either applies the built-in theme directly or opens ThemePreviewActivity with that
 * item.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * 
 * Handles clicks on theme items: applies the built-in theme directly,
 * otherwise opens {@link ThemePreviewActivity}.
 * 
 */
class ThemeItemClickListener2 implements View.OnClickListener {
    final ThemeListAdapter2 adapter;

    ThemeItemClickListener2(ThemeListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Ids outside both lists are ignored entirely: no counter is bumped, the loader is not
        // shut down and nothing is opened.
        if (v.getId() >= 0 && v.getId() < (SogouThemeActivity.getPrimaryThemes(adapter.activity).size() + SogouThemeActivity.getSecondaryThemes(adapter.activity).size())) {
            if (v.getId() < SogouThemeActivity.getPrimaryThemes(adapter.activity).size()) {
                // Only the first four primary positions have a counter of their own. Other primary
                // positions count nothing, and every secondary position shares uf.
                switch (v.getId()) {
                    case 0:
                        StatisticsData.getInstance(SogouThemeActivity.getContext(adapter.activity)).ub++;
                        break;
                    case 1:
                        StatisticsData.getInstance(SogouThemeActivity.getContext(adapter.activity)).uc++;
                        break;
                    case 2:
                        StatisticsData.getInstance(SogouThemeActivity.getContext(adapter.activity)).ud++;
                        break;
                    case 3:
                        StatisticsData.getInstance(SogouThemeActivity.getContext(adapter.activity)).ue++;
                        break;
                    default:
                        break;
                }
            } else if (v.getId() >= SogouThemeActivity.getPrimaryThemes(adapter.activity).size()) {
                StatisticsData.getInstance(SogouThemeActivity.getContext(adapter.activity)).uf++;
            }
            // The loader is shut down in both branches below, not only when the preview is opened.
            if (adapter.activity.iconLoader != null) {
                adapter.activity.iconLoader.shutdown();
            }
            int index = v.getId();
            ThemeItemInfo themeInfo = null;
            if (index < SogouThemeActivity.getPrimaryThemes(adapter.activity).size()
                    && SogouThemeActivity.getPrimaryThemes(adapter.activity) != null) {
                themeInfo = (ThemeItemInfo) SogouThemeActivity.getPrimaryThemes(adapter.activity).get(index);
            } else if (SogouThemeActivity.getSecondaryThemes(adapter.activity) != null) {
                themeInfo = (ThemeItemInfo) SogouThemeActivity.getSecondaryThemes(adapter.activity).get(index - SogouThemeActivity.getPrimaryThemes(adapter.activity).size());
            }
            // Only an item whose path equals Environment.SYSTEM_PATH plus the fixed suffix is
            // applied in place. Every other item, including a null one, counts pC and goes to the
            // preview.
            if (themeInfo != null && (Environment.SYSTEM_PATH + "sogou").equals(themeInfo.path)) {
                adapter.activity.applyTheme(themeInfo);
            } else {
                StatisticsData.getInstance(SogouThemeActivity.getContext(adapter.activity)).pC++;
                Intent intent = new Intent();
                intent.setClass(adapter.activity, ThemePreviewActivity.class);
                // The preview receives the item itself under "themeInfo" and a true flag under
                // "startFromMainPage".
                intent.putExtra("startFromMainPage", true);
                intent.putExtra("themeInfo", themeInfo);
                adapter.activity.startActivity(intent);
            }
        }
    }

}
