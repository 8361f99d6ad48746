/*
 * Stand-in for the app's client of Tencent's Turing risk SDK (app.camera.core.TuringClient),
 * which no registry here serves. The SDK makes a device risk token from a server exchange; there
 * is no SDK here, so every request answers, on a worker thread, with ERROR_NO_SDK (or
 * ERROR_NOT_INITIALIZED before init) and no data.
 */
package app.camera.core;

import android.content.Context;

public class TuringClient {

    public static final long ERROR_NOT_INITIALIZED = -1L;
    public static final long ERROR_NO_SDK = -2L;

    private static volatile Context appContext;

    public static void init(Context context) {
        appContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void requestTuring(final TuringCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(appContext == null ? ERROR_NOT_INITIALIZED : ERROR_NO_SDK, null);
            }
        }, "TuringClient").start();
    }
}
