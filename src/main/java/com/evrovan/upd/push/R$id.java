/*
 * Resource ids of the views inside the push notification layouts: the icons, big picture, title,
 * time, content and info.
 */
package com.evrovan.upd.push;

public final class R$id {
    public static int sg_push_big_icon=0x7f050001;
    public static int sg_push_big_pic=0x7f050000;
    public static int sg_push_content=0x7f050004;
    public static int sg_push_info=0x7f050005;
    public static int sg_push_small_icon=0x7f050006;
    public static int sg_push_time=0x7f050003;
    public static int sg_push_title=0x7f050002;
}
