/*
 * Resource ids of the push notification title and text styles.
 */
package com.evrovan.upd.push;

public final class R$style {
    public static int sg_push_notification_text=0x7f040000;
    public static int sg_push_notification_title=0x7f040001;
}
