/*
 * Declares the events a remote recognition service sends back to its client, from start and volume
 * through partial and final text to errors and end.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOfflineCallback extends IInterface {
    void onStart() throws RemoteException;

    void onVolumeChanged(float volume) throws RemoteException;

    void onError(int code) throws RemoteException;

    void onPartialResult(String text, int index) throws RemoteException;

    void onResult(String text, boolean isLast) throws RemoteException;

    void onEnd() throws RemoteException;
}
