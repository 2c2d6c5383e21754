package unnamed;

/**
 * The package downloader of request 37 (task label the package name, url its address) under the
 * names the expression repository calls.
 */
public class Downloader extends ExpressionPackageDownloader {

    public void setListener(ExpressionPackageDownloadListener listener) {
        setExpressionListener(listener);
    }

    /** Downloads started from the chat app's entry count as source 2. */
    public void setFromWeixin(boolean fromWeixin) {
        setSourceType(fromWeixin ? 2 : 0);
    }

    /** A forced download is not counted as a resumed one. */
    public void setForce(boolean force) {
        setResumeEnabled(!force);
    }

    /** The task found again goes on from its partial file, counted as a resumed download. */
    public void resume() {
        setResumeEnabled(true);
    }

    public void cancel() {
        cancelDownload();
    }
}
