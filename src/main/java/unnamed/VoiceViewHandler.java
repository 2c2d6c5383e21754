package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.sohu.inputmethod.multimedia.ProgressVoiceView;

/**
 * UI-thread handler on which the record button posts its animation steps.
 */
public class VoiceViewHandler extends Handler {

    final ProgressVoiceView view;

    public VoiceViewHandler(ProgressVoiceView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }
}
