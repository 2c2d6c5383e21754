package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.BackgroundService;

/**
 * Runs the software update check (request type 5) at the user's request, after a server answer
 * said this version must be updated first; a newer version shows up in the update notification.
 */
public class DictUpgradeChecker {
    private final Context context;

    public DictUpgradeChecker(Context context) {
        this.context = context;
    }

    public void check() {
        ReportRequest check = new ReportRequest(context);
        NetTask request = NetTaskFactory.createTask(5, null, null, null, check, false);
        check.bindRequest(request);
        BackgroundService.getInstance(context).addRequest(request);
    }
}
