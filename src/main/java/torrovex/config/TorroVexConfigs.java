/*
 * Holds the firmware-upgrade switches as one shared instance. The three remote switches are read
 * from shared preferences once, when the instance is built. They are kept in fields and are both
 * updated and persisted by setRemoteSwitches. The local debug, scanner, camera and stress-test
 * switches are not cached: each getter reads shared preferences on every call and returns false in
 * non-debug builds, and the debug, scanner and camera setters store false in such builds whatever
 * they are given.
 */
package torrovex.config;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;

/**
 * 描述：动态加载配置
 */
public class TorroVexConfigs {

    /**
     * These false defaults are overwritten by the constructor with the stored values, which
     * themselves default to false.
     */
    public boolean remoteGlobalOpen = false;
    public boolean remoteCameraOpen = false;
    public boolean remoteScannerOpen = false;


    /**
     * Runs once, when the holder class initializes, so preference changes made outside
     * setRemoteSwitches are not reflected in the fields.
     */
    public TorroVexConfigs() {
        this.remoteGlobalOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.drarelio.sp.key.upgrade.fw.remote.enable", false);
        this.remoteCameraOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.camera.fw.upgrade.remote.enable", false);
        this.remoteScannerOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.scanner.fw.upgrade.remote.enable", false);

        XlogHelper.logInfo("TorroVexConfigsWrap", "固件本地配置: mFwRemoteGlobalOpen: " + remoteGlobalOpen + " mRemoteCameraTorroVexOpen: " + remoteCameraOpen + " mRemoteScannerTorroVexOpen: " + remoteScannerOpen);
    }

    public static TorroVexConfigs getInstance() {
        return TorroVexConfigs.TorroVexConfigsHolder.getInstance();
    }

    /**
     * The JVM initializes the holder class on first access, so the instance is created lazily on
     * the first getInstance call, and class initialization makes that creation happen once.
     */
    public static class TorroVexConfigsHolder {
        public static TorroVexConfigs instance = new TorroVexConfigs();

        public static TorroVexConfigs getInstance() {
            return instance;
        }
    }


    /**
     * Fields change first, so readers of this instance see the new values; the same keys are read
     * back by the constructor when a new instance is built.
     */
    public void setRemoteSwitches(boolean remoteGlobalOpen, boolean remoteCameraOpen, boolean remoteScannerOpen) {

        this.remoteGlobalOpen = remoteGlobalOpen;
        this.remoteCameraOpen = remoteCameraOpen;
        this.remoteScannerOpen = remoteScannerOpen;

        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.drarelio.sp.key.upgrade.fw.remote.enable", remoteGlobalOpen);
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.camera.fw.upgrade.remote.enable", remoteCameraOpen);
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.scanner.fw.upgrade.remote.enable", remoteScannerOpen);
        XlogHelper.logInfo("TorroVexConfigsWrap", "固件远端配置: mFwRemoteGlobalOpen: " + remoteGlobalOpen + " mRemoteCameraTorroVexOpen: " + remoteCameraOpen + " mRemoteScannerTorroVexOpen: " + remoteScannerOpen);
    }

    public boolean isRemoteGlobalOpen() {
        return this.remoteGlobalOpen;
    }

    public boolean isRemoteCameraOpen() {
        return this.remoteCameraOpen;
    }

    public boolean isRemoteScannerOpen() {
        return this.remoteScannerOpen;
    }

    /**
     * In a non-debug build the passed value is replaced by false before storage, so a release
     * build can only store false.
     */
    public void setLocalDebugOpen(boolean open) {
        if (!AppModuleProxy.getApi().isDebug()) {
            open = false;
            XlogHelper.logInfo("TorroVexConfigsWrap", "外发版本均强制关闭固件升级调试压测开关");
        }

        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.drarelio.sp.key.upgrade.fw.local.debug.open", open);
    }

    /**
     * Checked by UpgradeTaskChecker.run as an alternative to the remote global switch.
     */
    public boolean isLocalDebugOpen() {

        if (!AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("TorroVexConfigsWrap", "外发版本均强制关闭固件升级调试压测开关");
            return false;
        }

        return SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.drarelio.sp.key.upgrade.fw.local.debug.open", false);
    }

    /**
     * 设置扫码头本地开关
     */
    public void setLocalScannerOpen(boolean open) {

        if (!AppModuleProxy.getApi().isDebug()) {
            open = false;
            XlogHelper.logInfo("TorroVexConfigsWrap", "外发版本均强制关闭扫码头固件升级调试压测开关");
        }

        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.torrovex.config.local.scanner.fw.upgrade.open", open);
    }


    public boolean isLocalScannerOpen() {

        if (!AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("TorroVexConfigsWrap", "外发版本均强制关闭扫码头固件升级调试压测开关");
            return false;
        }

        return SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.torrovex.config.local.scanner.fw.upgrade.open", false);
    }

    /**
     * 设置摄像头本地开关
     */
    public void setLocalCameraOpen(boolean open) {

        if (!AppModuleProxy.getApi().isDebug()) {
            open = false;
            XlogHelper.logInfo("TorroVexConfigsWrap", "外发版本均强制关闭摄像头固件升级调试压测开关");
        }

        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.torrovex.config.local.camera.fw.upgrade.open", open);
    }


    public boolean isLocalCameraOpen() {

        if (!AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("TorroVexConfigsWrap", "外发版本均强制关闭摄像头固件升级调试压测开关");
            return false;
        }

        return SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.torrovex.config.local.camera.fw.upgrade.open", false);
    }


    /**
     * 设置固件升级压力测试本地开关
     */
    public void setStressTest(boolean stressTesting) {
        // Unlike the other local setters, this one stores the value in any build; isStressTest
        // still reports false outside debug builds.
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.torrovex.configs.local.torrovex.stress.test", stressTesting);
    }


    public boolean isStressTest() {

        if (!AppModuleProxy.getApi().isDebug()) {
            return false;
        }

        return SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.torrovex.configs.local.torrovex.stress.test", false);
    }



}
