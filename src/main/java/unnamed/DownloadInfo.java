/*
 * Mutable record of one download: URL, local path, start time, byte counts and status. The
 * download thread saves it, and the button listener reads its status to choose an action.
 */
package unnamed;

public class DownloadInfo {
    public String downloadUrl;
    public String localPath;
    public long downloadTime;
    public boolean downloading; //下载中
    public int totalBytes; //文件总大小
    public int currentBytes;//当前文件下载大小
    public int status;//文件状态

    @Override
    public String toString() {
        return "downloadUrl = " + downloadUrl + " localPath = " + localPath +
                " downloadTime = " + downloadTime + " isDownloading = " + downloading
                + " totalBytes = " + totalBytes + " currentBytes = " + currentBytes
                + " status = " + status;
    }
    
    /**
     * Clears every field and sets status to -1, which matches none of the status values the button
     * listener tests.
     */
    public void reset() {
        downloadUrl = null;
        localPath = null;
        downloadTime = 0;
        downloading = false;
        totalBytes = 0;
        currentBytes = 0;
        status = -1;
    }
}
