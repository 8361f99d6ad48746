/*
 * Runs an offline firmware upgrade of the RK camera as a TorroVex task. onTaskEvent checks and
 * extracts the package, then opens the camera. After a one-second delay on a single worker thread
 * it starts the upgrade and posts a timeout to the main thread. The upgrade callback and the
 * timeout both pass through finishUpgrading, so only the first of them reports. onUpgradeComplete
 * deletes the extracted files, sets needReboot and sends success or failure to the listener, and
 * isReady refuses new tasks while upgrading or once needReboot is set.
 */
package com.tencent.belvelio.rk.torrovex;

import com.rk.cameracommon.DeviceStateListener;
import com.rk.cameracommon.RKCamera;
import com.rk.cameracommon.RKLog;
import com.rk.cameracommon.RKUpgradeRomPath;
import com.rk.cameracommon.UpgradeStateListener;

import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.ProcessEventListener;
import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.util.FwZipFileChecker;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.io.File;

public class RKTorroVexImpl implements TorroVexListener {
    /**
     * These names are used both to check the package contents and to build the upgrade paths, so
     * changing one value affects both.
     */
    public static String bootFileName = "Boot.bin";
    public static String firmwareFileName = "Firmware.img";

    public ProcessEventListener upgradeListener;
    public FwZipFileChecker firmwareFiles;
    /**
     * Stays empty until checkFiles succeeds; the upgrade paths are built from it.
     */
    public String extractDir = "";
    public boolean upgrading = false;
    /**
     * Nothing in this class sets it back to false, so once a task completes isReady returns false
     * for this instance.
     */
    public boolean needReboot = false;

    @Override
    public boolean isReady() {
        if (upgrading) {
            XlogHelper.logInfo("RKTorroVexImpl", "isUpgrading");
            return false;
        } else if(needReboot) {
            XlogHelper.logErrorMessage("RKTorroVexImpl", "isNeedReboot");
            return false;
        }
        return true;
    }

