package unnamed;

import com.tencent.smtt.sdk.CookieManager;

/** Loads the web engine's cookie store before the first hotwords page needs it. */
public class WarmupHelper {

    public static void warmUp() {
        CookieManager.getInstance();
    }
}
