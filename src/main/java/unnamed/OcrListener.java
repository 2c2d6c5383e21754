/*
 * Callbacks OcrUploadTask uses to report upload progress, error codes, result text and saved-image
 * path.
 */
package unnamed;

public interface OcrListener {
    public void onProgress(long totalSize, long uploadedSize);

    public void onError(int stateCode);

    public void onResult(String singleLine);
    
    public void onImageSaved(String path);
}
