/*
 * Handles the network reply for a CellDictDownloadTask by parsing the text under "res_content"
 * into a WallpaperItem. On success with a parsed code of -1, it stores the thumbnail on the task
 * and posts the task as message 1 to CellDictConstants.handler. Any other success, and every
 * failure, writes a code under "ret_code" and finishes the task's completion with the same Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

/**
 * 网络请求的回调函数
 */
   final class  DownloadResponseCallback implements ResultCallback {
       final CellDictDownloadTask owner;
        DownloadResponseCallback(CellDictDownloadTask task) {
           this.owner = task;
       }
        @Override
        public void onSuccess(ResponseParser parser, Bundle params) {
            WallpaperItem result = (WallpaperItem) parser.parse(params.getString("res_content"));
            if (result != null && result.getCode() == -1) {
                // 获取Thumbnail
                owner.thumbnail = result.getThumbnail();
                Message successMsg = Message.obtain();
                successMsg.what = 1;
                successMsg.obj = owner;
                CellDictConstants.handler.sendMessage(successMsg);
            } else {
                params.putInt("ret_code", -1);
                owner.completion.finish(params);
            }
        }

        @Override
        public void onFailure(ResponseParser parser, Bundle params) {
            WallpaperItem result = (WallpaperItem) parser.parse(params.getString("res_content"));
            int returnCode = 0;
            // A failure body that does not parse reports 102; otherwise the parsed code is passed
            // on.
            if (result == null) {
                returnCode = 102;
            } else {
                returnCode = result.getCode();
            }
            HotwordsLog.logInfo(CellDictConstants.TAG, "errorcode: " + returnCode);
            params.putInt("ret_code", returnCode);
            owner.completion.finish(params);
        }
    }
