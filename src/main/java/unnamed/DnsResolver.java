/*
 * Resolves a host name to address strings by running a HostResolveTask on a one-off single-thread
 * executor and blocking on its Future; a lookup failure comes back as an ExecutionException.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DnsResolver {

	public static String[] resolveHost(String host)
			throws InterruptedException, ExecutionException {
		ExecutorService singleThreadExecutor = Executors
				.newSingleThreadExecutor();
		Future<String[]> submit = singleThreadExecutor.submit(new HostResolveTask(host));
		singleThreadExecutor.shutdownNow();
		String hostAddress[] = submit.get();
		return hostAddress;
	}

}
