package unnamed;

import java.util.EventObject;

/**
 * Progress of a connection's download, as a short message ("written/total").
 */
public class DownloadEvent extends EventObject {
    private final String message;

    public DownloadEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
