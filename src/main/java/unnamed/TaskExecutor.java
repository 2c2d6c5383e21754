/*
 * Runs tasks on a shared static pool of 16 core threads and up to 128 threads, with a 128-slot
 * queue that discards the oldest entry when it overflows. A null task is ignored. When the queue
 * is full, the task gets a new thread of its own instead of entering the pool.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static final String TAG = TaskExecutor.class.getSimpleName();
	
	private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(128);
	
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(16, 128, 60, TimeUnit.SECONDS,
			taskQueue, Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

	public static synchronized void execute(Runnable task) {
		if (task == null) {
			return;
		}
		if (taskQueue.remainingCapacity() <= 0) {
			new Thread(task).start();
		} else {
			executor.execute(task);
		}
	}

}
