package unnamed;

import android.content.Context;

/** Counts a start of the hotwords part with a pingback. */
public class HotwordsStats {

    public static void record(Context context) {
        PingbackUtil.sendPingback(context, "PingBackSdkStart");
    }
}
