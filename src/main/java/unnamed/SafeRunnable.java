package unnamed;

/** Runs a background task and keeps its exceptions from ending the pool's thread. */
class SafeRunnable implements Runnable {
    private final Runnable task;

    SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
