/*
 * Applies upload-task events to OcrManager's state and forwards each event to its OcrEventListener
 * when one is set. Progress and saved-image events mark the manager busy, while results and errors
 * clear it.
 */
package unnamed;

class OcrResultHandler2 implements OcrListener {
	final OcrManager manager;

	OcrResultHandler2(OcrManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(long current, long total) {
		manager.busy = true;
		if (manager.resultListener != null) {
			manager.resultListener.onProgress(current, total);
		}
	}

	@Override
	public void onResult(String result) {
		manager.log("=======onResult=======result=" + result);
		manager.busy = false;
		// The builder is emptied first, so it holds only the latest result.
		manager.resultBuilder.setLength(0);
		manager.resultBuilder.append(result);
		if (manager.resultListener != null) {
			manager.resultListener.onResult(manager.getResultText());
		}
	}

	@Override
	public void onImageSaved(String path) {
		manager.busy = true;
		manager.lastResult = path;
		if (manager.resultListener != null) {
			manager.resultListener.onPartialResult(path);
		}
	}

	@Override
	public void onError(int errorCode) {
		manager.busy = false;
		if (manager.resultListener != null) {
			manager.resultListener.onStatusChanged(errorCode);
		}
		// The listener is notified before statusCode changes, so getStatusCode read inside
		// onStatusChanged still returns the previous code.
		manager.statusCode = errorCode;
	}

}
