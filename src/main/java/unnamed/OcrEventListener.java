/*
 * Receives OCR status codes, upload progress, final text and saved-image paths from OcrManager.
 */
package unnamed;

public interface OcrEventListener {

	public void onStatusChanged(int status);

	public void onProgress(long receivedCount, long totalCount);

	public void onResult(String result);

	public void onPartialResult(String path);

}
