package unnamed;

/**
 * Counts of the requests a BackgroundService has run and of those whose work failed.
 */
public class RequestStats {
    public int started;
    public int failed;
}
