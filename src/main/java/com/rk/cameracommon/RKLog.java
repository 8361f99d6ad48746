/*
 * Sends log messages to android.util.Log and, when one is set, to a single static RKLogListener. d
 * and v are gated by bDebug: while it is false they return 0 and neither log nor notify the
 * listener. e, i and w always do both. The listener is called before Log, with level numbers equal
 * to Log's priorities. The flag and the listener are static and shared by the whole process.
 */
package com.rk.cameracommon;

import android.util.Log;

public class RKLog {

    /**
     * False by default, so debug and verbose output stays silent until setDebug(true).
     */
    public static boolean bDebug = false;
    public static RKLogListener mRKLogListener;
    /**
     * Same value as Log.VERBOSE, in line with the constants below.
     */
    public static final int VERBOSE = 2;

    /**
     * Priority constant, same value as Log.DEBUG.
     */
    public static final int DEBUG = 3;

    /**
     * Priority constant, same value as Log.INFO.
     */
    public static final int INFO = 4;

    /**
     * Priority constant, same value as Log.WARN.
     */
    public static final int WARN = 5;

    /**
     * Priority constant, same value as Log.ERROR.
     */
    public static final int ERROR = 6;

    public static void setDebug(boolean debug) {
        bDebug = debug;
    }

    /**
     * set RKLogListener callback
     */
    public static void setRKLogListener(RKLogListener logListener) {
        mRKLogListener = logListener;
    }

    /**
     * Returns Log.d's result when debug is on, and 0 when the message is dropped.
     */
    public static int d(String tag, String msg) {
        if (bDebug) {
            if (mRKLogListener != null) {
                mRKLogListener.onLog(DEBUG, tag, msg);
            }
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Not gated by bDebug, so errors reach both the listener and Log even with debug off.
     */
    public static int e(String tag, String msg) {
        if (mRKLogListener != null) {
            mRKLogListener.onLog(ERROR, tag, msg);
        }
        return Log.e(tag, msg);
    }


    public static int i(String tag, String msg) {

        if (mRKLogListener != null) {
            mRKLogListener.onLog(INFO, tag, msg);
        }
        return Log.i(tag, msg);
    }


    public static int v(String tag, String msg) {
        if (bDebug) {
            if (mRKLogListener != null) {
                mRKLogListener.onLog(VERBOSE, tag, msg);
            }
            return Log.v(tag, msg);
        } else {
            return 0;
        }
    }


    public static int w(String tag, String msg) {
        if (mRKLogListener != null) {
            mRKLogListener.onLog(WARN, tag, msg);
        }
        return Log.w(tag, msg);
    }


    public interface RKLogListener {

        /**
         * @param level   log level
         * @param tag     log tag
         */
        void onLog(int level, String tag, String message);
    }


}
