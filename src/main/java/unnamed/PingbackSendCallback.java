/*
 * Completion callback for batch sends. On any result it clears the shared sending flag; on failure
 * it first stores the failed batch back in the buffer it came from.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;

final class PingbackSendCallback implements PingBackCallback {
    @Override
    public void onSent(boolean isSentSuccess) {
        PingbackManager.getInstance().setSendingPingbacks(false);
    }

    /**
     * 如果一次批量发送pingback失败，需要把所有pingback重新入库
     */
    @Override
    public void onJsonSendFailed(Context context, JSONArray failnessPingbacks, boolean isShortInterval) {
        PingbackManager.resavePingbacks(context, failnessPingbacks, isShortInterval);
        PingbackManager.getInstance().setSendingPingbacks(false);
    }
}
