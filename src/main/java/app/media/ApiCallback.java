package app.media;

import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the result map of an API call made through a module (return_code, return_msg, ...).
 */
public interface ApiCallback {
    void onResult(Map result) throws RemoteException;

    /** The result map of a face service call (return_code, return_msg, ...). */
    interface Callback {
        void onCallback(Map result);
    }
}
