/*
 * Runnable that records one ImageInfo through MytabOperate, keyed by the value of getYuntuUrl.
 * Running it first updates rows matching that path, so repeated runs for an image already stored
 * change existing rows instead of adding new ones.
 */
package com.lormetec.util;

import com.lormetec.constant.ImageInfo;
import com.lormetec.database.MytabOperate;

class InsertLeastImageTask implements Runnable {
    private final MytabOperate myTabOperate;

    private final ImageInfo shareImageInfo;

    InsertLeastImageTask(MytabOperate operate, ImageInfo info) {
        this.myTabOperate = operate;
        this.shareImageInfo = info;
    }

    @Override
    public void run() {
        // insert only when no existing record was updated
        if (this.myTabOperate.updateByPath(this.shareImageInfo.getYuntuUrl()) <= 0) {
            this.myTabOperate.insert(this.shareImageInfo);
        }

    }
}
