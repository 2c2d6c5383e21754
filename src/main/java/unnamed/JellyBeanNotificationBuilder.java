/*
 * Turns the settings gathered in a NotificationBuilder into a platform Notification. It copies the
 * builder's fields into a NativeNotificationBuilder, adds each action, applies the one style that
 * matches the builder's style subclass, and then builds.
 */
package unnamed;

import android.app.Notification;

class JellyBeanNotificationBuilder implements NotificationBuildStrategy {
    @Override
    public Notification build(NotificationBuilder builder) {
        // Arguments are positional and must match NativeNotificationBuilder's constructor order;
        // several neighbouring parameters share a type, so a swap would still compile.
        NativeNotificationBuilder nbuilder = new NativeNotificationBuilder(builder.context,
                builder.notification, builder.contentTitle, builder.contentText,
                builder.contentInfo,builder.contentView,builder.number,
                builder.contentIntent,builder.fullScreenIntent,builder.largeIcon,builder.progressMax,
                builder.progress,builder.indeterminate,builder.usesChronometer,
                builder.priority,builder.subText);
        // Actions are added in list order; an empty list adds none.
        for (NotificationAction action : builder.actions) {
            nbuilder.addAction(action.icon, action.title,action.contentIntent);
        }

        // Style subclasses other than these three are ignored, which leaves the notification
        // unstyled.
        if (builder.style != null) {
            if(builder.style instanceof BigTextStyleExtender){
                BigTextStyleExtender style = (BigTextStyleExtender)builder.style;
                nbuilder.setBigTextStyle(style.title,style.showSummary,style.summary,style.bigText);
            }else if(builder.style instanceof InboxStyleExtender){
                InboxStyleExtender style = (InboxStyleExtender)builder.style;
                nbuilder.setInboxStyle(style.title,style.showSummary,style.summary,style.lines);
            }else if(builder.style instanceof BigPictureStyleExtender){
                BigPictureStyleExtender style = (BigPictureStyleExtender)builder.style;
                nbuilder.setBigPictureStyle(style.title,style.showSummary,style.summary,style.bigPicture,
                        style.largeIcon,style.showLargeIcon);
            }
        }

        // Built last, because each style call attaches its style object to the native builder.
        return nbuilder.build();
    }
}
