/*
 * Lets initSdk queue WarmupHelper.warmUp as a background job.
 */
package unnamed;

final class WarmupRunnable implements Runnable {
    @Override
    public void run() {
        WarmupHelper.warmUp();
    }
}
