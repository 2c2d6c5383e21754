/*
 * Resource ids of the default big and small push icons.
 */
package com.evrovan.upd.push;

public final class R$drawable {
    public static int sg_push_default_big_icon=0x7f020000;
    public static int sg_push_default_small_icon=0x7f020001;
}
