package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Wakes the app's own helper services with a test broadcast, kept inside this package.
 */
public class SledogNotifier {
    private static final SledogNotifier INSTANCE = new SledogNotifier();

    public static SledogNotifier getInstance() {
        return INSTANCE;
    }

    public void sendTestBroadcast(Context context) {
        context.sendBroadcast(new Intent(context.getPackageName() + ".action.SLEDOG_TEST").setPackage(context.getPackageName()));
    }
}
