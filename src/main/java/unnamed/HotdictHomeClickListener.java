/*
 * Click handler that opens the home activity on its first tab when HotdictActivity allows it, and
 * then always finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.HotdictActivity;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

public class HotdictHomeClickListener implements View.OnClickListener {
    final HotdictActivity mama;

    public HotdictHomeClickListener(HotdictActivity activity) {
        mama = activity;
    }

    @Override
    public void onClick(View v) {
        if (HotdictActivity.shouldOpenHome(mama)) {
            Intent intent = new Intent();
            intent.setClass(mama.getApplicationContext(), SogouIMEHomeActivity.class);
            // CLEAR_TOP brings an existing home instance forward and closes what is above it;
            // NEW_TASK allows starting it from the application context's class.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("selected_tab", 0);
            mama.startActivity(intent);
        }
        // Runs whether or not home was opened, so the click always leaves this screen.
        mama.finish();
    }
}
