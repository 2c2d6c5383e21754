/*
 * Runs a computation on a worker thread and passes the outcome to the main thread. run stores the
 * result or the caught exception, then posts code 2 or 3 for MainThreadHandler.
 */
package unnamed;

public abstract class AsyncJob<T> implements Runnable {

	private T result;

	private Exception error;

	T getResult() {
		return result;
	}

	Exception getError() {
		return error;
	}

	@Override
	public void run() {
		try {
			result = doInBackground();
			AsyncTaskRunner.postMessage(2, this);
		} catch (Exception e) {
			this.error = e;
			AsyncTaskRunner.postMessage(3, this);
		}
	}

	public void onError(Exception e) {
		e.printStackTrace();
	}

	public abstract void onSuccess(T result);

	public abstract T doInBackground();

}
