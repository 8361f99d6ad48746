/*
 * Connects a serial code-scanner driver to the firmware-upgrade manager through a single shared
 * instance. setDriver registers the scanner's device info as an observer. check decides whether a
 * database upgrade task applies to this scanner. checkWithListener re-runs check, pauses scanning
 * and hands the task to the driver. onProcessEvent relays the driver's progress events to the
 * listener stored by checkWithListener. Until setDriver is given a non-null driver, check and
 * checkWithListener return false.
 */
package serial.torrovex;

import app.torrovex.TorroVexManager2;
import torrovex.config.TorroVexConfigs;
import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.core.FwChecker;
import app.fw.upgrade.core.ProcessEventListener;
import torrovex.model.FwDeviceInfo;
import d.d.v.log.XlogHelper;
import d.d.v.scanner.ScannerState;
import d.d.v.scanner.SerialScannerManager;
import app.face.core.scanner.driver.SerialScannerDriver;
import app.device2.VersionUtils;

public class SerialFwUpgrader implements FwChecker, ProcessEventListener {

    /**
     * This is null until setDriver runs, and setDriver can set it back to null. check rejects
     * every task while it is null.
     */
    public SerialScannerDriver driver;
    /**
     * This is assigned only by checkWithListener after a task passes check. Until then,
     * onProcessEvent drops events.
     */
    public ProcessEventListener torroVexListener;

    public SerialFwUpgrader() {
    }

    /**
     * The JVM creates the instance when this holder class is first initialized, which happens on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        public static SerialFwUpgrader instance = new SerialFwUpgrader();
        /**
         * 获取单例
         *
         * @return 单例
         */
        public static SerialFwUpgrader getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static SerialFwUpgrader getInstance() {
        return SerialFwUpgrader.SingletonHolder.getInstance();
    }


    /**
     * The driver is stored even when null, which clears any earlier one, but registration with the
     * manager happens only for a non-null driver. The device type 2 passed here is the same value
     * check requires on a task.
     */
    public void setDriver(SerialScannerDriver driver) {
        this.driver = driver;
        if (driver == null) {
            return;
        }
        FwDeviceInfo deviceInfo = new FwDeviceInfo(2,
                driver.getModel(), driver.getFirmwareVersion(), driver.getSerialNumber(),
                driver.getProductName(), driver.getVendor(), driver.getSdkVersion(), "");
        //调试开关打开时，设置一个低版本号，便于强制升级调试使用
        if (TorroVexConfigs.getInstance().isLocalScannerOpen()) {
            XlogHelper.logInfo("SerialScannerTorroVexM", "isScannerTorroVexDebugOpen open, fw version force : 0.0.1");
            // Only the registered info is changed. check still compares the task against the
            // driver's own reported value.
            deviceInfo.currentFwVersion = "0.0.1";
        }
        XlogHelper.logInfo("SerialScannerTorroVexM", "init register fw observer, info: " + deviceInfo.toString());
        TorroVexManager2.getInstance().registerTorroVexObserver(deviceInfo, this);
    }

    @Override
    public boolean check(TorroVexDbTask torroVexDbTask) {
        // Gates run in this order: driver present, task present, device type 2, provider code
        // equal to driver.getModel(), hardware model equal to driver.getFirmwareVersion(), then
        // the local and remote switches, then the version.
        if (driver == null) {
            XlogHelper.logInfo("SerialScannerTorroVexM", "mSerialScannerDriver is null, serial device not probe ...");
            return false;
        }
        if (torroVexDbTask == null) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM", "iDBTask is null");
            return false;
        }
        XlogHelper.logInfo("SerialScannerTorroVexM", "checkIfFwIsValid: " + torroVexDbTask.toString());
        if (torroVexDbTask.deviceType != 2) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM", "checkIfFwIsValid device type not serial code scanner");
            return false;
        }
        if (!torroVexDbTask.providerCode.equals(driver.getModel())) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM", "provider code not match: " + driver.getModel());
            return false;
        }
        if (!torroVexDbTask.hardwareModel.equals(driver.getFirmwareVersion())) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM", "hardware model not match: " + driver.getFirmwareVersion());
            return false;
        }
        // With the local switch on, the method returns true before the remote switch and the
        // version comparison, so an equal or older task version passes.
        if (TorroVexConfigs.getInstance().isLocalScannerOpen()) {
            XlogHelper.logInfo("SerialScannerTorroVexM", "本地 扫码头调试开关打开，扫码头固件升级不校验版本");
            return true;
        }
        if (!TorroVexConfigs.getInstance().isRemoteScannerOpen()) {
            XlogHelper.logInfo("SerialScannerTorroVexM", "扫码头固件升级远端开关关闭");
            return false;
        }
        // 版本检查
        if (VersionUtils.compareVersion(torroVexDbTask.fwVersion, driver.getSerialNumber()) <= 0) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM",
                    "upgrade fw version " + torroVexDbTask.fwVersion + " not bigger than current serial code scanner fw version:" + driver.getSerialNumber());
            return false;
        }
        XlogHelper.logInfo("SerialScannerTorroVexM", ":) upgrade fw check success, current serial code scanner can flash this fw, go next");
        return true;
    }

    @Override
    public boolean checkWithListener(TorroVexDbTask torroVexDbTask, ProcessEventListener listener) {
        XlogHelper.logInfo("SerialScannerTorroVexM", "doTorroVexNow...: " + torroVexDbTask.toString());
        if (!check(torroVexDbTask)) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM", "double check error...");
            return false;
        }
        if (listener == null) {
            XlogHelper.logErrorMessage("SerialScannerTorroVexM", "mTorroVexProcessListener == null");
            return false;
        }
        // The listener is bound before initialize is called, so events the driver sends while
        // flashing already reach it through onProcessEvent.
        torroVexListener = listener;//绑定监听
        XlogHelper.logInfo("SerialScannerTorroVexM", "doTorroVexNow, start upgrade fw, before fw upgrade, fw version: " + driver.getSerialNumber());
        // Scanning is paused and the saved scanner name is cleared before the driver takes over.
        // The boolean result of initialize becomes the return value, and passing this routes
        // driver events through onProcessEvent.
        ScannerState.setStatePaused();
        SerialScannerManager.getInstance().clearSavedScannerName();
        return driver.initialize(torroVexDbTask, this);
    }

    @Override
    public void onProcessEvent(ProcessEvent processEvent) {
        // Events that arrive before any listener is bound are silently dropped.
        if (torroVexListener != null) {
            torroVexListener.onProcessEvent(processEvent);
        }
    }
}
