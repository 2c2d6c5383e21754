package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.KeyboardSwitchContainer;

/**
 * Carries out a key picked on the keyboard switch panel: message 0 switches the input method to
 * the type in arg1 on the keyboard layout in arg2.
 */
public class KeyboardSwitchHandler extends Handler {
    private final KeyboardSwitchContainer container;

    public KeyboardSwitchHandler(KeyboardSwitchContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        SogouIME service = KeyboardSwitchContainer.getService(container);
        if (msg.what == 0 && service != null) {
            service.switchInputMode(msg.arg1, msg.arg2);
        }
    }
}
