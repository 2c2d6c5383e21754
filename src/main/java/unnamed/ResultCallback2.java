/*
 * Listener contract handed to resource providers through BaseResourceProvider.setListener.
 */
package unnamed;

public interface ResultCallback2 {

    boolean onPrepare(int responseCode, int contentLength, CharsetType charsetType, String type, boolean fromCache);

    boolean onData(byte[] buffer, int offset, int count);

    void onComplete(int state, int responseCode);
}
