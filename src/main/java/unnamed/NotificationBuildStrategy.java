package unnamed;

import android.app.Notification;

/**
 * 由 NotificationBuilder 中的设置生成 Notification 的实现接口。
 *
 * */
interface NotificationBuildStrategy {
    Notification build(NotificationBuilder builder);
}
