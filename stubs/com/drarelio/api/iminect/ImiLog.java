package com.drarelio.api.iminect;

import android.util.Log;

/**
 * Stand-in for the IMI depth-camera SDK's log: lines go to the LogImpl the app sets, else to
 * android.util.Log, under the tag given or "ImiSdk".
 */
public class ImiLog {

    /** Receives the SDK's log lines. */
    public interface LogImpl {
        void d(String tag, String content, Throwable throwable);

        void e(String tag, String content, Throwable throwable);

        void i(String tag, String content, Throwable throwable);

        void v(String tag, String content, Throwable throwable);

        void w(String tag, String content, Throwable throwable);
    }

    private static final String TAG = "ImiSdk";
    private static volatile LogImpl sImpl;

    public static void setLogImpl(LogImpl impl) {
        sImpl = impl;
    }

    public static void d(String content) {
        d(TAG, content);
    }

    public static void d(String tag, String content) {
        LogImpl impl = sImpl;
        if (impl != null) {
            impl.d(tag, content, null);
        } else {
            Log.d(tag, content);
        }
    }

    public static void e(String content) {
        e(TAG, content);
    }

    public static void e(String tag, String content) {
        LogImpl impl = sImpl;
        if (impl != null) {
            impl.e(tag, content, null);
        } else {
            Log.e(tag, content);
        }
    }

    public static void i(String content) {
        i(TAG, content);
    }

    public static void i(String tag, String content) {
        LogImpl impl = sImpl;
        if (impl != null) {
            impl.i(tag, content, null);
        } else {
            Log.i(tag, content);
        }
    }

    public static void w(String content) {
        w(TAG, content);
    }

    public static void w(String tag, String content) {
        LogImpl impl = sImpl;
        if (impl != null) {
            impl.w(tag, content, null);
        } else {
            Log.w(tag, content);
        }
    }
}
