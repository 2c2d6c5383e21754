/*
 * Wraps one getConfig call on the service's config manager in a Runnable, so the config load can
 * be handed to any executor or thread.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.entrance.SogouInputEntranceService;

public class EntranceConfigTask implements Runnable{
    final SogouInputEntranceService service;
    public EntranceConfigTask(SogouInputEntranceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        HotwordsConfigManager.getInstance(service).getConfig();
    }
}
