/*
 * Callback receiving the number of downloaded files that passed their md5 check.
 */
package unnamed;

public interface DownloadListener3
{
    void onDownloaded(int count);
}
