package unnamed;

import android.content.Context;

/** Short forms of the pingbacks the mini browser and notifications send. */
public class PingbackSender2 {

    /** A counted event; immediately sends it now instead of with the next batch. */
    public static void send(Context context, String name, boolean immediately) {
        if (immediately) {
            PingbackUtil.sendPingbackImmediately(context, name, 1);
        } else {
            PingbackUtil.sendPingback(context, name);
        }
    }

    public static void send(Context context, String name, String value) {
        PingbackUtil.sendPingbackWithValue(context, name, value);
    }

    public static void sendPingbackWithId(Context context, String name, String id) {
        PingbackUtil.sendPingbackWithValue(context, name, id);
    }
}
