package app.proxy;

import android.content.Context;
import android.os.RemoteException;

import app.media.ApiCallback;

import java.util.Map;

/**
 * The FaceIdModuleProxy stub answers callApi with SYSTEM_ERROR and refuses every apiName and
 * feature.
 */
public interface OfflineApi {

    void init(Context context);

    void callApi(String apiName, Map data, ApiCallback callback) throws RemoteException;

    boolean isSupported(String apiName);

    void notifyEvent(String event);

    boolean hasFeature(String feature);

    void bind(Object first, Object second);

    void release();

    /** Starts a face-id payment with the merchant's auth info; the module reports to the callback. */
    default void startFaceIdPay(Object authInfo, Object callback) {
    }
}
