/*
 * Is the client side of a binder interface: each call obtains a parcel, writes its arguments in a
 * fixed order and sends them under its own transaction code (1 for prewarm, 2 for endSession, 3
 * for open). The remote side must read fields in the same order and under the same code, so
 * reordering or adding writes breaks the calls.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class SessionServiceProxy extends RemoteProxy implements SessionService {

    public SessionServiceProxy(IBinder remote, String descriptor, byte flags) {
        super(remote, descriptor, flags);
    }

    @Override
    public final void endSession(LoaderInfo loaderInfo, String surfacePackageId) {
        Parcel obtain = obtainParcel();
        ParcelHelper.writeInterface(obtain, loaderInfo);
        obtain.writeString(surfacePackageId);
        // Code 2; the loader interface goes before the surface id, and the remote side reads them
        // in that order.
        sendTransaction(2, obtain);
    }

    @Override
    public final void open(LoaderInfo loaderInfo, String appPackageName, String surfacePackageId, Bundle opSettings, boolean isAdPlayable, OpenCallback callback) {
        Parcel obtain = obtainParcel();
        ParcelHelper.writeInterface(obtain, loaderInfo);
        obtain.writeString(appPackageName);
        obtain.writeString(surfacePackageId);
        ParcelHelper.writeParcelable(obtain, opSettings);
        // The boolean goes on the wire as an int, 1 for true and 0 for false.
        obtain.writeInt(isAdPlayable ? 1 : 0);
        ParcelHelper.writeInterface(obtain, callback);
        sendTransaction(3, obtain);
    }

    @Override
    public final void prewarm(LoaderInfo loaderInfo, List encryptedParcelables, SessionInfoListener sessionInfoListener) {
        Parcel obtain = obtainParcel();
        ParcelHelper.writeInterface(obtain, loaderInfo);
        obtain.writeTypedList(encryptedParcelables);
        ParcelHelper.writeInterface(obtain, sessionInfoListener);
        // Code 1; the typed list is written between the two interfaces.
        sendTransaction(1, obtain);
    }
}
