/*
 * Drives a serial barcode scanner. getStatus does a one-time setup: it queries system info and the
 * serial number, sends a fixed batch of setup commands, and adds one light command chosen from the
 * requested state. setEnabled resends only the light command. Parsed identity strings are cached
 * in fields and returned by the getters, and firmware upgrades go to a lazily created FwUpgrader
 * on the same serial device. Every exchange is a blocking write followed by timed waits or reads,
 * so a first getStatus call takes several seconds.
 */
package device.scanner.serial;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import app.fw.upgrade.core.ProcessEventListener;
import torrovex.db.TorroVexDbTask;
import d.d.v.log.XlogHelper;
import d.d.v.serialscanner.command.SerialCommand;
import app.face.core.scanner.driver.SerialScannerDriver;
import serial.util.SerialUtils;

import java.util.ArrayList;

public class ScannerDriver implements SerialScannerDriver {

    public ISerialDevice serialDevice;
    /**
     * Identity fields start empty and stay unchanged when a reply is missing or does not parse.
     */
    public String hardwareModel = "";
    public String fwVersion = "";
    public String fwVersionRaw = "";
    public String serialNumber = "";
    /**
     * Set once the setup batch has been sent. After that, getStatus returns SUCCESS without
     * talking to the device.
     */
    public boolean initialized = false;
    public FwUpgrader upgrader;
    public boolean lightOn = false;

    public ScannerDriver(ISerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }


    @Override
    public String getStatus(boolean isLightOn) {
        XlogHelper.logInfo("SuperCodeScannerDriver", "init mOpenLight :" + lightOn );
        if (serialDevice == null) {
            XlogHelper.logErrorMessage("SuperCodeScannerDriver", "init but mSerialDevice == null");
            return "PARAM_ERROR";
        }

        if(initialized) {
            XlogHelper.logInfo("SuperCodeScannerDriver", "has init ed...");
            return "SUCCESS";
        }

        // Stores the requested light state so the setup batch below can choose its light command.
        lightOn = isLightOn;
        // A fixed 1 s pause comes before the first query, and the waits inside the two readers add
        // several more seconds.
        SystemClock.sleep(1000);
        boolean result = readSystemInfo();

        // The serial number result does not affect the returned status.
        readSerialNumber();

        ArrayList<SerialCommand> commandDatas = new ArrayList<>();
        commandDatas.clear();

        commandDatas.add(new SerialCommand(new byte[]{}, ""));
        commandDatas.add(new SerialCommand(new byte[]{}, ""));
        commandDatas.add(new SerialCommand(new byte[]{}, ""));
        commandDatas.add(new SerialCommand(new byte[]{}, ""));
        commandDatas.add(new SerialCommand(new byte[]{}, ""));
        commandDatas.add(new SerialCommand(new byte[]{}, ""));
        commandDatas.add(new SerialCommand(new byte[]{}, ""));

        commandDatas.add(new SerialCommand(new byte[]{}, ""));

        // Only one of the two light commands is added, chosen from the state just stored.
        if (lightOn) {
            commandDatas.add(new SerialCommand(new byte[]{}, ""));
        } else {
            commandDatas.add(new SerialCommand(new byte[]{}, ""));
        }

        if (null != serialDevice) {
            SerialCommand.sendCommands(serialDevice, commandDatas);
            SerialUtils.waitFor(serialDevice, 1000);
            // Set even when readSystemInfo failed, so a call that returned QUERY_SYSTEM_INFO_ERROR
            // is followed by SUCCESS on the next call.
            initialized = true;
        } else {
            XlogHelper.logErrorMessage("SuperCodeScannerDriver", "mSerialDevice is null");
        }

        return result ? "SUCCESS" : "QUERY_SYSTEM_INFO_ERROR";
    }

    @Override
    public void setEnabled(boolean isOn) {
        XlogHelper.logInfo("SuperCodeScannerDriver", "setSerialScannerLight isOn: " + isOn);
        lightOn = isOn;

        ArrayList<SerialCommand> commandDatas = new ArrayList<>();
        commandDatas.clear();

        // Sends just the one command for the new state, and nothing is read back.
        if (lightOn) {
            commandDatas.add(new SerialCommand(new byte[]{}, ""));
        } else {
            commandDatas.add(new SerialCommand(new byte[]{}, ""));
        }

        if (null != serialDevice) {
            SerialCommand.sendCommands(serialDevice, commandDatas);
        } else {
            XlogHelper.logErrorMessage("SuperCodeScannerDriver", "mSerialDevice is null");
        }
    }

    @Override
    public ISerialDevice getSerialDevice() {
        return serialDevice;
    }

    @Override
    public String getSerialNumber() {
        // Returns the dotted firmware version built by readSystemInfo.
        return fwVersion;
    }

    @Override
    public String getVendor() {
        // Returns the value parsed by readSerialNumber.
        return serialNumber;
    }

    @Override
    public String getProductName() {
        // Returns the six-character raw firmware version.
        return fwVersionRaw;
    }

