/*
 * Holds four app fields set by the caller. When the ParamBuilder base asks, it writes them as
 * name/value pairs in a fixed order, plain or encoded as the flag chooses.
 */
package unnamed;

/** Binds an app (package, version, channel) to the push connection. */
public class AppInfoRequest extends ParamBuilder {
    private String appVersion;
    private String sdkVersion;
    private String pack;
    private String channel;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    protected void appendFields(boolean plain) {
        // Names and values alternate in one array, so index i is a name and i + 1 its value.
        // Fields never set are passed as null.
        String[] fields = {"appversion", appVersion, "sdkversion", sdkVersion, "pack", pack, "channel", channel};
        for (int i = 0; i < fields.length; i += 2) {
            if (plain) {
                appendPlain(fields[i], fields[i + 1]);
            } else {
                appendEncoded(fields[i], fields[i + 1]);
            }
        }
    }
}
