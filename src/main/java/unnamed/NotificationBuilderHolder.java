/*
 * The strategy is chosen once, during static initialization, and NotificationBuilder.build reads
 * it on every call.
 */
package unnamed;

import android.os.Build;

/**
 * 根据 API 版本选择 Notification 的构建实现，API 16 以下没有实现（为 null）。
 * */
public class NotificationBuilderHolder {
    static NotificationBuildStrategy impl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanNotificationBuilder();
        } else {
            impl = null;
        }
    }
}
