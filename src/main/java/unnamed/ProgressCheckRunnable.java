/*
 * Runs on the monitor's handler after a page has finished. It hides the monitor's progress dialog
 * if that dialog is showing and makes the web view visible.
 */
package unnamed;

import android.view.View;

class ProgressCheckRunnable implements Runnable {
    final ProgressCheckTask task;

    ProgressCheckRunnable(ProgressCheckTask progressCheckTask) {
        task = progressCheckTask;
    }

    @Override
    public void run() {
        // 关闭进度条显示
        if ((task.monitor.progressDialog != null) && task.monitor.progressDialog.isShowing()) {
            task.monitor.progressDialog.dismiss();
        }
        if (task.webView != null) {
            task.webView.setVisibility(View.VISIBLE);
        }
    }
}
