/*
 * Opens the system settings screen through the android.settings.SETTINGS action.
 * FLAG_ACTIVITY_NEW_TASK starts it in its own task, and setFlags replaces any flags set before it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.dict.CellDictCateListActivity;

public class OpenSettingsFromDialogListener implements View.OnClickListener {
    final CellDictCateListActivity activity;

    public OpenSettingsFromDialogListener(CellDictCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { // 跳转到设置页面
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }

}
