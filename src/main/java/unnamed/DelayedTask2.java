/*
 * Keeps at most one pending post of a task on an Android Handler, wrapping it in SafeRunnable2 so
 * its exceptions are swallowed; running stays true after the task has run and only cancel clears
 * it.
 */
package unnamed;

import android.os.Handler;

class DelayedTask2 {
    
    private final Handler handler;
    private final Runnable task;
    private boolean running = false;
    
    public DelayedTask2(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = new SafeRunnable2(this, task);
    }
    
    public synchronized void schedule(long delay) {
        // Removing the earlier post first makes a reschedule move the run instead of adding a
        // second one.
        if (running) {
            handler.removeCallbacks(task);
        }
        
        handler.postDelayed(task, delay);
        running = true;
    }
    
    public synchronized void cancel() {
        if (running) {
            handler.removeCallbacks(task);
            running = false;
        }
    }
}
