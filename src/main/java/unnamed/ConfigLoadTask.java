/*
 * Runnable that, when run on a background thread, makes the owning manager load and refresh its
 * config.
 */
package unnamed;

class ConfigLoadTask implements Runnable {
    final HotwordsConfigManager owner;

    ConfigLoadTask(HotwordsConfigManager hotwordsConfigManager) {
        owner = hotwordsConfigManager;
    }

    @Override
    public void run() {
        owner.getConfig();
    }
}
