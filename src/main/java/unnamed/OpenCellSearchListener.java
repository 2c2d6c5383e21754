/*
 * A click handler that increments StatisticsData's sO field and then opens CellSearchActivity from
 * the dictionary activity with an explicit intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.dict.CellSearchActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class OpenCellSearchListener implements View.OnClickListener {
    final CellDictActivity activity;

    public OpenCellSearchListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The increment comes before startActivity, so it is recorded whether or not the new
        // screen opens.
        ++StatisticsData.getInstance(this.activity.getApplicationContext()).sO;
        // 点击“搜索”
        Intent searchIntent = new Intent();
        searchIntent.setClass(this.activity, CellSearchActivity.class);
        activity.startActivity(searchIntent);
    }
}
