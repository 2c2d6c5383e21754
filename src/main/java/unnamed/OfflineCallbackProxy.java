/*
 * Each callback method becomes one blocking binder transaction with its own code, 1 through 6,
 * carrying the interface token and then its arguments. The shared call helper does all the parcel
 * handling, so each method only says what to write.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of IOfflineCallback in another process: each call is written to a parcel in the
 * order OfflineCallbackStub reads it and sent through the binder.
 */
public class OfflineCallbackProxy implements IOfflineCallback {
    /**
     * The receiving stub checks this token, so it has to match the one that side expects.
     */
    private static final String DESCRIPTOR = "com.evrovan.speech.offlineservice.IOfflineCallback";
    private final IBinder remote;

    public OfflineCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private interface Writer {
        void write(Parcel data);
    }

    private void call(int code, Writer writer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writer.write(data);
            // Flag 0 makes the call wait for the reply; readException then throws any exception
            // the remote side reported.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStart() throws RemoteException {
        call(1, d -> { });
    }

    @Override
    public void onPartialResult(String text, int index) throws RemoteException {
        call(2, d -> {
            d.writeString(text);
            d.writeInt(index);
        });
    }

    @Override
    public void onEnd() throws RemoteException {
        call(3, d -> { });
    }

    @Override
    public void onResult(String text, boolean isLast) throws RemoteException {
        call(4, d -> {
            d.writeString(text);
            // The flag travels as an int, 1 or 0.
            d.writeInt(isLast ? 1 : 0);
        });
    }

    @Override
    public void onError(int code) throws RemoteException {
        call(5, d -> d.writeInt(code));
    }

    @Override
    public void onVolumeChanged(float volume) throws RemoteException {
        call(6, d -> d.writeFloat(volume));
    }
}
