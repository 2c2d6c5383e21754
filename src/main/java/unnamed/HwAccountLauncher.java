/*
 * Starts the account login on a new background thread for each call and returns at once without
 * waiting for it.
 */
package unnamed;

import android.content.Context;

import com.huawei.hwid.openapi.out.ResReqHandler;

public class HwAccountLauncher {
    public static void startLogin(Context context, BaseRequest request, ResReqHandler handler) {
        new HwAccountRequestThread(context, request, handler).start();
    }
}
