/*
 * Writes each response's status code and body to the debug log, prefixed with the activity's class
 * name; nothing is shown on screen.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/** Logs the answer the request demo screen gets. */
public class DemoResponseHandler implements RequestCallback {
    private final Activity activity;

    public DemoResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, String body) {
        Log.d("HttpRequestDemo", activity.getLocalClassName() + " " + statusCode + ": " + body);
    }
}
