package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.R;

/**
 * Tells the user that offline voice needs its service installed; works from an activity as well
 * as from the input method, so it uses a toast rather than a dialog.
 */
public class InputSettingsWriter {
    /** The only kind the callers pass: the offline voice service is missing. */
    private static final int TYPE_OFFLINE_SERVICE = 1;

    private final Context context;
    private Toast toast;

    public InputSettingsWriter(Context context) {
        this.context = context;
    }

    public void start(int type) {
        show(type);
    }

    public void show(int type) {
        if (type != TYPE_OFFLINE_SERVICE) {
            return;
        }
        dismiss();
        toast = Toast.makeText(context, R.string.voice_offline_service_missing, Toast.LENGTH_LONG);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void flush() {
        dismiss();
    }
}
