/*
 * Carries transfer events from the connection to the downloader and to its optional
 * ExpressionPackageDownloadListener. Each callback first stores the byte counts in the
 * downloader's shared fields. It then forwards the event with the task URL when a listener is set.
 * On completion it runs finishDownload; only when that succeeds does it bump statistics counters
 * and the dictionary version and flag expressions for reload. On cancel it deletes the partial
 * .sge.temp file.
 */
package unnamed;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.io.File;

class DownloadTransferListener implements ProgressListener {
    
    final ExpressionPackageDownloader owner;
    
    DownloadTransferListener(ExpressionPackageDownloader downloader)
    {
        owner = downloader;
    }

    @Override
    public void onProgress(int bytesRead, int bytesTotal) {
        owner.downloadedBytes = bytesRead;
        owner.totalBytes = bytesTotal;
        // The cast to double yields a fraction: 300 of 1000 bytes gives 0.3 rather than 0.
        double currentPercent = (double) bytesRead / bytesTotal;
        // Forwards progress only when it grew by more than five percentage points since the last
        // report, or when ten seconds have passed. For example, with 0.30 last reported, 0.34
        // within ten seconds sends nothing. A later 0.36 is sent and becomes the new progress.
        if (currentPercent > owner.progress + 0.05
                || System.currentTimeMillis() - owner.lastProgressTime > 1000 * 10) {
            if(owner.expressionListener != null)
            {
                owner.expressionListener.onProgress(bytesRead, bytesTotal, owner.downloadTask.getUrl());
            }
            owner.progress = (double) bytesRead / bytesTotal;
            owner.lastProgressTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onComplete(int bytesWritten, int bytesTotal) {
    	owner.log("onFinishTransfer" + "   mExpressionPackageDownloadListener != null=" + (owner.expressionListener != null));
        owner.downloadedBytes = bytesWritten;
        owner.totalBytes = bytesTotal;

        // finishDownload renames, unzips and registers the package, and its boolean decides
        // between the success reporting below and onFail.
        if (owner.finishDownload())
        {
            //下载成功之后的上报(没下完的也不上报)
        	StatisticsData.getInstance(owner.context).expressionDownloadCount++;
            if (owner.resumeEnabled)
            {
            	StatisticsData.getInstance(owner.context).expressionResumeDownloadCount++;
            }
            if (owner.isRetry)
            {
            	StatisticsData.getInstance(owner.context).expressionRetryDownloadCount++;
            }
            if (owner.sourceType == 1)
            {
            	StatisticsData.getInstance(owner.context).expressionDownloadSource1Count++;
            }
            if (owner.sourceType == 2)
            {
            	StatisticsData.getInstance(owner.context).expressionDownloadSource2Count++;
            }
            
            // Runs only after a successful unpack, so a failed download leaves the stored version
            // and reload flag untouched.
            int oldVersion = SettingManager.getInstance(owner.context).getDictVersion();
            SettingManager.getInstance(owner.context).setDictVersion(oldVersion + 1);
            
            SettingManager.getInstance(owner.context).setExpressionReload(true);

            if(owner.expressionListener != null) {
                owner.expressionListener.onFinish(bytesWritten, bytesTotal,
                        owner.downloadTask.getUrl());
            }

        } else if (owner.expressionListener != null) {
            owner.expressionListener.onFail(owner.downloadTask.getUrl());
        }
    }

    @Override
    public int onContentLength(int contentLength) {
        owner.log("onStartTransfer" + "   mExpressionPackageDownloadListener != null=" + (owner.expressionListener != null));
        owner.totalBytes = contentLength;
        if (owner.expressionListener != null) {
            // The listener's return value goes straight back to the connection; with no listener
            // the result is 1.
            return owner.expressionListener.onStart(contentLength, owner.downloadTask.getUrl());
        }
        return 1;
    }

    @Override
    public void onStart() {
        owner.log("onPrepareTransfer" + "   mExpressionPackageDownloadListener != null=" + (owner.expressionListener != null));
    }

    @Override
    public void onCancel() {
        owner.log("onCancelTransfer" + "   mExpressionPackageDownloadListener != null=" + (owner.expressionListener != null));

        if (owner.expressionListener != null) {
            owner.expressionListener.onCancel(owner.downloadTask.getUrl());
        }

        // Builds the same localPackPath + label + ".sge.temp" path that downloadFile writes, so
        // the partial file of a cancelled download is removed.
        File file = new File(owner.localPackPath + owner.downloadTask.getLabel() + ".sge.temp");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onIncomplete(int bytesWritten, int bytesTotal) {
        owner.log("onErrorTransfer" + "   mExpressionPackageDownloadListener != null=" + (owner.expressionListener != null));
        // Unlike onCancel, onIncomplete and onPause only record counts and notify; the temp file
        // is kept.
        owner.downloadedBytes = bytesWritten;
        owner.totalBytes = bytesTotal;

        if (owner.expressionListener != null) {
            owner.expressionListener.onError(bytesWritten, bytesTotal, owner.downloadTask.getUrl());
        }
    }

    @Override
    public void onPause(int bytesWritten, int bytesTotal) {
        owner.log("onPauseTransfer" + "   mExpressionPackageDownloadListener != null=" + (owner.expressionListener != null));
        owner.downloadedBytes = bytesWritten;
        owner.totalBytes = bytesTotal;

        if (owner.expressionListener != null) {
            owner.expressionListener.onPause(bytesWritten, bytesTotal, owner.downloadTask.getUrl());
        }
    }
}
