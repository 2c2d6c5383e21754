package unnamed;

import android.content.Context;
import android.content.Intent;

/** Whether the phone has an app that can take a shared text, so the center may offer sharing. */
public class ShareEnabledChecker {
    private final Context context;

    public ShareEnabledChecker(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        return !context.getPackageManager().queryIntentActivities(share, 0).isEmpty();
    }
}
