/*
 * Keeps process-wide SDK state in static fields: loadLib loads the native libraries once, either
 * initialize overload starts the native side, and destroy resets it. bInitialized is set only when
 * a native initialize returns 0, and only destroy clears it. getConfigureDataPath and
 * setConfigureDataPath both check that flag first. tmpNectTime is shared scratch for timing each
 * native call in the logs.
 */
package com.drarelio.api.iminect;

public class ImiNect {

    public static boolean bInitialized   = false;
    public static boolean bLibraryLoaded = false;

    /**
     * Filled by initialize(ImiDriverInfo) before its native call, so it stays set even when that
     * call fails. The no-argument initialize never sets it, and destroy nulls it.
     */
    public static ImiDriverInfo m_driverInfo;
    public static String m_ConfigureDataPath;
    public static long   tmpNectTime     = 0;

    /**
     * 销毁
     */
    public static void destroy() {
        if (bInitialized) {
            tmpNectTime = System.currentTimeMillis();
            NativeMethods.imiDestroy();
            ImiLog.d("destroy use " + (System.currentTimeMillis() - tmpNectTime));
            bInitialized = false;
            m_driverInfo = null;
        }
    }

    /**
     * 获取驱动信息
     *
     * @return ImiDriverInfo 驱动信息
     */
    public static ImiDriverInfo get_DriverInfo() {
        return m_driverInfo;
    }

    /**
     * 获取算法数据文件所在路径
     *
     * @return String
     */
    public static String getConfigureDataPath() {
        if(!bInitialized) {
            ImiLog.d("not initialize");
            return null;
        }
        return m_ConfigureDataPath;
    }

    /**
     * 初始化
     *
     * @return int 响应码，0=成功
     */
    public static int initialize() {
        loadLib();
        int retCode = 0;
        // When already initialized this returns 0 with no second native call, so callers cannot
        // tell it apart from a fresh success.
        if (bInitialized) {
            ImiLog.d("already initialize");

        } else {
            tmpNectTime = System.currentTimeMillis();
            retCode = NativeMethods.imiInitialize();
            if (retCode == 0) {
                ImiLog.d("initialize success use " + (System.currentTimeMillis() - tmpNectTime));
                bInitialized = true;
            } else {
                ImiLog
                    .e("initialize failed(" + retCode + ") use " + (System.currentTimeMillis() - tmpNectTime));
            }
        }
        return retCode;
    }

    /**
     * 初始化
     *
     * @param driverInfo 驱动配置信息
     */
    public static int initialize(ImiDriverInfo driverInfo) {
        int retCode = 0;
        loadLib();
        if (bInitialized) {
            ImiLog.d("already initialize");
            retCode = 0;
        } else {
            tmpNectTime = System.currentTimeMillis();
            // Starts from defaults (NONE, port 0, empty path) and copies only the fields that are
            // set. A port of 0 or -1 keeps 0, and a null path keeps the empty string. driverInfo
            // itself must not be null, since it is dereferenced here.
            m_driverInfo = new ImiDriverInfo(ImiDriverType.IMI_DRIVER_NONE, 0, "");
            if(driverInfo.getDriverType() != null)
                m_driverInfo.setDriverType(driverInfo.getDriverType());
            if(driverInfo.getNetListenPort() > 0)
                m_driverInfo.setNetListenPort(driverInfo.getNetListenPort());
            if(driverInfo.getRecordFilePath() != null)
                m_driverInfo.setRecordFilePath(driverInfo.getRecordFilePath());

            retCode = NativeMethods.imiInitialize2(
                m_driverInfo.getDriverType().toNative(),
                m_driverInfo.getNetListenPort(),
                m_driverInfo.getRecordFilePath());
            if (retCode == 0) {
                ImiLog.d("initialize2 success use " + (System.currentTimeMillis() - tmpNectTime));
                bInitialized = true;
            } else {
                ImiLog.e(
                    "initialize2 failed(" + retCode + ") use " + (System.currentTimeMillis() - tmpNectTime));
            }
        }
        return retCode;
    }

    /**
     * 是否初始化
     *
     * @return boolean true=已初始化
     */
    public static boolean isInitialized() {
        return bInitialized;
    }

    /**
     * 装载本地库
     */
    public static void loadLib() {
        // The flag is set only after all four loads succeed. If one throws, it stays false and the
        // next call retries from the first library.
        if(!bLibraryLoaded) {
            System.loadLibrary("ImiCamera.jni");
            System.loadLibrary("ImiSdk.jni");
            System.loadLibrary("ImiCamera");
            System.loadLibrary("iminect");
            bLibraryLoaded = true;
        }
    }

    /**
     * 设置算法数据文件位置
     *
     * @return 错误码，0表明成功
     */
    public static int setConfigureDataPath(String path) {
        int ret;
        // Returns -1 without calling native code when uninitialized. The stored path changes only
        // when the native call returns 0.
        if (!bInitialized) {
            ImiLog.d("not initialize");
            return -1;
        }

        ret = NativeMethods.imiNativeSetConfigureDataPath(path);
        if (ret == 0) {
            m_ConfigureDataPath = path;
        }
        return ret;
    }

}
