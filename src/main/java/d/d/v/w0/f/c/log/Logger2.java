/*
 * Routes every log call through one replaceable static LogListener, which by default forwards to
 * android.util.Log. Each static method reads the listener into a local once, skips logging when it
 * is null, and forwards to the matching d, i or e call. Methods without a tag parameter use the
 * static TAG field.
 */
package d.d.v.w0.f.c.log;

import android.util.Log;

import iot.state.callback.LogListener;

public class Logger2 {
    /**
     * TAG is public and mutable, so a change affects every later error, debug and errorThrowable
     * call.
     */
    public static String TAG = "WxIoT";
    // Default listener writes to android.util.Log; setListener may replace or clear it.
    public static LogListener listener = new LogListener() {
        @Override
        public void d(String tag, String content) {
            Log.d(tag, content);
        }

        @Override
        public void e(String tag, String content) {
            Log.e(tag, content);
        }

        @Override
        public void i(String tag, String content) {
            Log.i(tag, content);
        }

        @Override
        public void e(String tag, String content, Throwable throwable) {
            Log.e(tag, content, throwable);
        }
    };

    /**
     * Passing null silences all logging, because each method checks for null before forwarding.
     * The default anonymous instance is not kept anywhere else, so restoring it means supplying a
     * new listener.
     */
    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void error(String content) {
        // Copying the field into a local means a setListener(null) between the null check and the
        // call cannot cause a NullPointerException here.
        LogListener current = listener;
        if (current != null) {
            current.e(TAG, content);
        }
    }

    public static void info(String tag, String content) {
        LogListener current = listener;
        if (current != null) {
            current.i(tag, content);
        }
    }

    public static void debug(String content) {
        LogListener current = listener;
        if (current != null) {
            current.d(TAG, content);
        }
    }

    public static void errorTagged(String tag, String content) {
        LogListener current = listener;
        if (current != null) {
            current.e(tag, content);
        }
    }

    public static void debugTagged(String tag, String content) {
        LogListener current = listener;
        if (current != null) {
            current.d(tag, content);
        }
    }

    /**
     * Uses the default TAG; errorWithThrowable below lets the caller choose the tag.
     */
    public static void errorThrowable(String content, Throwable throwable) {
        LogListener current = listener;
        if (current != null) {
            current.e(TAG, content, throwable);
        }
    }
    
    public static void errorWithThrowable(String tag, String content, Throwable throwable) {
        LogListener current = listener;
        if (current != null) {
            current.e(tag, content, throwable);
        }
    }
}
