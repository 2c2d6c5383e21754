/*
 * A click handler that increments StatisticsData's sP field and then opens MyDictActivity from the
 * dictionary activity with an explicit intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

public class OpenMyDictListener implements View.OnClickListener {
    final CellDictActivity activity;

    public OpenMyDictListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The increment comes before startActivity, so it is recorded whether or not the new
        // screen opens.
        ++StatisticsData.getInstance(this.activity.getApplicationContext()).sP;
        // 点击“词库管理”
        Intent mydictIntent = new Intent();
        mydictIntent.setClass(this.activity, MyDictActivity.class);
        activity.startActivity(mydictIntent);

    }
}
