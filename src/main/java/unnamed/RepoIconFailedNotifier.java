package unnamed;

/**
 * Posted when an icon could be neither read nor downloaded: the listener clears the column's
 * picture.
 */
class RepoIconFailedNotifier implements Runnable {

    final BitmapCache owner;
    final ImageCallback listener;
    final Integer column;

    RepoIconFailedNotifier(BitmapCache owner, ImageCallback listener, Integer column) {
        this.owner = owner;
        this.listener = listener;
        this.column = column;
    }

    @Override
    public void run() {
        listener.onImageCleared(column);
    }
}
