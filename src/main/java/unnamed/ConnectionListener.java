package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;

/**
 * Listener on a connection. Made for a BackgroundService it answers the network warning (confirm
 * sends the parked requests, cancel drops them); made for an InternetConnection it passes its
 * downloader's progress on to the connection's listeners.
 */
public class ConnectionListener implements ConnectionCallback, TransferObserver {
    private BackgroundService service;
    private InternetConnection connection;

    public ConnectionListener(BackgroundService service) {
        this.service = service;
    }

    public ConnectionListener(InternetConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConfirm() {
        if (service != null) {
            service.processPending();
        }
    }

    @Override
    public void onCancel() {
        if (service != null) {
            service.clearPending();
        }
    }

    @Override
    public void onProgress(TransferProgress progress) {
        if (connection != null) {
            InternetConnection.notifyProgressStatic(connection,
                    new DownloadEvent(connection, progress.getTransferred() + "/" + progress.getTotal()));
        }
    }
}
