package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

/**
 * Answer to the data-connection warning: on confirm the requests parked while the network was not
 * allowed are sent, on cancel they are dropped.
 */
public class DataListener implements ConnectionCallback {
    private final BackgroundService service;

    public DataListener(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onConfirm() {
        service.processPending();
    }

    @Override
    public void onCancel() {
        service.clearPending();
    }
}
