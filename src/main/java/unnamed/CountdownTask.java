/*
 * Runs on the timer thread and counts owner.countdown down once a second until it reaches zero or
 * the owner is marked finished. It then posts a removal message that carries the owner's idCode
 * under the key id_code_remove.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIME;

class CountdownTask implements Runnable {
    final CountdownTimer owner;

    CountdownTask(CountdownTimer timer) {
        this.owner = timer;
    }

    @Override
    public void run() {
        while (owner.countdown > 0 && !owner.finished) {
            owner.countdown--;
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
        owner.finished = true;
        Message msg = SogouIME.messageHandler(owner.ime).obtainMessage();
        msg.what = 144;
        Bundle data = new Bundle();
        data.putString("id_code_remove", owner.idCode);
        msg.setData(data);
        SogouIME.messageHandler(owner.ime).sendMessage(msg);
    }
}
