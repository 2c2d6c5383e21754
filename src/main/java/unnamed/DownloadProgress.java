/*
 * Byte-count pair for one download, kept per URL by the manager.
 */
package unnamed;

public class DownloadProgress
{
  public int downloadedBytes;
  public int totalBytes;
}