    @Override
    public void onTaskEvent(TorroVexDbTask task, ProcessEventListener listener) {
        XlogHelper.logInfo("RKTorroVexImpl", "doTorroVexOffline");
        upgradeListener = listener;
        firmwareFiles = new FwZipFileChecker(task.fwPath);
        if (!firmwareFiles.checkFiles(AppGlobal.getContext(), new String[]{bootFileName, firmwareFileName})) {
            XlogHelper.logErrorMessage("RKTorroVexImpl", "fw file error");
            // A bad package is reported as a failure right away. It also sets needReboot and
            // clears any extracted files.
            onUpgradeComplete(false);
            return;
        }

        extractDir = firmwareFiles.getExtractPath();
        XlogHelper.logInfo("RKTorroVexImpl", "doTorroVexOffline extra file success: " + extractDir);

        final RKCamera camera = new RKCamera(AppGlobal.getContext());
        // A new RKCamera is opened for each task, and the upgrade only continues from inside this
        // listener's onOpenResult.
        camera.open(AppGlobal.getContext(), new DeviceStateListener() {
            @Override
            public void onAttach() {
                XlogHelper.logInfo("RKTorroVexImpl", "onAttach");
            }

            @Override
            public void onDetach() {
                XlogHelper.logInfo("RKTorroVexImpl", "onDetach");
            }

            @Override
            public void onOpenResult(int i) {
                XlogHelper.logInfo("RKTorroVexImpl", "开始升级");
                // Turns on RK debug logging before the result is checked, so it is on for both
                // outcomes.
                RKLog.setDebug(true);
                if (i == 0) {
                    XlogHelper.logInfo("RKTorroVexImpl", "onOpenResult: " + i);
                    // The upgrade starts one second, 1000 ms, after a successful open, on the
                    // single-thread executor rather than in this callback.
                    ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            // Set before the timeout is posted, so that finishUpgrading accepts
                            // whichever result comes first.
                            upgrading = true;
                            String bootImage = extractDir + File.separator + getBootFileName();
                            String fwPath = extractDir + File.separator + getFirmwareFileName();
                            XlogHelper.logInfo("RKTorroVexImpl", "升级前 bootImage = " + bootImage + ", fwPath = " + fwPath);
                            RKUpgradeRomPath upgradeRomPath = new RKUpgradeRomPath(bootImage, fwPath);
                            // fail the upgrade if no result arrives within ten minutes
                            ThreadManager.getInstance().postToMainThreadDelayed(getTimeoutTask(RKTorroVexImpl.this), 10 * 60 * 1000);
                            camera.startUpgrade(AppGlobal.getContext(), upgradeRomPath, new UpgradeStateListener() {
                                @Override
                                public void onUpgradeStepPrompt(UpgradeStatus upgradeStatus) {
                                    XlogHelper.logInfo("RKTorroVexImpl", "onUpgradeStepPrompt : " + upgradeStatus.toString());
                                    // Any status other than these two is only logged and does not
                                    // end the upgrade.
                                    if (upgradeStatus == UpgradeStatus.REAL_UPGRADE_SUCCESS) {
                                        XlogHelper.logInfo("RKTorroVexImpl", "RK 摄像头固件升级 成功");
                                        // A false result means the timeout has already reported
                                        // failure, so this late success is dropped.
                                        if (!finishUpgrading()) return;
                                        // getTimeoutTask returns the same Runnable instance that
                                        // was posted, so this removes the pending timeout.
                                        ThreadManager.getInstance().removeFromMainThread(getTimeoutTask(RKTorroVexImpl.this));
                                        notifyUpgradeResult(RKTorroVexImpl.this, true);
                                    } else if (upgradeStatus == UpgradeStatus.UPGRADE_FAIL) {
                                        XlogHelper.logInfo("RKTorroVexImpl", "RK 摄像头固件升级 失败");
                                        if (!finishUpgrading()) return;
                                        ThreadManager.getInstance().removeFromMainThread(getTimeoutTask(RKTorroVexImpl.this));
                                        notifyUpgradeResult(RKTorroVexImpl.this, false);
                                    }
                                }
                            });
                        }
                    }, 1000);
                } else {
                    // A failed open never sets upgrading and never posts a timeout; it reports
                    // failure directly.
                    onUpgradeComplete(false);
                }
            }
        });
    }

    /**
     * Resets upgrading and reports failure through onUpgradeComplete, which clears extracted files
     * and sets needReboot.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If a result callback has already finished the upgrade, upgrading is false and the
            // timeout does nothing.
            if (!finishUpgrading()) return;
            // The null check only decides whether the log line is written; onUpgradeComplete runs
            // either way and checks the listener itself.
            if (upgradeListener != null) {
                XlogHelper.logInfo("RKTorroVexImpl", "RK摄像头升级超时失败");
            }
            onUpgradeComplete(false);
        }
    };

    /**
     * Both branches set needReboot, so after either outcome isReady keeps returning false for this
     * instance.
     */
    public final void onUpgradeComplete(boolean success) {
        if(firmwareFiles != null){
            firmwareFiles.clearExtracted();
            XlogHelper.logInfo("RKTorroVexImpl", "onTorroVexComplete delete files");
        }

        if(success){
            needReboot = true;
            if(upgradeListener != null){
                upgradeListener.onProcessEvent(ProcessEventListener.ProcessEvent.success());
            }
        }else {
            needReboot = true;
            if(upgradeListener != null){
                upgradeListener.onProcessEvent(ProcessEventListener.ProcessEvent.failure());
            }
        }
    }

    /**
     * A synchronized test-and-clear. For example, if the success callback calls it first it gets
     * true and upgrading becomes false, so a later timeout call gets false and returns without
     * reporting.
     */
    private synchronized boolean finishUpgrading() {
        if (!upgrading) return false;
        upgrading = false;
        return true;
    }

    public static String getBootFileName() {
        return bootFileName;
    }

    public static String getFirmwareFileName() {
        return firmwareFileName;
    }

    public static Runnable getTimeoutTask(RKTorroVexImpl rkTorroVex) {
        return rkTorroVex.timeoutTask;
    }

    /**
     * Assigns the flag without the lock that finishUpgrading takes, and returns the value just
     * set.
     */
    public static boolean setUpgrading(RKTorroVexImpl rkTorroVex, boolean upgrading) {
        return rkTorroVex.upgrading = upgrading;
    }

    public static String getExtractDir(RKTorroVexImpl rkTorroVex) {
        return rkTorroVex.extractDir;
    }

    public static ProcessEventListener getListener(RKTorroVexImpl rkTorroVex) {
        return rkTorroVex.upgradeListener;
    }

    /**
     * Static entry point used from the upgrade callback; it forwards straight to
     * onUpgradeComplete.
     */
    public static void notifyUpgradeResult(RKTorroVexImpl rkTorroVex, boolean isSuccess) {
        rkTorroVex.onUpgradeComplete(isSuccess);
    }
}
