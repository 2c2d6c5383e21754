package unnamed;

import android.content.Context;

/**
 * The statistics upload the periodic upgrade check queues; it sends like the one the statistics
 * broadcast queues.
 */
public class SoftwareStatisticsController extends SoftwareStatisticsSimpleController {

    public SoftwareStatisticsController(Context context) {
        super(context);
    }
}
