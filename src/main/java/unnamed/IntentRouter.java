/*
 * Holds one router for the whole app, which starts an intent as an activity in a new task and
 * broadcasts it instead when no activity can take it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the intent a server notice carries: to the screen it names, else as a broadcast.
 */
public class IntentRouter {
    private static IntentRouter instance;
    private final Context context;

    private IntentRouter(Context context) {
        // The application context lets the single instance outlive the caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized IntentRouter getInstance(Context context) {
        if (instance == null) {
            instance = new IntentRouter(context);
        }
        return instance;
    }

    public void startIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Only a copy gets the new-task flag, which starting from a non-activity context
            // needs; the fallback broadcast sends the caller's intent unchanged.
            context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.sendBroadcast(intent);
        }
    }
}
