/*
 * Background task that gets the UserDictStore for the receiver's context, clears its cache and
 * then rebuilds it. The order makes the rebuild start from an empty cache.
 */
package unnamed;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;

public class DictCacheCleanupTask implements Runnable{
	final AutoUpgradeReceiver receiver;

	public DictCacheCleanupTask(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
				UserDictStore dictStore = UserDictStore
						.getInstance(AutoUpgradeReceiver.getContext(receiver));
				dictStore.clearCache();
				dictStore.rebuild();
			}
}
