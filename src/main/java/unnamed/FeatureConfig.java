/*
 * Process-wide singleton holding a config name, an extras Bundle, a limit and a Context, and
 * answering three feature switches. Two switches read the application's manifest meta-data through
 * PackageManager and need setContext called first. Without a context, the resulting exception is
 * caught and logged and those switches report false. The third switch reads only extras.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能配置类
 */
public class FeatureConfig {

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }

    private FeatureConfig() {
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * True only when the meta-data integer game_login_btn equals 1; a missing key or a lookup
     * failure leaves 0 and gives false.
     */
    public boolean hasGameLoginButton() {
        int iResult = 0;
        try {
            PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null != metaData) {
                iResult = metaData.getInt("game_login_btn");
            }
        } catch (final Exception e) {
            Logger.error("ApplicationContext", e.getMessage(), e);
        }
        if (1 == iResult) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for the exact string on; a missing key, any other value or a lookup failure gives
     * false, with a debug log line on every call.
     */
    public boolean isQuickLoginOn() {
        String value = null;
        boolean result = false;
        try {
            PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null != metaData) {
                value = metaData.getString("quickLogin_switch");
            }
        } catch (final Exception e) {
            Logger.error("ApplicationContext", e.getMessage(), e);
        }

        if ("on".equals(value)) {
            result = true;
            HotwordsLog.debug("ApplicationContext", "isUsedByExamplecoOwn true");
        } else {
            result = false;
            HotwordsLog.debug("ApplicationContext", "isUsedByExamplecoOwn false");
        }
        return result;
    }

    /**
     * Defaults to enabled: null extras, a missing key or any value other than the string 0 returns
     * true.
     */
    public boolean isGameSubAcctEnabled() {
        if (null == extras) {
            return true;
        }
        String extra = extras.getString("gameSubAcctBtn");
        if ("0".equals(extra)) {
            return false;
        } else {
            return true;
        }
    }

    private static FeatureConfig instance = null;

    private String configName;

    private Bundle extras = null;

    /**
     * Default of 50 until setLimit changes it.
     */
    private int limit = 50;

    private Map extraMap = new HashMap();

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Must be set before hasGameLoginButton or isQuickLoginOn can read meta-data.
     */
    private Context context = null;

    public void setContext(Context context) {
        this.context = context;
    }

}
