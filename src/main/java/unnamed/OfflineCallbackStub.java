/*
 * Receives callback events sent across a binder and hands them to the abstract IOfflineCallback
 * methods that a subclass implements. asInterface turns a raw IBinder into a callable callback. It
 * returns the in-process object when one is registered and wraps the binder in an
 * OfflineCallbackProxy otherwise. onTransact checks the descriptor on each parcel, reads the
 * arguments in a fixed order for each code, and writes an empty success reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OfflineCallbackStub extends Binder implements IOfflineCallback {
    public OfflineCallbackStub() {
        // Registering under the descriptor lets queryLocalInterface return this object, so
        // same-process callers bypass parceling.
        attachInterface(this, "com.evrovan.speech.offlineservice.IOfflineCallback");
    }

    public static IOfflineCallback asInterface(IBinder binder) {
        IOfflineCallback callback;
        if (binder == null) {
            callback = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
            // A local interface of some other type still falls through to the proxy.
            callback = local != null && local instanceof IOfflineCallback ? (IOfflineCallback) local : new OfflineCallbackProxy(binder);
        }
        return callback;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            case 1:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
                onStart();
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
                // The sender must write the string before the int, because a parcel is read
                // strictly in order.
                onPartialResult(data.readString(), data.readInt());
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
                onEnd();
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
                // Booleans travel as ints, so any non-zero value reads as true.
                onResult(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                break;
            case 5:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
                onError(data.readInt());
                reply.writeNoException();
                break;
            case 6:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineCallback");
                onVolumeChanged(data.readFloat());
                reply.writeNoException();
                break;
            case 1598968902:
                // Replies with the descriptor only, skipping both the interface check and the
                // exception header.
                reply.writeString("com.evrovan.speech.offlineservice.IOfflineCallback");
                break;
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;
        }
        return handled;
    }
}
