package unnamed;

/** State of the mini browser's title bar: whether the shown title is the loaded page's own. */
public class SettingsManager {

    private static SettingsManager instance;

    private boolean titleUpdated;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public void setTitleUpdated(boolean updated) {
        titleUpdated = updated;
    }
}
