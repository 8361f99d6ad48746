// Stand-in for the client of the device risk-check ("Turing") SDK that the app links in the
// product (not served by any registry here). The SDK asks a risk-control service for a device
// ticket; no such service is reachable here, so a request answers with an error code and no data.
package app.camera.core;

import android.content.Context;

public class TuringClient {
    public static final long ERROR_NOT_INITIALIZED = -1L;
    public static final long ERROR_SERVICE_UNAVAILABLE = -2L;

    public static Context context;

    public static synchronized void init(Context ctx) {
        context = ctx;
    }

    public static void requestTuring(TuringCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onResult(context == null ? ERROR_NOT_INITIALIZED : ERROR_SERVICE_UNAVAILABLE, null);
    }
}
