package unnamed;

/**
 * Configuration slot of a BackgroundService; the service holds none by default.
 */
public class BackgroundConfig {
}
