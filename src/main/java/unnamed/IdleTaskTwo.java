/*
 * Does nothing when run; SilentDownloadListener posts it for each pause event.
 */
package unnamed;

class IdleTaskTwo implements Runnable {
    final SilentDownloadListener listener;

    IdleTaskTwo(SilentDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
