package unnamed;

import android.content.Context;

/**
 * Background request of the periodic upgrade round (type 96); it carries no exchange of its own here and ends at once.
 */
public class NetworkRequest extends HttpTask {
    public NetworkRequest(Context context) {
        super(context);
    }
}