    @Override
    public String getModel() {
        return hardwareModel;
    }
    @Override
    public String getSdkVersion() {
        return "0.0.1";
    }

    /**
     * Sends the serial-number query and parses the reply read within 2 s. Failures are only logged
     * and leave serialNumber unchanged.
     */
    public final void readSerialNumber() {
        ArrayList<SerialCommand> commandDatas = new ArrayList<>();
        commandDatas.clear();
        commandDatas.add(new SerialCommand(new byte[]{}, ""));

        if (null != serialDevice) {
            SerialUtils.waitFor(serialDevice, 1000);

            SerialCommand.sendCommands(serialDevice, commandDatas);

            String snInfo = SerialUtils.readString(serialDevice, 2000);

            if (TextUtils.isEmpty(snInfo)) {
                XlogHelper.logErrorMessage("SuperCodeScannerDriver", "snInfo is empty");
                return;
            }

            XlogHelper.logInfo("SuperCodeScannerDriver", "snInfo: " + snInfo);

            // The reply must split on single spaces into exactly four tokens. The fourth is cut at
            // the first newline and trimmed, so "a b c X1" followed by a newline yields X1. Any
            // other token count leaves serialNumber unchanged.
            String[] snInfoSplitLevel1 = snInfo.split(" ");
            if (snInfoSplitLevel1 != null && snInfoSplitLevel1.length == 4) {
                String[] snInfoSplitLevel2 = snInfoSplitLevel1[3].split("\n");
                if (snInfoSplitLevel2 != null && snInfoSplitLevel2.length >= 1) {
                    serialNumber = snInfoSplitLevel2[0].trim();
                }
            }


            XlogHelper.logInfo("SuperCodeScannerDriver", "" + serialNumber);
        } else {
            XlogHelper.logErrorMessage("SuperCodeScannerDriver", "mSerialDevice is null");
        }
    }


    /**
     * Sends two commands, each after a 2 s waitFor, and reads the reply to the second. Model and
     * version are parsed from the reply's second space-separated token, and the method returns
     * true only when that token has at least 13 characters.
     */
    public final boolean readSystemInfo() {
        ArrayList<SerialCommand> commandDatas = new ArrayList<>();
        commandDatas.clear();

        commandDatas.add(new SerialCommand(new byte[]{}, ""));

        SerialUtils.waitFor(serialDevice, 2000);

        SerialCommand.sendCommands(serialDevice, commandDatas);

        commandDatas.clear();
        commandDatas.add(new SerialCommand(new byte[]{}, ""));

        boolean parsed = false;
        if (null != serialDevice) {
            SerialUtils.waitFor(serialDevice, 2000);
            SerialCommand.sendCommands(serialDevice, commandDatas);

            String systemInfo = SerialUtils.readString(serialDevice, 2000);
            if (TextUtils.isEmpty(systemInfo)) {
                XlogHelper.logErrorMessage("SuperCodeScannerDriver", "systemInfo is empty");
                return false;
            }

            XlogHelper.logInfo("SuperCodeScannerDriver", "systemInfo: " + systemInfo);
            String[] systemInfoSplitLevel1 = systemInfo.split(" ");
            if (systemInfoSplitLevel1 != null && systemInfoSplitLevel1.length >= 2) {
                String model_version = systemInfoSplitLevel1[1];
                // 7 characters of hardware model followed by 6 digits of firmware version
                if (model_version.length() >= 13) {
                    XlogHelper.logInfo("SuperCodeScannerDriver", "model_version: " + model_version);
                    hardwareModel = model_version.substring(0, 7);
                    fwVersionRaw = model_version.substring(7, 13);
                    XlogHelper.logInfo("SuperCodeScannerDriver", "mHardwareModel: " + hardwareModel + " _mFwVersion: " + fwVersionRaw);

                    // Splits the six digits into dotted pairs. A token ABCDEFG010203 gives model
                    // ABCDEFG, raw version 010203 and version 01.02.03.
                    fwVersion = fwVersionRaw.substring(0, 2) + "." + fwVersionRaw.substring(2, 4) + "." + fwVersionRaw.substring(4, 6);

                    parsed = true;
                }
                XlogHelper.logInfo("SuperCodeScannerDriver", "mHardwareModel: " + hardwareModel + "  mFwVersion: " + fwVersion);
            }
            // A short second token returns false but keeps any values from an earlier successful
            // parse.
            return parsed;
        } else {
            XlogHelper.logErrorMessage("SuperCodeScannerDriver", "mSerialDevice is null");
        }

        return false;
    }

    @Override
    public boolean initialize(TorroVexDbTask dbTask, ProcessEventListener callback) {

        // Created once and reused, so its command list and extractor carry over between upgrades.
        if(upgrader == null && serialDevice != null) {
            upgrader = new FwUpgrader(serialDevice);
        }

        if(upgrader != null) {
            // True means the upgrade was scheduled, and completion is reported through callback.
            return upgrader.upgradeOffline(dbTask, callback);
        }

        return false;
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }
}
