package unnamed;

/**
 * Version and range of the handwriting assist data the input method uploads.
 */
public class AssistDataConfig {
    private static final int BASE_VERSION = 1;
    private static int versionOffset = 0;
    private static int range = 1;

    public static int getBaseVersion() {
        return BASE_VERSION;
    }

    public static int getVersionOffset() {
        return versionOffset;
    }

    public static int getRange() {
        return range;
    }
}
