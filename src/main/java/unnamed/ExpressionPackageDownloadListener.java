/*
 * Callbacks through which a caller follows one package download, each carrying the task URL;
 * transfer events come from DownloadTransferListener.
 */
package unnamed;

public interface ExpressionPackageDownloadListener {
    
    public void onDownloadPrepare(String resultURL);
    
    /**
     * Its return value is handed back to the connection from the content-length callback.
     */
    public int onStart(int totalBytes, String resultURL);
    
    public void onProgress(int downloadedBytes, int totalBytes, String resultURL);
    
    public void onError(int downloadedBytes, int totalBytes, String resultURL);
    
    public void onCancel(String resultURL);
    
    public void onPause(int downloadedBytes, int totalBytes, String resultURL);
    
    public void onFinish(int downloadedBytes, int totalBytes, String resultURL);

    public void onDownloadResult(String resultURL, int result);
    
    public void onFail(String resultURL);
}
