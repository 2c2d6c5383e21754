/*
 * Runs BitmapUtils2.downloadToFile from sourcePath to targetPath on whatever thread executes it.
 * The result is discarded.
 */
package unnamed;

class CopyFileRunnable implements Runnable {
    final ExpressionPicPanel host;
    final String sourcePath;
    final String targetPath;

    CopyFileRunnable(ExpressionPicPanel panel, String src, String dst) {
        this.host = panel;
        this.sourcePath = src;
        this.targetPath = dst;
    }

    @Override // java.lang.Runnable
    public void run() {
        BitmapUtils2.downloadToFile(this.sourcePath, this.targetPath);
    }
}
