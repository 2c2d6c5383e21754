/*
 * Dispatches incoming binder calls for the offline service: each code is checked against the
 * service descriptor and routed to the matching abstract IOfflineService method. asInterface gives
 * callers the in-process object when the binder is local and an OfflineServiceProxy otherwise.
 * Only getStatus returns data; the other calls reply with just the success header. setCallback
 * rebuilds the caller's callback binder through OfflineCallbackStub.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OfflineServiceStub extends Binder implements IOfflineService {
    public static IOfflineService asInterface(IBinder binder) {
        IOfflineService service;
        if (binder == null) {
            service = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.evrovan.speech.offlineservice.IOfflineService");
            service = local != null && local instanceof IOfflineService ? (IOfflineService) local : new OfflineServiceProxy(binder);
        }
        return service;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            case 1:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                start();
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                stop();
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                cancel();
                reply.writeNoException();
                break;
            case 4:
                {
                    data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                    String status = getStatus();
                    reply.writeNoException();
                    // The reply carries the success header first and then the string, and the
                    // reader must consume them in that order.
                    reply.writeString(status);
                    break;
                }
            case 5:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                // A null binder yields a null callback; otherwise the service gets either the
                // local object or a proxy that sends events back to the caller.
                setCallback(OfflineCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 6:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                release();
                reply.writeNoException();
                break;
            case 7:
                data.enforceInterface("com.evrovan.speech.offlineservice.IOfflineService");
                // The string is passed through exactly as read, including null if the sender wrote
                // null.
                setParameter(data.readString());
                reply.writeNoException();
                break;
            case 1598968902:
                reply.writeString("com.evrovan.speech.offlineservice.IOfflineService");
                break;
            default:
                // Unrecognised codes fall back to Binder's own handling.
                handled = super.onTransact(code, data, reply, flags);
                break;
        }
        return handled;
    }
}
