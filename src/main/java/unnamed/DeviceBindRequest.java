/*
 * Holds bind fields set one at a time and writes them through ParamBuilder's appendFields hook.
 */
package unnamed;

/**
 * The sign-in of an app on the push connection. The app key (extra id) only signs it and is
 * not sent.
 */
public class DeviceBindRequest extends ParamBuilder {
    private String udid;
    private String uid;
    private String extraId;
    private String sdkVersion;
    private String mac;
    private String apn;

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    @Override
    protected void appendFields(boolean plain) {
        // Flat name/value pairs: each even index is a parameter name and the next one its value,
        // written in this order; extraId has no entry.
        String[] fields = {"udid", udid, "uid", uid, "sdkversion", sdkVersion, "mac", mac, "apn", apn};
        for (int i = 0; i < fields.length; i += 2) {
            // One flag picks the form for every pair; fields never set go out as null values.
            if (plain) {
                appendPlain(fields[i], fields[i + 1]);
            } else {
                appendEncoded(fields[i], fields[i + 1]);
            }
        }
    }
}
