/*
 * Carries the byte counts of one transfer to a TransferObserver. Both counts stay 0 until they are
 * set.
 */
package unnamed;

import java.util.EventObject;

/**
 * Progress of one HttpDownloader transfer: bytes written and the response's whole length.
 */
public class TransferProgress extends EventObject {
    private final HttpDownloader downloader;
    /**
     * Bytes written so far; it should not exceed total once total is known.
     */
    private int transferred;
    private int total;

    public TransferProgress(Object source, HttpDownloader downloader) {
        super(source);
        this.downloader = downloader;
    }

    public void setTransferred(int transferred) {
        this.transferred = transferred;
    }

    public int getTransferred() {
        return transferred;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
