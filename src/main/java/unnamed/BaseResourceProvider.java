/*
 * Holds a provider's listener and a lock-guarded state int; state starts at -1 and the constructor
 * sets it to 0 through the overridable setState.
 */
package unnamed;

public abstract class BaseResourceProvider implements ResourceProvider {

    private final Object lock = new Object();
    private int state = -1;

    protected ResultCallback2 listener;

    protected BaseResourceProvider() {
        setState(0);
    }

    protected void setState(int state) {
        Logger2.debug("BaseNetResourceProvider", "setState: " + state);
        synchronized (lock) {
            this.state = state;
        }
    }

    public void setListener(ResultCallback2 listener) {
        this.listener = listener;
    }
}
