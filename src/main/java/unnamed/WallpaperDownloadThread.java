/*
 * Downloads the wallpaper APK on a background thread into manager.filePath + manager.fileName,
 * resuming at the byte count saved in manager.info when the file still exists. It reads the
 * manager's URL (title), HTTP downloader, info and listener, saves progress back through
 * saveAppInfo and reports to the listener and notifications. After each read the loop checks
 * manager.state, so another thread sets state 3 to pause or 4 to cancel. On normal end status 2 is
 * saved. Failures report status 1, and the finally block closes the stream, the file and the
 * request.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 下载壁纸安装包，支持断点续传
 */
public class WallpaperDownloadThread extends Thread {
    
    /**
     * Shared download controller; this thread reads its fields and also replaces its apkInstaller
     * when the server reports a different package size.
     */
    final UpgradeDownloader manager;
    
    public WallpaperDownloadThread(UpgradeDownloader manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        HttpDownloader hdl = null;
        BufferedRandomAccessFile raf = null;
        InputStream input = null;
        HttpResponse res = null;
        // Status saved into the info at pause (1), cancel (3) or completion (2); it stays -1 until
        // then.
        int status = -1;
        // 检查路径
        File dir = new File(manager.filePath);
        if (!dir.exists()) {
            // If the directory cannot be made, createNewFile below throws IOException and the
            // catch reports failure.
            dir.mkdirs();
        }
        // 已下载文件地址
        File file = new File(manager.filePath + manager.fileName);
        try {
            int downloaded = 0;
            int total = 0;
            hdl = manager.apkInstaller;
            hdl.setUrl(manager.title);
            // Three cases: no saved info starts fresh and truncates any existing file; saved info
            // with the file present resumes at currentBytes; saved info without the file restarts
            // at byte 0 using the saved totalBytes.
            if (manager.isInfoEmpty(manager.title)) {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                if (manager.listener != null) {
                    manager.listener.onProgress(manager.title, 0, 1);
                }
                res = hdl.openRangeConnection(0);
                if (res != null && hdl.getResponseCode() == HttpStatus.SC_OK) {
                    String content = "";
                    if (res.getFirstHeader("Content-Length") != null)  {
                        content = res.getFirstHeader("Content-Length").getValue();
                        // Without a Content-Length header, total stays 0: the file is sized to
                        // zero and the check after the loop that the stream reached total is
                        // skipped.
                        total = Integer.parseInt(content);
                        manager.log("CONTENT_LEN totalBytes = " + total);
                    }
                    manager.log("totalBytes = " + total);
                    raf = new BufferedRandomAccessFile(file, "rw", 10);
                    // Preallocates the file to its full size so that a later seek to any resume
                    // offset stays inside the file.
                    raf.setLength(total);
                    raf.seek(0);
                    // 保存当前下载文件信息
                    manager.saveAppInfo(manager.title, manager.filePath + manager.fileName, 0, true,  total, 0, 0);
                    downloaded = 0;
                } else {
                    if (manager.listener != null) {
                        manager.listener.onStatusChanged(manager.title, 2);
                    }
                    manager.showFinishedNotification(manager.title.hashCode(), 38);
                    return;
                }
            } else if (file.exists()) {
                total = manager.info.totalBytes;
                downloaded = manager.info.currentBytes;
                raf = new BufferedRandomAccessFile(file, "rw", 10);
                raf.seek(downloaded);
                if (manager.listener != null) {
                    manager.listener.onProgress(manager.title, downloaded, total);
                }
                // Requests only the bytes from the resume offset onward, so the Content-Length
                // returned is the remaining size, not the full size.
                res = hdl.openRangeConnection(downloaded);
                // 下载过程中UPDATE包
                if (res != null && res.getFirstHeader("Content-Length") != null)  {
                    String content = res.getFirstHeader("Content-Length").getValue();
                    int interNetBytes = Integer.parseInt(content);
                    // Example: with total 1000 and 400 already saved, an unchanged package answers
                    // with Content-Length 600, and 400 + 600 matches. Any other sum means a
                    // different package, which is downloaded again from byte 0.
                    if (total != interNetBytes + downloaded) {
                        if (raf != null) {
                            raf.close();
                        }
                        manager.log("<-------- NEW PACKAGE --------->");
                        manager.log("mApkInfo.totalBytes = " + manager.info.totalBytes + " ; mApkInfo.currentBytes = " + manager.info.currentBytes
                                + " ; interNetTotalBytes = " + interNetBytes);
                        hdl.abortRequests();
                        // The aborted downloader is replaced both on the manager and in hdl, so
                        // the finally block aborts the new request.
                        manager.apkInstaller = new HttpDownloader(manager.context);
                        hdl = manager.apkInstaller;
                        hdl.setUrl(manager.title);
                        res = hdl.openRangeConnection(0);
                        if (res != null && hdl.getResponseCode() == HttpStatus.SC_OK) {
                            content = res.getFirstHeader("Content-Length").getValue();
                            total = Integer.parseInt(content);
                            // The old partial file is discarded and recreated at the new total
                            // size.
                            file.delete();
                            file.createNewFile();
                            raf = new BufferedRandomAccessFile(file, "rw", 10);
                            raf.setLength(total);
                            raf.seek(0);
                            downloaded = 0;
                            // 保存当前下载文件信息
                            manager.saveAppInfo(manager.info.downloadUrl, manager.info.localPath, 0, manager.info.downloading, total,
                                    0, manager.info.status);
                        } else {
                            if (manager.listener != null) {
                                manager.listener.onStatusChanged(manager.title, 2);
                            }
                            manager.showFinishedNotification(manager.title.hashCode(), 38);
                            return;
                        }
                    }
                }
            } else {
                // The file is gone although info was saved: it is recreated at the saved total and
                // filled from byte 0.
                file.createNewFile();
                raf = new BufferedRandomAccessFile(file, "rw", 10);
                total = manager.info.totalBytes;
                raf.setLength(total);
                raf.seek(0);
                // 保存当前下载文件信息
                manager.saveAppInfo(manager.info.downloadUrl, manager.info.localPath, manager.info.downloadTime, manager.info.downloading, manager.info
                        .totalBytes, 0, 0);
                if (manager.listener != null) {
                    manager.listener.onProgress(manager.title, 0, total);
                }
                res = hdl.openRangeConnection(0);
                downloaded = 0;
            }
            // Shared check for all three branches: only 200 or 206 responses proceed. The fresh
            // branch has already required 200, so this check matters mainly for the resume and
            // missing-file cases.
            if (res == null || (hdl.getResponseCode() != HttpStatus.SC_OK && hdl.getResponseCode() != HttpStatus.SC_PARTIAL_CONTENT)) {
                if (manager.listener != null) {
                    manager.listener.onStatusChanged(manager.title, 2);
                }
                manager.showFinishedNotification(manager.title.hashCode(), 38);
                return;
            }

            manager.log("=========start download===============");
            manager.log("currentBytes:" + downloaded + " totalBytes:" + total);
            // 保存当前下载文件信息
            manager.saveAppInfo(manager.info.downloadUrl, manager.info.localPath, System.currentTimeMillis(), true, total, downloaded, 0);
            if (manager.listener != null) {
                // onComplete is called here, before any bytes are read, with the starting offset
                // and the total.
                manager.listener.onComplete(manager.title, downloaded, total);
            }
            input = res.getEntity().getContent();
            byte[] buffer = new byte[10240];
            long btime = 0;
            // temDown counts the bytes written. downloaded catches up only at each throttled save,
            // so the pause and cancel reports below can lag by up to a second of data.
            int temDown = downloaded;
            int len = 0;
            // state 3：暂停，4：取消
            while ((len = input.read(buffer)) != -1) {
                // state is checked after each read, so a pause or cancel takes effect after at
                // most one more 10240-byte read, and the bytes of that read are not written.
                if (manager.state == 3) {
                    break;
                }
                if (manager.state == 4) {
                    break;
                }
                raf.write(buffer, 0, len);
                temDown += len;
                // Saves progress, notifies the listener and updates the notification at most once
                // per second. Because btime starts at 0, the first chunk always triggers a save.
                if (System.currentTimeMillis() - btime > 1000) {
                    btime = System.currentTimeMillis();
                    // 保存当前下载文件信息
                    manager.saveAppInfo(manager.title, manager.info.localPath, manager.info.downloadTime, manager.info.downloading,
                            manager.info.totalBytes, temDown, manager.info.status);
                    if (manager.listener != null) {
                        manager.log("<------- on downloading ------->");
                        manager.listener.onDownloading(manager.title, temDown, total);
                    }
                    manager.showProgressNotification(manager.title.hashCode(), total, temDown);
                    downloaded = temDown;
                }
            }
            if (manager.state == 3) {
                manager.log("=========pause download===============");
                manager.log("currentBytes:" + downloaded + " totalBytes:" + total);
                status = 1;
                // 保存当前下载文件信息
                manager.saveAppInfo(manager.info.downloadUrl, manager.info.localPath, manager.info.downloadTime, manager.info.downloading, manager.info
                        .totalBytes, manager.info.currentBytes, status);
                if (manager.listener != null) {
                    manager.listener.onPaused(manager.title, downloaded, total);
                }
                manager.cancelNotification(manager.title.hashCode());
            } else if (manager.state == 4){
                manager.log("=========cancel download===============");
                manager.log("currentBytes:" + downloaded + " totalBytes:" + total);
                // Cancel saves status 3, which makes the button listener reset the info and start
                // over on the next click.
                status = 3;
                // 保存当前下载文件信息
                manager.saveAppInfo(manager.info.downloadUrl, manager.info.localPath, manager.info.downloadTime, manager.info.downloading, manager.info
                        .totalBytes, manager.info.currentBytes, status);
                if (manager.listener != null) {
                    manager.listener.onCancelled(manager.title, downloaded, total);
                }
                manager.cancelNotification(manager.title.hashCode());
            } else {
                // Example: total is 5000 but the stream ends after 4200 bytes; the IOException
                // goes to the catch below, which reports failure instead of completion.
                if (total > 0 && temDown < total) {
                    throw new IOException("stream ended before totalBytes");
                }
                manager.log("=========finish download===============");
                manager.log("currentBytes:" + downloaded + " totalBytes:" + total);
                StatisticsData.getInstance(manager.context).oS++;
                manager.reset();
                status = 2;
                // 保存当前下载文件信息
                manager.saveAppInfo(manager.info.downloadUrl, manager.info.localPath, manager.info.downloadTime, false,
                        manager.info.totalBytes, total, status);
                if (manager.listener != null) {
                    // On completion onResumed receives total for both counts.
                    manager.listener.onResumed(manager.title, total, total);
                }
                manager.showFinishedNotification(manager.title.hashCode(), 38);
            }
        } catch (SocketTimeoutException e) {
            // A timeout, any other IO error and any other exception all report status 1 to the
            // listener; they differ only in the code passed to the finished notification.
            e.printStackTrace();
            manager.log("exception : " + e.getMessage());
            if (manager.listener != null) {
                manager.listener.onStatusChanged(manager.title, 1);
            }
            manager.showFinishedNotification(manager.title.hashCode(), 38);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            manager.log("exception : " + e.getMessage());
            if (manager.listener != null) {
                manager.listener.onStatusChanged(manager.title, 1);
            }
            manager.showFinishedNotification(manager.title.hashCode(), 51);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            manager.log("exception : " + e.getMessage());
            if (manager.listener != null) {
                manager.listener.onStatusChanged(manager.title, 1);
            }
            manager.showFinishedNotification(manager.title.hashCode(), 51);
            return;
        } finally {
            // Runs after the early returns above as well. An exception during cleanup is only
            // logged, so a close failure never replaces the outcome already reported.
            try {
                StreamUtil.closeStream(input);
                if (raf != null) {
                    raf.close();
                }
                if (hdl != null) {
                    hdl.abortRequests();
                }
            } catch (Exception ex) {
                manager.log("exception : " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
