/*
 * Finds and opens the serial barcode scanner once per process and hands the chosen driver to the
 * rest of the app. The eagerly created instance runs openScanner on a pool thread. openScanner
 * opens the port, gets a device name through probeScanner and chooseDriver, and reports each
 * outcome. On success it runs onScannerOpened, which initializes the listener and passes the
 * driver to the firmware upgrader. driver and device are public fields that stay null until that
 * thread sets them.
 */
package d.d.v.scanner;

import android.os.SystemClock;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import d.d.v.serialscanner.command.SerialCommand;
import app.face.core.scanner.driver.SerialScannerDriver;
import app.serial.scanner.firmware.MegScannerDriver;
import newland.serial.scanner.NewLandCodeScannerDriver;
import device.scanner.serial.ScannerDriver;
import serial.torrovex.SerialFwUpgrader;
import serial.util.SerialUtils;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import d.d.u.hid.SerialManager;
import app.serial.hid.R232SerialDevice;

import java.util.ArrayList;

/**
 * 扫码管理类
 */
public class SerialScannerManager {

    //扫码监听接口
    public interface ScannerListener {
        /**
         * 条码监听
         */
        void onResult(String code);
    }

    //全局唯一对象
    public static final SerialScannerManager instance = new SerialScannerManager();

    //全局唯一对象获取
    public static SerialScannerManager getInstance() {
        return instance;
    }

    //内部变量
    public CodeScannerDevice listener;
    /**
     * Set only by chooseDriver; it stays null until a device name has been matched.
     */
    public SerialScannerDriver driver;
    /**
     * The opened port, cast in openScanner; every command and read in this class goes through it.
     */
    public R232SerialDevice device;

