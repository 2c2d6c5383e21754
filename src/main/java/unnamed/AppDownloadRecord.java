package unnamed;

/**
 * One platform app download on record: its address, package, file, state (2 downloading,
 * 3 paused, 4 finished, as PlatformApkFileDownloader's) and bytes done of the total.
 */
public class AppDownloadRecord {
    public String url;
    public String packageName;
    public String localPath;
    public int state;
    public int downloadedSize;
    public int totalSize;
}
