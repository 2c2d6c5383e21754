package unnamed;

import android.content.Context;

/**
 * A request the background service runs for the app's own periodic work (upgrade checks,
 * uploads, pings); the foreground request callback under the name these requests extend.
 */
public class HttpTask extends ForegroundRequestCallback {
    public HttpTask(Context context) {
        super(context);
    }
}