    //构造器，在线程池中打开扫码串口
    public SerialScannerManager() {
        // When ConfigSource is disabled nothing is opened, and driver and device stay null.
        // Because the instance is created during class initialization, this runs the first time
        // the class is used.
        if (!ConfigSource.isEnabled()) {
            return;
        }
        ConfigSource.prepare();
        // Opening and probing can sleep for over a minute, so the work runs off the caller's
        // thread.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                openScanner();
            }
        });
    }

    /**
     * 获取扫码设备相关信息
     */
    public String getDeviceInfo() {
        // Returns an empty string until a driver has been chosen.
        if (driver != null) {
            return driver.getModel() + " model: " + driver.getFirmwareVersion() + " fwVersion: " + driver.getSerialNumber();
        }
        return "";
    }

    /**
     * 清除保存的扫码设备类型
     * 仅内部版本提供该功能
     */
    public void clearSavedScannerName() {
        // Only debug builds clear the saved name. An empty saved name makes the next probeScanner
        // start polling the port.
        if (AppModuleProxy.getApi().isDebug()) {
            SharePrefUtils.putString(AppGlobal.getContext(), "com.tencent.belvelio.business.qrdetect.scanner.serial.scanner.name", "");
        }
    }

    /**
     * 获取扫码监听接口
     *
     * @return 接口
     */
    public synchronized CodeScannerDevice getListener() {
        // Created lazily under the instance lock, so concurrent callers share one listener.
        if (listener == null) {
            listener = new CodeScannerDevice();
        }
        return listener;
    }

    /**
     * Order matters: the listener is initialized with the chosen driver before ConfigSource is
     * released and before the driver is handed to the upgrader. Each wait on the device passes
     * 1000 ms.
     */
    public final void onScannerOpened() {
        XlogHelper.logInfo("SerialScannerManager", "onSerialScannerOpenSuccess");
        SerialUtils.waitFor(device, 1000L);
        getListener().init(driver);
        SerialUtils.waitFor(device, 1000L);
        ConfigSource.release();
        SerialFwUpgrader.getInstance().setDriver(driver);
    }

    /**
     * 扫码初始化
     */
    public final void openScanner() {
        SerialManager serialManager = SerialManager.create();

        boolean open = serialManager.openSerialDevice("/dev/ttySerialScanner", 115200);
        // Port and probe outcomes are reported separately, so a port that fails to open never
        // produces a scanner report.
        reportPortStatus(open);
        if (open) {
            // probeScanner needs device to be set, because its commands and reads all use this
            // field.
            device = (R232SerialDevice) serialManager.getDevice();
            boolean probe = probeScanner();
            reportScannerStatus(probe);
            if (probe) {
                SerialUtils.waitFor(device, 1000L);
                onScannerOpened();
            } else {
                XlogHelper.logErrorMessage("SerialScannerManager", "probe scanner failed....");
            }
        } else {
            XlogHelper.logInfo("SerialScannerManager", "serial scanner open failed, may be need reboot device or system");
        }
    }

    /**
     * Each entry goes through SerialCommand with no delay between entries; readScannerResponse
     * reads the reply separately.
     */
    public final void sendProbeCommand() {
        XlogHelper.logInfo("SerialScannerManager", "probeSerialScannerDriver");
        ArrayList<SerialCommand> commands = new ArrayList<>();
        commands.add(new SerialCommand(new byte[]{}, ""));
        SerialCommand.sendCommands(device, commands);
    }

    public final String readScannerResponse() {
        // Returns an empty string when no port is open, which chooseDriver treats as no match.
        if (device == null) {
            return "";
        }
        return SerialUtils.readString(device, 1000L);
    }

    /**
     * Sends two entries back to back, then waits 500 ms on the device before the next step.
     */
    public final void sendStopCommand() {
        XlogHelper.logInfo("SerialScannerManager", "sendStopScanner");
        ArrayList<SerialCommand> commands = new ArrayList<>();
        commands.clear();
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        SerialCommand.sendCommands(device, commands);
        SerialUtils.waitFor(device, 500L);
        commands.clear();
    }

    /**
     * 上报扫码器状态至报表
     */
    public final void reportScannerStatus(boolean success) {
        // Each outcome reports its own code under the same action name; reportPortStatus uses a
        // separate pair of codes.
        if (success) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.scanner.open.result",
                    /* actionFuncName */"",
                    /* errCode */271378580,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();

        } else {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.scanner.open.result",
                    /* actionFuncName */"",
                    /* errCode */271378579,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();

        }
    }

    public final void reportPortStatus(boolean success) {
        if (success) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.scanner.open.result",
                    /* actionFuncName */"",
                    /* errCode */271378581,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();
        } else {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.scanner.open.result",
                    /* actionFuncName */"",
                    /* errCode */271378582,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();
        }
    }

    /**
     * Tries the name saved on an earlier run first. If that matches no driver, it polls up to 30
     * times: stop, probe, wait 100 ms, read, match, then sleep 2000 ms, even in the round that
     * matches. A scanner that never answers costs at least 30 × 2.6 s = 78 s plus read time.
     */
    public final boolean probeScanner() {
        boolean ret;

        String deviceName = SharePrefUtils.getString(AppGlobal.getContext(), "com.tencent.belvelio.business.qrdetect.scanner.serial.scanner.name", "");
        ret = chooseDriver(deviceName);

        int count = 0;
        while (!ret && count < 30) {
            XlogHelper.logInfo("SerialScannerManager", "doScannerProbe mProbeCount: " + count);
            sendStopCommand();
            sendProbeCommand();
            SystemClock.sleep(100);
            deviceName = readScannerResponse();
            ret = chooseDriver(deviceName);
            SystemClock.sleep(2000);
            count++;
        }

        // The matched name is stored so the next start can skip polling, and a failure clears it
        // so a stale name is not tried again.
        if (ret) { // save to settings if been founded
            SharePrefUtils.putString(AppGlobal.getContext(), "com.tencent.belvelio.business.qrdetect.scanner.serial.scanner.name", deviceName);
        } else {
            SharePrefUtils.putString(AppGlobal.getContext(), "com.tencent.belvelio.business.qrdetect.scanner.serial.scanner.name", "");
        }
        return ret;
    }

    /**
     * Upper-cases the name and tests the three branches in order. The first branch whose text the
     * name contains sets driver to a new driver on device, reports the device type and returns
     * true. A null or empty name returns false without changing driver. Only the first three
     * characters of the name are logged.
     */
    public final boolean chooseDriver(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }

        deviceName = deviceName.toUpperCase();
        XlogHelper.logInfo("SerialScannerManager", "chooseDeviceDriver, deviceName: " + deviceName.substring(0, deviceName.length() <= 3 ? deviceName.length() : 3));
        if (deviceName.contains("".toUpperCase())) {
            XlogHelper.logInfo("SerialScannerManager", "driver: SuperCodeScannerDriver");
            driver = new ScannerDriver(device);
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.device.type",
                    /* actionFuncName */"",
                    /* errCode */0,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();
            return true;
        } else if (deviceName.contains("".toUpperCase())) {
            XlogHelper.logInfo("SerialScannerManager", "driver: NewLandCodeScannerDriver");
            driver = new NewLandCodeScannerDriver(device);
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.device.type",
                    /* actionFuncName */"",
                    /* errCode */0,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();
            return true;
        } else if (deviceName.contains("".toUpperCase())) {
            XlogHelper.logInfo("SerialScannerManager", "driver: MEGScannerDriver");
            driver = new MegScannerDriver(device);
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.serial.device.type",
                    /* actionFuncName */"",
                    /* errCode */0,
                    /* attCode */0,
                    /* extMsg */"",
                    /* occurTime */0L,
                    /* scene */"face_run");
            reporter.reportAsync();
            return true;
        }
        XlogHelper.logInfo("SerialScannerManager", "");
        return false;
    }
}
