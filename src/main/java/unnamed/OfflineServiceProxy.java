package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of IOfflineService in the speech process: each call is written to a parcel in the
 * order OfflineServiceStub reads it and sent through the binder.
 */
public class OfflineServiceProxy implements IOfflineService {
    private static final String DESCRIPTOR = "com.evrovan.speech.offlineservice.IOfflineService";
    private final IBinder remote;

    public OfflineServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private interface Writer {
        void write(Parcel data);
    }

    /** Sends one call; returns the string that follows the reply's exception header if asked. */
    private String call(int code, Writer writer, boolean readString) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writer.write(data);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return readString ? reply.readString() : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void start() throws RemoteException {
        call(1, d -> { }, false);
    }

    @Override
    public void stop() throws RemoteException {
        call(2, d -> { }, false);
    }

    @Override
    public void cancel() throws RemoteException {
        call(3, d -> { }, false);
    }

    @Override
    public String getStatus() throws RemoteException {
        return call(4, d -> { }, true);
    }

    @Override
    public void setCallback(IOfflineCallback callback) throws RemoteException {
        call(5, d -> d.writeStrongBinder(callback == null ? null : callback.asBinder()), false);
    }

    @Override
    public void release() throws RemoteException {
        call(6, d -> { }, false);
    }

    @Override
    public void setParameter(String value) throws RemoteException {
        call(7, d -> d.writeString(value), false);
    }
}
