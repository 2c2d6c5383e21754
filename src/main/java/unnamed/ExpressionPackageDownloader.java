/*
 * Downloads one expression package for a NetTask and installs it. onPrepare stores the task, and
 * onWork runs downloadFile. downloadFile registers a DownloadTransferListener with the connection
 * and writes <label>.sge.temp under the pack path. That listener later calls finishDownload, which
 * renames the file to .sge, unzips it into the expression cache, adds a timestamp suffix to the
 * unpacked entry and registers it. The progress fields are shared state written by the listener
 * and read through getProgressPercent.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.client.HttpClient;

public class ExpressionPackageDownloader implements TaskCallback
{
    
    Context context;
    
    /**
     * Set by setDownloadTask or onPrepare, and read for its URL and label by downloadFile,
     * finishDownload and the listener, so it must be set before a download starts.
     */
    NetTask downloadTask;
    
    boolean isRetry = false;
    boolean resumeEnabled = false;
    int sourceType = 0;
        
    private InternetConnection connection;
    
    String localPackPath = "";
    private String cachePath = "";
    
    /**
     * Fraction of the last forwarded progress event, from 0 to 1, updated by the listener's
     * throttled onProgress.
     */
    double progress;
    
    /**
     * Time in milliseconds of the last forwarded progress event. Starting at 0 makes the
     * ten-second check pass on the first event, so that event is always forwarded.
     */
    long lastProgressTime = 0;

    int totalBytes;

    int downloadedBytes;

    private ProgressListener transferCallback;

    ExpressionPackageDownloadListener expressionListener;
    
    public ExpressionPackageDownloader() {
        context = SogouAppApplication.mAppContxet;
        connection = new InternetConnection(context, com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_REPO_CACHED_PATH);
        localPackPath = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_PACK_CACHED_PATH;
        cachePath = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_CACHED_PATH;
    }

    public void setDownloadTask(NetTask netTask) {
        downloadTask = netTask;
    }

    private void createTransferCallback() {
        transferCallback = new DownloadTransferListener(this);
    }

    private int downloadFile()
    {
        log("downloadFile");

        int result = 0;
        // Creates a fresh listener on each call and adds it as an observer of the connection.
        createTransferCallback();
        connection.addObserver(transferCallback);

        if (expressionListener != null) {
            expressionListener.onDownloadPrepare(downloadTask.getUrl());
        }

       String resultURL = downloadTask.getUrl();
       String fileName = downloadTask.getLabel();
       
       log("resultURL=========================" + resultURL);
       log("fileName=========================" + fileName);
       log("mLocalExpressionPackPath=========" + localPackPath);
        
        // Makes sure the pack directory exists before the temp file path is used.
        FileOperator.createDirectory(localPackPath, false, false);
        String path = localPackPath + fileName + ".sge.temp";

        // With a null URL nothing is downloaded and 0 is returned, which onWork still forwards as
        // a result.
        if (resultURL != null)
        {

            File file = new File(path);
            // When a partial temp file exists, timeouts are enabled and its size from available()
            // is passed to setTimeout. If the file cannot be opened, timeouts are turned off for
            // this download.
            if (file.exists())
            {
                FileInputStream fileInputStream = null;
                connection.setUseTimeout(true);
                try {
                    fileInputStream = new FileInputStream(file);
                    int startPosition = fileInputStream.available();
                    connection.setTimeout(startPosition);
                } catch (Exception e) {
                    connection.setUseTimeout(false);
                } finally {
                    StreamUtil.closeStream(fileInputStream);
                }
            }

            log("start breakDownloadFile");
            result = connection.downloadFileWithCallback(resultURL, path, downloadTask);
            log("==result=" + result);
        }
        return result;
    }
    
    public void cancelDownload() {
        log("cancelDownload");
        if (downloadTask != null) {
            // cancelDownload adds status 1 and pauseDownload adds status 4 to the task; both do
            // nothing when no task is set.
            downloadTask.addStatus(1);
        }
    }
    
    public void pauseDownload() {
        if (downloadTask != null)
        {
            downloadTask.addStatus(4);
        }
    }

    /**
     * 解压缩文件
     */
    final boolean finishDownload() {
        // Returns true only when the rename to .sge, the unzip and the timestamp rename all
        // succeed. For example, label "abc" at time t unpacks to cachePath + "abc", is renamed to
        // cachePath + "abc_t", and "abc_t" is then registered.
        boolean isSucced = false;
        
        // 去掉.sge.temp，命名为.sge
        String fileName = downloadTask.getLabel();
        String resultURL = downloadTask.getUrl(); 
        String timestamp = Long.toString(System.currentTimeMillis());
        String filePath = localPackPath + fileName + ".sge.temp";  //$NON-NLS-1$
        String sgePath = localPackPath + fileName + ".sge";  //$NON-NLS-1$
        // The unzip target and the final entry share the cache directory; later steps treat
        // cachePath + label as what the unzip produced.
        String tempPath = cachePath;
        String targetPath = cachePath;
        String finalPath = cachePath + fileName;
        String finalPathWithTimeStamp = cachePath + fileName + "_" + timestamp;
        
        log("sourcePathTemp========================" + filePath);
        log("sourcePath============================" + sgePath);
        log("sourcePathTemp exist========================" + new File(filePath).exists());
        log("targetPath============================" + targetPath);
        log("targetFilePathTemp============================" + finalPath);
        log("targetFilePath============================" + finalPathWithTimeStamp);
        
        boolean rename = FileOperator.renameFile(filePath, sgePath);
        
        log("=========rename=" + rename);
        if (rename) 
        {
            log("loadExpression");
            isSucced = ZipExtractor.unzip(sgePath, tempPath);
            
            // On unzip failure, both the partial entry and the .sge archive are removed, so
            // nothing half-installed stays behind.
            if (!isSucced)
            {
                File file = new File(finalPath);
                FileOperator.deleteFile(file);
                File sgeFile = new File(sgePath);
                if (sgeFile.exists()){
                    sgeFile.delete();
                }
            }
            else
            {
                //解压缩成功之后删除原文件

                //增加timestamp作为后缀
                boolean success = FileOperator.renameFile(finalPath, finalPathWithTimeStamp);
                
                // If the timestamp rename fails, both names are deleted and the result becomes
                // false, so no package is registered.
                if(!success)
                {
                    File file = new File(finalPath);
                    if (file.exists()){
                        file.delete();
                    }
                    
                    File file2 = new File(finalPathWithTimeStamp);
                    if (file2.exists()){
                        file2.delete();
                    }
                    isSucced = false;
                }
                
                // Once the unzip has succeeded, the .sge archive is deleted whether or not the
                // rename worked.
                File file = new File(sgePath);
                if (file.exists())
                    file.delete();
                
                if (success)
                    moveFile(tempPath, fileName + "_" + timestamp);
            }
        }
        else 
        {
            // When the first rename fails, the temp file is deleted, so a later downloadFile finds
            // no partial file.
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
        return isSucced;
    }
    
    private void moveFile(final String resultURL, final String timestamp)
    {
       // The first argument is the cache directory and the second the label_timestamp entry name.
       ImageUtils.addExpressionPackage(resultURL, timestamp, 0, context);
    }


    public void setExpressionListener(
            ExpressionPackageDownloadListener expressionPackageDownloadListener) {

        expressionListener = expressionPackageDownloadListener;
    }

    public void setResumeEnabled(boolean b) {

        resumeEnabled = b;

    }

    public void setSourceType(int sourcesType) {

        sourceType = sourcesType;

    }
    
    void log(String msg) {
    }

    public int getProgressPercent() {
        // Truncates toward zero, so progress 0.368 gives 36.
        return (int) (progress * 100);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask netTask) {
        int result = downloadFile();
        log("on work   result=" + result);
        // Only results 25, 0 and 63 reach onDownloadResult; any other value produces no such call.
        if(result == 25 || result == 0 || result == 63) {
            if(expressionListener != null)
            {
                expressionListener.onDownloadResult(netTask.getUrl(), result);
            }
        }
    }


    @Override
    public void onFinish(HttpClient httpClient, NetTask netTask) {
    }


    @Override
    public void onCancel(HttpClient httpClient, NetTask netTask) {
    }


    @Override
    public void onError(HttpClient httpClient, NetTask netTask) {
    }


    @Override
    public boolean isOK() {
        // Always reports true; the other TaskCallback hooks in this class are empty.
        return true;
    }


    @Override
    public void onSwitchToBackground(NetTask netTask) {
    }


    @Override
    public void onSwitchToForeground(NetTask netTask) {
    }


    @Override
    public void onPrepare(HttpClient httpClient, NetTask netTask) {
        // Stores the task handed over by the runner, replacing any task set through
        // setDownloadTask.
        downloadTask = netTask;
    }


    @Override
    public void setForegroundWindowListener(ForegroundListener foregroundListener) {
    }
    
}
