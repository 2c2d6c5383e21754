package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.multimedia.TimerRecView;

import java.util.Locale;

/**
 * Counts one second per tick on the UI thread, shows it as "mm:ss", and stops the timer at the
 * one-minute limit the view shows.
 */
public class TimerRecHandler extends Handler {

    private static final int LIMIT_SECONDS = 60;

    private final TimerRecView view;

    public TimerRecHandler(TimerRecView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int seconds = TimerRecView.incrementElapsedSeconds(view);
        TimerRecView.setTimeText(view, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        if (seconds >= LIMIT_SECONDS && TimerRecView.getTimer(view) != null) {
            TimerRecView.getTimer(view).cancel();
        }
        view.invalidate();
    }
}
