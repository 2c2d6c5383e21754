/*
 * Selects which image layout PushNotifier2 builds; the download tasks branch on it.
 */
package unnamed;

enum NotificationStyle2 {
	NOTIFICATION_BIG_PIC, NOTIFICATION_BIG_TEXT, NOTIFICATION_CUSTOM, NOTIFICATION_NORMAL;
}
