package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.KeyboardSwitchView;

/**
 * The keyboard switch view's deferred work. Message 0 switches the input method to the type in
 * arg1 on the layout in arg2; message 1 comes when a key's press animation has run out and carries
 * out that key (arg1), leaving no key pressed or selected.
 */
public class KeyHandler extends Handler {
    private final KeyboardSwitchView view;

    public KeyHandler(KeyboardSwitchView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SogouIME ime = KeyboardSwitchView.getIme(view);
                if (ime != null) {
                    ime.switchInputMode(msg.arg1, msg.arg2);
                    ime.refreshKeyboard();
                }
                break;
            case 1:
                KeyboardSwitchView.setLongPressing(view, false);
                KeyboardSwitchView.setSelectedKey(view, -1);
                KeyboardSwitchView.setPressedKey(view, -1);
                KeyboardSwitchView.setPressFrame(view, 0);
                KeyboardSwitchView.performKeyAction(view, msg.arg1);
                view.invalidate();
                break;
        }
    }
}
