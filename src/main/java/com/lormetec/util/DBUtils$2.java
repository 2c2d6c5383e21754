package com.lormetec.util;

import com.lormetec.database.MytabOperate;

/**
 * Wraps deleteAfter60 so whichever thread receives this Runnable runs it.
 */
class DBUtils$2 implements Runnable {
    private final MytabOperate myTabOperate;

    DBUtils$2(MytabOperate operate) {
        this.myTabOperate = operate;
    }

    @Override
    public void run() {
        this.myTabOperate.deleteAfter60();
    }
}
