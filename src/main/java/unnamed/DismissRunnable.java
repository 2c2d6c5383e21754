/*
 * Dismisses a progress dialog when run, logging any exception instead of throwing it;
 * dismissDelayed posts it with a delay.
 */
package unnamed;

class DismissRunnable implements Runnable {
    final ProgressDialog2 dialog;

    DismissRunnable(ProgressDialog2 progressDialog2) {
        dialog = progressDialog2;
    }

    @Override
    public void run() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger3.logError("MyProgressDialog", e.toString(), e);
        }
    }
}
