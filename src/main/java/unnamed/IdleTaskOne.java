/*
 * Does nothing when run; SilentDownloadListener posts it for each progress event.
 */
package unnamed;

class IdleTaskOne implements Runnable {
    final SilentDownloadListener listener;

    IdleTaskOne(SilentDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
