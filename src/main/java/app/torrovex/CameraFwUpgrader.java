/*
 * Decides whether a stored firmware task may be flashed to the camera, and once it may, passes it
 * to TorroVexManager to start the upgrade. check compares the task with the live camera through
 * CameraController: device type, provider code, hardware model, then switches and version.
 * checkWithListener runs check again just before starting. onError reacts to one specific camera
 * error code by registering the camera's firmware details, with this object as the observer,
 * through TorroVexManager2.
 */
package app.torrovex;

import app.camera2.CameraController;
import app.camera.model.CameraStateListener;
import app.device2.VersionUtils;
import torrovex.config.TorroVexConfigs;
import app.fw.upgrade.core.FwChecker;
import app.fw.upgrade.core.ProcessEventListener;
import torrovex.db.TorroVexDbTask;
import torrovex.model.FwDeviceInfo;
import d.d.v.log.XlogHelper;

public class CameraFwUpgrader implements FwChecker, CameraStateListener {

    /**
     * Returns true only when every gate passes. The local debug switch is read only after type,
     * provider and model have matched, so even in debug mode a task built for another camera is
     * refused.
     */
    @Override
    public boolean check(TorroVexDbTask iDBTask) {
        if (iDBTask == null) {
            XlogHelper.logErrorMessage("CameraTorroVexManager", "iDBTask is null");
            return false;
        }

        XlogHelper.logInfo("CameraTorroVexManager", "checkIfFwIsValid: " + iDBTask.toString());

        // 1. 判断是否为摄像头
        if (iDBTask.deviceType != 1) {
            XlogHelper.logErrorMessage("CameraTorroVexManager", "checkIfFwIsValid device type not camera");
            return false;
        }

        // 2. 验证 厂商编码
        if (!iDBTask.providerCode.equals(CameraController.getInstance().getProvideCode())) {
            XlogHelper.logErrorMessage("CameraTorroVexManager", "provider code not match: " + CameraController.getInstance().getProvideCode());
            return false;
        }

        // 3 验证 设备型号
        if (!iDBTask.hardwareModel.equals(CameraController.getInstance().getCameraModel())) {
            XlogHelper.logErrorMessage("CameraTorroVexManager", "hardware model not match: " + CameraController.getInstance().getCameraModel());
            return false;
        }

        // With the local switch on, the remote switch and the version comparison are both skipped.
        if (TorroVexConfigs.getInstance().isLocalCameraOpen()) {
            XlogHelper.logInfo("CameraTorroVexManager", "本地摄像头调试开关打开，直接进行升级，不用判定版本");
            return true;
        } else {
            if (!TorroVexConfigs.getInstance().isRemoteCameraOpen()) {
                XlogHelper.logWarnMessage("CameraTorroVexManager", "摄像头远端不支持升级");
                return false;
            } else {
                // A compareVersion result of zero or less rejects the task. Only a result above
                // zero, task version against the camera's current version, lets it through.
                if (VersionUtils.compareVersion(iDBTask.fwVersion, CameraController.getInstance().getFwVersion()) <= 0) {
                    XlogHelper.logErrorMessage("CameraTorroVexManager",
                            "upgrade fw version " + iDBTask.fwVersion
                                    + " not bigger than current camera fw version:" + CameraController.getInstance().getFwVersion());
                    return false;
                }else{
                    XlogHelper.logInfo("CameraTorroVexManager", ":) upgrade fw check success, current camera can flash this fw, go next");
                    return true;
                }
            }
        }
    }

    /**
     * Runs check again against the camera's current state before starting. It returns true once
     * upgradeFw has been called, even though upgradeFw returns quietly when the device is missing
     * or not ready.
     */
    @Override
    public boolean checkWithListener(TorroVexDbTask iDBTask, ProcessEventListener listener) {
        XlogHelper.logInfo("CameraTorroVexManager", "doTorroVexNow...: " + iDBTask.toString());

        //double check...
        if (!check(iDBTask)) {
            XlogHelper.logErrorMessage("CameraTorroVexManager", "double check error...");
            return false;
        }

        XlogHelper.logInfo("CameraTorroVexManager", "doTorroVexNow, start upgrade fw");

        //开始升级了
        TorroVexManager.getInstance().upgradeFw(iDBTask, listener);
        return true;
    }

    @Override
    public void onStateChange(int state) {

    }

    /**
     * Only the one listed code triggers registration; every other code is ignored. The record uses
     * device type 1, the same value check requires, and the camera's firmware version in both
     * version slots.
     */
    @Override
    public void onError(int code, String s) {
        if (code == 271378583) {
            // 向升级服务注册当前摄像头的固件信息
            FwDeviceInfo fwDeviceInfo = new FwDeviceInfo(
                    1,
                    CameraController.getInstance().getProvideCode(),
                    CameraController.getInstance().getCameraModel(),
                    CameraController.getInstance().getFwVersion(),
                    CameraController.getInstance().getFwVersion(),
                    CameraController.getInstance().getCameraSerialNumber(),
                    CameraController.getInstance().getSdkVersion(),
                    ""
            );
            // In local debug mode the reported current version is replaced by the fixed low value
            // "0.0.1" instead of the real one.
            if ( TorroVexConfigs.getInstance().isLocalCameraOpen() ) {
                XlogHelper.logInfo("CameraTorroVexManager", "isCameraTorroVexDebugOpen open, fw version force : 0.0.1");

                fwDeviceInfo.currentFwVersion = "0.0.1";
            }

            TorroVexManager2.getInstance()
                    .registerTorroVexObserver(fwDeviceInfo, this);
        }
    }

    @Override
    public void onDone() {

    }

}
