package unnamed;

import com.sohu.inputmethod.multimedia.TimerRecView;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread once a second and hands the tick to the view's UI-thread handler.
 */
public class TimerTickTask extends TimerTask {

    private final TimerRecView view;

    public TimerTickTask(TimerRecView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.tickHandler.sendEmptyMessage(0);
    }
}
