/*
 * Resource ids of the big-picture and custom push notification layouts.
 */
package com.evrovan.upd.push;

public final class R$layout {
    public static int sg_push_bigpic_notification=0x7f030000;
    public static int sg_push_custom_notifition=0x7f030001;
}
