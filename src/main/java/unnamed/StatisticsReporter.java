/*
 * Builds a signed statistics report. buildReport fills a version "1.1" ParamsBuilder with the
 * configured channel settings, DeviceInfo2 fields, the current timestamp and any provider extras,
 * and returns the signed result. Channel, version and time are written by setConfig and read under
 * the same lock, so a report sees the three values as one consistent set. extraProvider is also
 * read under the lock.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.util.Collection;

public final class StatisticsReporter {

    private String channel;
    private String appVersion;
    private long time;
    private Signer signer = new DefaultSigner();
    private ExtraProvider extraProvider;
    
    public synchronized void setConfig(String channel, String appVersion, long time) {
        this.channel = channel;
        this.appVersion = appVersion;
        this.time = time;
    }
    
    public SignedParams buildReport(Context context) {
        ParamsBuilder b = new ParamsBuilder("1.1", signer);
        DeviceInfo2 devInfo = DeviceInfo2.getInstance(context);
        addChannelInfo(b);
        addDeviceInfo(devInfo, b);
        addTimestamp(b);
        addExtras(b);

        return b.build();
    }

    private void addDeviceInfo(DeviceInfo2 devInfo, ParamsBuilder builder) {
        builder.add("ime", devInfo.imei);
        builder.add("bod", devInfo.board);
        builder.add("cpu", devInfo.cpu);
        // ram is concatenated into a string because the builder takes only string values.
        builder.add("ram", "" + devInfo.ram);
        builder.add("man", devInfo.manufacturer);
        builder.add("mod", devInfo.model);
        builder.add("res", devInfo.resolution);
        builder.add("mac", devInfo.mac);
        builder.add("ims", devInfo.imsi);
        builder.add("aid", devInfo.androidId);
        builder.add("adv", devInfo.adv);
        builder.add("file", devInfo.file);
        builder.add("dfuuid", devInfo.dfuuid);
    }

    private void addChannelInfo(ParamsBuilder builder) {
        String channel;
        String ver;
        long time;
        synchronized (this) {
            channel = this.channel;
            ver = appVersion;
            time = this.time;
        }
        builder.add("chn", channel);
        builder.add("apv", ver);
        // Before setConfig, channel and version are null, which ParamsBuilder writes as "nil", and
        // time is 0.
        builder.add("time", time + "");
    }

    private void addTimestamp(ParamsBuilder builder) {
        // Current time in whole seconds, kept separate from the configured time.
        builder.add("tim", System.currentTimeMillis() / 1000 + "");
    }

    /**
     * Extras are optional: no provider or a null collection adds nothing. An exception from the
     * provider is printed and swallowed, keeping any pairs already added.
     */
    private void addExtras(ParamsBuilder builder) {
        ExtraProvider provider;
        synchronized (this) {
            provider = extraProvider;
        }
        if (provider == null) {
            return;
        }
        
        try {
            Collection<Pair<String, String >> extras = provider.getExtras();
            if (extras == null) {
                return;
            }
            
            for (Pair<String, String> extra : extras) {
                builder.add(extra.first, extra.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
