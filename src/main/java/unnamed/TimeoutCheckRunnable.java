/*
 * On the monitor's handler: if the monitor's web view reports progress below 100, it cancels the
 * timers and dismisses the dialog.
 */
package unnamed;

/**
 * 超时启动器, 通知超时
 */
class TimeoutCheckRunnable implements Runnable {
    final TimeoutTask task;

    TimeoutCheckRunnable(TimeoutTask timeoutTask) {
        task = timeoutTask;
    }

    @Override
    public void run() {
        if (task.monitor.webView.getProgress() < 100) {
            Logger3.logDebug("testTimeout", "timeout...........");
            task.monitor.dismissDialog(task.dialog);
        }
    }
}
