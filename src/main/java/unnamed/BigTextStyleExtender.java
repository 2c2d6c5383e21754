/*
 * Carries the expanded text that JellyBeanNotificationBuilder hands to setBigTextStyle.
 */
package unnamed;

public class BigTextStyleExtender extends NotificationStyle {
    CharSequence bigText;
}
