package unnamed;

/** The state part of a package preview, redrawn when that package's download state changes. */
public interface PreviewHelper {
    void refresh();
}
