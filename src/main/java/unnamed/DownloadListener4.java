/*
 * Callbacks for a download's lifecycle, each keyed by the local file path. Progress calls carry
 * current and total sizes; pause, resume and cancel calls carry a reason code.
 */
package unnamed;

public interface DownloadListener4 {

	public void onStatusChanged(String localFilePath, int currentSize);

	public void onProgress(String localFilePath, int currentSize, int totalSize);

	public void onComplete(String localFilePath, int resultCode, int totalSize);

	public void onDownloading(String localFilePath, int currentSize, int totalSize);

	public void onPaused(String localFilePath, int reason, int totalSize);

	public void onResumed(String localFilePath, int reason, int totalSize);

	public void onCancelled(String localFilePath, int reason, int totalSize);

}
