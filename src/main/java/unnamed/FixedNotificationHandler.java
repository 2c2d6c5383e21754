/*
 * Handler bound to a caller-supplied Looper that sends three integer message codes to the
 * fixed-notification service's locked or unlocked handling and ignores every other code. Each
 * branch passes the service to a static method on the service class.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationService;

public final class FixedNotificationHandler extends Handler {

    final HotwordsFixedNotificationService service;

    public FixedNotificationHandler(HotwordsFixedNotificationService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 16 queries HotwordsUtils.isKeyguardLocked with the service's context when the
            // message is handled, so the branch follows the state at delivery time, not when the
            // message was sent.
            case 16:
                if (HotwordsUtils.isKeyguardLocked(HotwordsFixedNotificationService.getContext(service))) {
                    HotwordsFixedNotificationService.handleLocked(service);
                } else {
                    HotwordsFixedNotificationService.handleUnlocked(service);
                }

                break;
            // Codes 32 and 48 force the locked or unlocked path without any check.
            case 32:
                HotwordsFixedNotificationService.handleLocked(service);
                break;
            case 48:
                HotwordsFixedNotificationService.handleUnlocked(service);
                break;
            default:
                break;
        }
    }
}
