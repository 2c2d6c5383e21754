package unnamed;

/**
 * The location key the next cloud request carries, taken once and then cleared.
 */
public class LocationConfig {
    private static final LocationConfig INSTANCE = new LocationConfig();
    private String cacheKey;

    public static LocationConfig getInstance() {
        return INSTANCE;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void clearCacheKey() {
        cacheKey = null;
    }
}
