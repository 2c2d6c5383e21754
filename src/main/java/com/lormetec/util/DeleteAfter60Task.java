/*
 * Runnable holding one MytabOperate; each run calls that instance's deleteAfter60 method.
 */
package com.lormetec.util;

import com.lormetec.database.MytabOperate;

class DeleteAfter60Task implements Runnable {
    private final MytabOperate myTabOperate;

    DeleteAfter60Task(MytabOperate operate) {
        this.myTabOperate = operate;
    }

    @Override
    public void run() {
        this.myTabOperate.deleteAfter60();
    }
}
