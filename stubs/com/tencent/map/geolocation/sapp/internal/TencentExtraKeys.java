/*
 * Stand-in for com.tencent.map.geolocation.sapp.internal.TencentExtraKeys (Tencent location SDK),
 * which no registry here serves: holds the context and the log callback the app gives the SDK.
 */
package com.tencent.map.geolocation.sapp.internal;

import android.content.Context;

public class TencentExtraKeys {
    private static Context context;
    private static LocationLogCallback logCallback;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    public static void setTencentLogCallback(LocationLogCallback callback) {
        logCallback = callback;
    }

    /** Sends a log line to the app's callback, if it set one. */
    public static void log(int type, String tag, String message, Throwable e) {
        LocationLogCallback callback = logCallback;
        if (callback != null) {
            callback.onLog(type, tag, message, e);
        }
    }
}
