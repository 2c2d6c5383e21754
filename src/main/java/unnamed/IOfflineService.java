/*
 * Declares the remote control calls for offline recognition: status query, start, stop, cancel,
 * release, a string parameter, and registering the event callback.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOfflineService extends IInterface {
    String getStatus() throws RemoteException;

    void start() throws RemoteException;

    void setParameter(String value) throws RemoteException;

    void setCallback(IOfflineCallback callback) throws RemoteException;

    void stop() throws RemoteException;

    void cancel() throws RemoteException;

    void release() throws RemoteException;
}
