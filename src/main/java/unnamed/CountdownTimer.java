/*
 * Starts a background countdown of 180 one-second ticks, about three minutes, as soon as it is
 * constructed. markFinished ends it early at the next check, and the removal message is still
 * posted after that.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class CountdownTimer {
    final SogouIME ime;
    int countdown;
    boolean finished;
    String idCode;
    private Thread timerThread;
    private int mode;

    public CountdownTimer(SogouIME ime, String idCode, int mode) {
        this.ime = ime;
        this.countdown = 180;
        this.finished = false;
        this.timerThread = new Thread(new CountdownTask(this));
        this.idCode = idCode;
        this.mode = mode;
        this.timerThread.start();
    }

    @Override
    public String toString() {
        return this.idCode;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void markFinished() {
        this.finished = true;
    }
}
