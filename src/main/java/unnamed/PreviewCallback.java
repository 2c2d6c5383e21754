package unnamed;

/** Told when the download button of a package's preview is pressed; index is the package's. */
public interface PreviewCallback {
    void onDownload(int index);
}
