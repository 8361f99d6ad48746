package app.wx.face;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

import app.media.ApiCallback;

/**
 * The face service's binder interface (FaceConnectService): face-code requests and face-code
 * reports, each answered through a callback with a result map. The callbacks are plain objects,
 * so only a caller in the service's own VM (all processes of this build share one) gets the
 * service: asInterface gives null for a binder from elsewhere.
 */
public interface FaceService extends IInterface {

    String DESCRIPTOR = "app.wx.face.FaceService";

    void registerCallback(ApiCallback.Callback callback) throws RemoteException;

    void requestFaceCode(Map params, ApiCallback.Callback callback) throws RemoteException;

    void sendFaceCodeReport(Map params, ApiCallback.Callback callback) throws RemoteException;

    abstract class Stub extends Binder implements FaceService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FaceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof FaceService ? (FaceService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
