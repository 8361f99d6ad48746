/*
 * Java side of a native logging module. The three instance methods set up, start and stop it
 * through native calls and return their int codes. The static writeLogCallback routes tagged
 * messages by level into LogManager. One shared instance is reached through getInstance.
 */
package com.tencent.belvelio.se.impl;

import app.log.LogManager;

public class NativeLog {

    public static final String TAG = "SeSdkJava-NativeLog";

    public NativeLog() {

    }

    /**
     * The nested holder creates INSTANCE when it is first accessed, so under Java
     * class-initialisation rules the instance is built lazily and only once.
     */
    public static class SingletonHolder {
        public static final NativeLog INSTANCE = new NativeLog();

        public static NativeLog getInstance() {
            return INSTANCE;
        }
    }

    public static NativeLog getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 初始化日志模块
     */
    public int nlogSetup() {
        return native_nlog_setup();
    }

    /**
     * 启动日志模块
     */
    public int nlogStart() {
        return native_nlog_start();
    }

    /**
     * 停止日志模块
     */
    public int nlogStop() {
        return native_nlog_stop();
    }

    private native int native_nlog_setup();

    private native int native_nlog_start();

    private native int native_nlog_stop();

    public static final int LOGLEVEL_V = 0; //Verbose
    public static final int LOGLEVEL_D = 1; //Debug
    public static final int LOGLEVEL_I = 2; //Info
    public static final int LOGLEVEL_W = 3; //Warning
    public static final int LOGLEVEL_E = 4; //Error

    //Log输出回调函数
    public static void writeLogCallback(String tag, int level, String msgString) {
        // Levels 0 to 4 map to verbose through error. Any other value, such as 7 or -1, falls to
        // default, which shares the debug branch.
        switch (level) {
            case LOGLEVEL_V://Verbose
                LogManager.getInstance().verbose(tag, msgString);
                break;
            case LOGLEVEL_D://Debug
            default:
                LogManager.getInstance().debug(tag, msgString);
                break;
            case LOGLEVEL_I://Info
                LogManager.getInstance().info(tag, msgString);
                break;
            case LOGLEVEL_W://Warning
                LogManager.getInstance().warn(tag, msgString);
                break;
            case LOGLEVEL_E://Error
                LogManager.getInstance().error(tag, msgString);
                break;
        }
    }

}
