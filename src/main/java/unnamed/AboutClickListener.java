package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.AboutActivity;
import com.sohu.inputmethod.settings.SettingManager;

/**
 * Click listener in AboutActivity; once the tap count reaches 5 it
 * displays the APK channel and resets the count.
 */
public class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    public AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count is reset to 0 after the toast, so showing the channel again needs a new run of
        // taps reaching 5.
        if (AboutActivity.incrementTapCount(activity) >= 5) {
            Toast toast = Toast.makeText(activity.getApplicationContext(),
                    SettingManager.getInstance(activity.getApplicationContext()).getApkChannel(),
                    Toast.LENGTH_SHORT);
            toast.show();
            AboutActivity.setTapCount(activity, 0);
        }
    }
}
