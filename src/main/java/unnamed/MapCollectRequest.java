package unnamed;

import android.content.Context;

/**
 * Upload of collected location data (type 22); nothing is collected here, so it ends at once.
 */
public class MapCollectRequest extends HttpTask {
    public MapCollectRequest(Context context) {
        super(context);
    }
}
