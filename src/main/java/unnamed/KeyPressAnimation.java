package unnamed;

import android.graphics.Rect;

import com.sohu.inputmethod.ui.KeyboardSwitchView;

/**
 * One frame of the growing press picture on a keyboard switch key: advances the frame and redraws
 * the key's area, unless cancelled first.
 */
public class KeyPressAnimation implements Runnable {
    private final KeyboardSwitchView view;
    private final Rect area;
    private boolean cancelled;

    public KeyPressAnimation(KeyboardSwitchView view, Rect area) {
        this.view = view;
        this.area = new Rect(area);
    }

    @Override
    public void run() {
        if (!cancelled) {
            KeyboardSwitchView.nextPressFrame(view);
            view.invalidate(area);
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
