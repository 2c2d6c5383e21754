/*
 * Callbacks for one app's download and install lifecycle. Every callback gets the package name.
 * onDownloadStart gets only the total size, and the others also get the downloaded size.
 */
package unnamed;

public abstract interface DownloadListener2
{
	
  public abstract void onDownloadStart(String packageName, int totalSize);
  
  public abstract void onDownloadProgress(String packageName, int totalSize, int downloadedSize);
  
  public abstract void onDownloadPaused(String packageName, int totalSize, int downloadedSize);
  
  public abstract void onDownloadCompleted(String packageName, int totalSize, int downloadedSize);
  
  public abstract void onDownloadFailed(String packageName, int totalSize, int downloadedSize);
  
  public abstract void onInstallStart(String packageName, int totalSize, int downloadedSize);
  
  public abstract void onInstallFinished(String packageName, int totalSize, int downloadedSize);
}
