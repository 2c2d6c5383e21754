/*
 * Holds the single OCR session for the app. startRecognition stores the image path and crop, then
 * startTask builds or reuses one OcrUploadTask, wraps it in a NetTask and queues it on
 * BackgroundService. OcrResultHandler2 receives the task's callbacks, updates busy, lastResult,
 * resultBuilder and statusCode here and forwards them to the registered OcrEventListener. retry
 * requeues the task with the last saved image path, and resetAll cancels the task and clears all
 * of this state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.evrovan.ocrplugin.CameraActivity;
import com.sohu.inputmethod.internet.BackgroundService;

public class OcrManager {
	private static OcrManager instance;
	private CameraActivity cameraActivity;

	private OcrManager(Context context) {
		this.appContext = context;
	}

	public void setCameraActivity(CameraActivity cameraActivity) {
		this.cameraActivity = cameraActivity;
	}

	public String getResultText() {
		return resultBuilder.toString();
	}

	public String getLastResult() {
		return lastResult;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * The first context is kept for the instance's lifetime; clearInstance lets the next call
	 * build a new instance.
	 */
	public static OcrManager getInstance(Context context) {
		if (instance == null) {
			instance = new OcrManager(context);
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public void setSingleShot(boolean singleShot) {
		this.singleShot = singleShot;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public void setResultListener(OcrEventListener listener) {
		this.resultListener = listener;
	}

	public void resetAll() {
		log("==========restAll============");
		cancelRecognition();
		statusCode = 200;
		cropRect = null;
		ocrTask = null;
		busy = false;
		lastResult = null;
		if (resultBuilder != null) {
			resultBuilder.setLength(0);
		}
	}

	public void startRecognition(String path, Rect rect) {
		this.cropRect = rect;
		this.dataPath = path;
		startTask(null);
	}

	public void cancelRecognition() {
		if (ocrTask != null) {
			ocrTask.cancel();
		}
	}

	public void retry() {
		startTask(lastResult);
	}

	private void startTask(String savedPath) {
		try {
			// The task is created once and reconfigured on each start, so crop, quality flag,
			// saved path and callback come from the latest call. dataPath takes effect only when
			// the task is built, which happens again after resetAll sets it to null.
			if (ocrTask == null) {
				ocrTask = new OcrUploadTask(appContext, dataPath, resultCallback);
			}
			ocrTask.setCropRect(cropRect);
			ocrTask.setHighQuality(singleShot);
			ocrTask.setSavedPath(savedPath);
			ocrTask.setCallback(resultCallback);
			NetTask task = NetTaskFactory.createTask(101, null, null, null, ocrTask, null, false);
			task.activate(true);
			if (cameraActivity != null) {
				BackgroundService.getInstance(appContext).updateState(true, cameraActivity);
			}
			// When indexOfInQueue finds the task, cancelOcr runs before it is added again; either
			// way the task is queued.
			if (BackgroundService.getInstance(appContext).indexOfInQueue(task, 14) == -1) {
				BackgroundService.getInstance(appContext).addRequest(task);
			} else {
				BackgroundService.getInstance(appContext).cancelOcr();
				BackgroundService.getInstance(appContext).addRequest(task);
			}
			// busy is set only after queueing succeeds; an exception leaves it unchanged.
			busy = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void log(String msg) {
	}

	/**
	 * 200 is both the initial and the reset value; onError overwrites it with the reported code.
	 */
	int statusCode = 200;

	private Context appContext;

	private Rect cropRect;

	private OcrUploadTask ocrTask;

	/**
	 * Path of the last image reported through onImageSaved; retry passes it on as the saved path.
	 */
	String lastResult;

	boolean busy = false;

	StringBuilder resultBuilder = new StringBuilder();

	private String dataPath;

	private boolean singleShot = false;

	private OcrListener resultCallback = new OcrResultHandler2(this);

	OcrEventListener resultListener;
}
