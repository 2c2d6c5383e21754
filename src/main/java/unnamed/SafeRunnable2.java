/*
 * Runs the wrapped task and swallows any Exception it throws, so a failing task does not propagate
 * into the Handler running it.
 */
package unnamed;

class SafeRunnable2 implements Runnable {
    final DelayedTask2 owner;
    private final Runnable task;
    SafeRunnable2(DelayedTask2 owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }
    public void run() {
        try {
            task.run();
        } catch (Exception ex) {
        }
    }
}
