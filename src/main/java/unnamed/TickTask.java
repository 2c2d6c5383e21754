package unnamed;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final HotdictPageManager manager;
    
    TickTask(HotdictPageManager paramHotdictPageManager) {
        this.manager = paramHotdictPageManager;
    }

    @Override
    public void run() {
        this.manager.handler.sendEmptyMessage(103);
    }
}
