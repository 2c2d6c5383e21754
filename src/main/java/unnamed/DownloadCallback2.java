/*
 * Receives download events for the virtual recommendation package and mirrors each one into
 * panel.virtualRecoInfo, setting state and progress and then posting message 114 to uiHandler
 * after every change. State 2 is set on prepare and progress, and 3 on finish. State 1 with
 * progress 0 is set on pause, cancel, failure, error, a download result or an oversized start.
 * Failure, error and result callbacks also post 112, and an oversized start posts 113. Apart from
 * onStart, each callback does nothing when virtualRecoInfo is null.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.sogou.zui.Environment;

class DownloadCallback2 implements ExpressionPackageDownloadListener {
    final ExpressionPicPanel panel;

    DownloadCallback2(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public int onStart(int length, String packageName) {
        this.panel.logDebug("onStartDownload");
        // Returns 0 and resets the info when the announced length exceeds
        // Environment.getMaxSize(), and 1 otherwise, so a length equal to the maximum passes.
        if (length > Environment.getMaxSize()) {
            this.panel.virtualRecoInfo.state = 1;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
            this.panel.uiHandler.sendEmptyMessage(113);
            return 0;
        }
        return 1;
    }

    @Override
    public void onDownloadPrepare(String packageName) {
        this.panel.logDebug("onPrepareDownload");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 2;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
        }
    }

    @Override
    public void onPause(int curPos, int progress, String packageName) {
        this.panel.logDebug("onPauseDownload");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 1;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
        }
    }

    @Override
    public void onFinish(int pckFileLen, int convertResult, String packageName) {
        this.panel.logDebug("onFinishDownload");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 3;
            // On finish the cached package info is reloaded and the icon URL is loaded. Message
            // 102 with "virtualreco" is posted only while the grid shows an
            // ExpressionGroupAdapter; it is the same message TabClickListener2 posts on a tab
            // change.
            this.panel.virtualRecoPackage = this.panel.findCachedPackageInfo();
            ImageUtils.loadImage(this.panel.virtualRecoInfo.iconUrl);
            if (this.panel.expressionGridView != null && this.panel.expressionGridView.getAdapter() instanceof ExpressionGroupAdapter) {
                Message message = new Message();
                message.what = 102;
                message.obj = "virtualreco";
                this.panel.uiHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onFail(String packageName) {
        this.panel.logDebug("onFailAdd");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 1;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
            this.panel.uiHandler.sendEmptyMessage(112);
        }
    }

    @Override
    public void onProgress(int curPos, int progress, String packageName) {
        this.panel.logDebug("onDownloading" + curPos);
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 2;
            // Percent done, computed in float math and truncated to int: curPos 512 of 2048 gives
            // 25. With progress 0, the float-to-int cast turns a positive curPos into
            // Integer.MAX_VALUE and a curPos of 0 into 0.
            this.panel.virtualRecoInfo.progress = (int) ((((float) curPos) * 100.0f) / ((float) progress));
            this.panel.uiHandler.sendEmptyMessage(114);
        }
    }

    @Override
    public void onDownloadResult(String packageName, int downloadResult) {
        // Treats every downloadResult value alike, resetting the info exactly as onError does.
        this.panel.logDebug("onDownloadError");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 1;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
            this.panel.uiHandler.sendEmptyMessage(112);
        }
    }

    @Override
    public void onError(int errorType, int resultCode, String packageName) {
        this.panel.logDebug("onDownloadError");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 1;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
            this.panel.uiHandler.sendEmptyMessage(112);
        }
    }

    @Override
    public void onCancel(String packageName) {
        this.panel.logDebug("onCancelDownload");
        if (this.panel.virtualRecoInfo != null) {
            this.panel.virtualRecoInfo.state = 1;
            this.panel.virtualRecoInfo.progress = 0;
            this.panel.uiHandler.sendEmptyMessage(114);
        }
    }
}
