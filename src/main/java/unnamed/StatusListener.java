package unnamed;

/**
 * Status listener an InternetConnection hands to its HttpDownloader, which keeps it.
 */
public interface StatusListener {
}
