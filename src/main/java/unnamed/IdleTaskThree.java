/*
 * Does nothing when run; SilentDownloadListener posts it for each failure event.
 */
package unnamed;

class IdleTaskThree implements Runnable {
    final SilentDownloadListener listener;

    IdleTaskThree(SilentDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
