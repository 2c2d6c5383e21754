package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

import java.util.ArrayList;

/**
 * Worker thread of the BackgroundService queue for multimedia downloads (types 276..299).
 */
public class ServiceWorker extends QueueWorker {
    public ServiceWorker(BackgroundService service, ArrayList<NetTask> queue, int slot) {
        super(service, queue, slot);
    }
}
