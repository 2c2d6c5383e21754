/*
 * Repeats backspace while an ArrowButton named "Backspace" is held. Each message 1 plays the key
 * sound, sends one backspace key event and schedules the next message 1 fifty milliseconds later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIME;

class BackspaceRepeatHandler extends Handler {
    final ArrowButton owner;

    BackspaceRepeatHandler(ArrowButton button) {
        owner = button;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                this.owner.repeatHandler.removeMessages(1);
                // The chain ends at the first message that finds repeating false or a different
                // view name, since only this branch re-posts.
                if(this.owner.getViewName().equals("Backspace") && this.owner.repeating) {
                    SogouIME.instance.playKeySoundForCode(0);
                    // -5: backspace key code
                    SogouIME.instance.onKeyEvent(-5, null, false, 0, 0);
                    this.sendMessageDelayed(Message.obtain(this, 1), 50L);
                }
                break;
            }
            default:
                break;
        }
    }
}
