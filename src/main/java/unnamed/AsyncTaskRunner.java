/*
 * Submits AsyncJob work to a shared cached thread pool and relays completion messages to a handler
 * bound to the main looper, which dispatches on the message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTaskRunner {

	static Handler mainHandler = new MainThreadHandler(Looper.getMainLooper()); //handler for main thread

	static ExecutorService executor = Executors.newCachedThreadPool(new AsyncThreadFactory()); //thread pool for all async thread

	public static <T> Future<?> submit(final AsyncJob<T> job) {
		return executor.submit(job);
	}

	/**
	 * The message comes from the handler's pool, so what and obj are delivered to
	 * MainThreadHandler on the main thread.
	 */
	static void postMessage(int what, Runnable obj) {
		Message msg = mainHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}

}
