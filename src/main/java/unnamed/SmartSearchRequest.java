package unnamed;

import android.content.Context;

/**
 * Background request of the periodic upgrade round (type 97); it carries no exchange of its own here and ends at once.
 */
public class SmartSearchRequest extends HttpTask {
    public SmartSearchRequest(Context context) {
        super(context);
    }
}
