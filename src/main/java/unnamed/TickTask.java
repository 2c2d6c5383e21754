/*
 * Posts message 103 on each timer run, so the display is re-initialised on the handler's thread.
 */
package unnamed;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final HotdictPageManager manager;
    
    TickTask(HotdictPageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.handler.sendEmptyMessage(103);
    }
}
