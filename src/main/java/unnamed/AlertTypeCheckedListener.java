/*
 * Writes the inverse of the alert check box into the default shared preferences under the
 * multimedia alert-type key, using the context taken from the receiver it was built with.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * The alert's check box: checked, later messages are announced by a notification instead of this
 * dialog.
 */
public class AlertTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final MultiMediaTransferReceiver receiver;

    public AlertTypeCheckedListener(MultiMediaTransferReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        android.content.Context context = MultiMediaTransferReceiver.getContext(receiver);
        // The value is stored inverted, so checked writes false and unchecked writes true.
        // commit() writes synchronously before returning.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_multimedia_alert_type), !isChecked).commit();
    }
}
