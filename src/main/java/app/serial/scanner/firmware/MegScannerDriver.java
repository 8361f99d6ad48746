/*
 * Serial scanner driver that sets up the device once, parses its text info reply, and hands
 * firmware upgrades to a lazily created FirmwareUpgrader. getStatus sends a setup command batch
 * and then calls readDeviceInfo. readDeviceInfo fills hardwareModel and fwVersion from the reply
 * lines, and only a successful read sets the initialized flag. The getters read those cached
 * fields, so they stay null until a successful read.
 */
package app.serial.scanner.firmware;

import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.v.log.XlogHelper;
import d.d.v.serialscanner.command.SerialCommand;
import app.face.core.scanner.driver.SerialScannerDriver;
import serial.util.SerialUtils;
import app.device2.VersionUtils;
import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.core.ProcessEventListener;
import app.serial.hid.R232SerialDevice;

import java.util.ArrayList;

public class MegScannerDriver implements SerialScannerDriver {
    public R232SerialDevice serialPort = null;

    public String fwVersion;
    /**
     * Set only after readDeviceInfo matches a line; once true, getStatus skips all serial traffic.
     */
    public boolean initialized = false;
    public FirmwareUpgrader firmwareUpgrader;
    public String deviceInfo;
    public String hardwareModel;

    public MegScannerDriver(R232SerialDevice r232device) {
        serialPort = r232device;
    }

    @Override
    public String getStatus(boolean isOnlyQueryInfo) {
        XlogHelper.logInfo("MEGScannerDriver", "init, isOpenLight: " + isOnlyQueryInfo);
        if (serialPort == null) {
            XlogHelper.logErrorMessage("MEGScannerDriver", "init but mSerialDevice == null");
            return "PARAM_ERROR";
        }
        if (initialized) {
            XlogHelper.logInfo("MEGScannerDriver", "has init ed...");
            return "SUCCESS";
        }
        XlogHelper.logInfo("MEGScannerDriver", "init isOpenLight: " + isOnlyQueryInfo);
        ArrayList<SerialCommand> commands = new ArrayList<SerialCommand>();
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        commands.add(new SerialCommand(new byte[]{}, ""));
        if (isOnlyQueryInfo) {
            // The last command of the batch is picked by the flag; the batch is sent with a 30 ms
            // gap between commands.
            commands.add(new SerialCommand(new byte[]{}, ""));
        } else {
            commands.add(new SerialCommand(new byte[]{}, ""));
        }
        SerialCommand.sendCommandsWithDelay(serialPort, commands, 30);
        // Waits a second after the batch, before the info query is sent.
        SerialUtils.waitFor(serialPort, 1000);
        XlogHelper.logInfo("MEGScannerDriver", "discardSerialNextData after init");
        if (readDeviceInfo()) {
            initialized = true;
        } else {
            return "QUERY_SYSTEM_INFO_ERROR";
        }

        return "SUCCESS";
    }

    @Override
    public void setEnabled(boolean on) {
        if (serialPort == null) {
            XlogHelper.logErrorMessage("MEGScannerDriver", "setSerialScannerLight but serial device is null");
            return;
        }
        XlogHelper.logInfo("MEGScannerDriver", "setSerialScannerLight isOn: " + on);
        ArrayList<SerialCommand> commands = new ArrayList<SerialCommand>();
        if (on) {
            commands.add(new SerialCommand(new byte[]{}, ""));
        } else {
            commands.add(new SerialCommand(new byte[]{}, ""));
        }
        SerialCommand.sendCommandsWithDelay(serialPort, commands, 30);
    }

    @Override
    public String getVendor() {
        return "";
    }

    @Override
    public String getModel() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "0.0.1";
    }

    @Override
    public ISerialDevice getSerialDevice() {
        return serialPort;
    }

    @Override
    public String getSerialNumber() {
        // Null until readDeviceInfo finds a fwVersion line; getProductName returns the same value.
        return fwVersion;
    }

    @Override
    public String getProductName() {
        return fwVersion;
    }

    /**
     * 查询设备信息
     * return true 存在硬件型号或固件版本信息
     */
    public final boolean readDeviceInfo() {
        final ArrayList<SerialCommand> list = new ArrayList<SerialCommand>();
        list.add(new SerialCommand(null, "ReadDeviceInfo."));
        // The query goes out as the text "ReadDeviceInfo." (the byte payload is null), and the
        // reply is read as one string within 2000 ms.
        SerialCommand.sendCommandsWithDelay(serialPort, list, 30);
        deviceInfo = SerialUtils.readString(serialPort, 2000);
        XlogHelper.logInfo("MEGScannerDriver", "readDeviceInfo: " + deviceInfo);
        if (TextUtils.isEmpty(deviceInfo)) {
            return false;
        }
        String[] infoList = deviceInfo.split("\n");
        trimLines(infoList);
        boolean is4MFlash = is4MFlash(infoList);
        XlogHelper.logInfo("MEGScannerDriver", "is4MFlash: " + is4MFlash);
        boolean mach = false;
        for (String s : infoList) {
            XlogHelper.logInfo("MEGScannerDriver", "info: " + s);
            // The hardwareModel test comes first, so a line containing both keys sets only the
            // model. If a key appears on several lines, the last one wins.
            if (s.indexOf("hardwareModel") >= 0) {
                mach = true;
                XlogHelper.logInfo("MEGScannerDriver", "hardwareModel: " + extractValue(s));

                hardwareModel = extractValue(s);
                hardwareModel += hardwareSuffix(is4MFlash);
            } else if (s.indexOf("fwVersion") >= 0) {
                mach = true;
                XlogHelper.logInfo("MEGScannerDriver", "fwVersion: " + extractValue(s));
                fwVersion = extractValue(s);
            }
        }
        // True as soon as any key line is seen, even when its value is empty, for example the line
        // "fwVersion:".
        return mach;
    }

    /**
     * 是否是4M 的flash硬件
     */
    public final boolean is4MFlash(String[] infoList) {
        String hwVersion = "";
        for (String s : infoList) {
            // Only the last hwVersion line is kept; if there is none, the result is false.
            if (s.indexOf("hwVersion") >= 0) {
                hwVersion = extractValue(s);
            }
        }
        XlogHelper.logInfo("MEGScannerDriver", "is4MFlash hwVersion: " + hwVersion);
        if (TextUtils.isEmpty(hwVersion)) {
            return false;
        }
        if (hwVersion.startsWith("") || hwVersion.startsWith("")) {
            // Drops the first character before comparing.
            hwVersion = hwVersion.substring(1, hwVersion.length());
        }
        XlogHelper.logInfo("MEGScannerDriver", "before compare, hwVersion: " + hwVersion);
        // True when compareVersion returns zero or more against 1.31.0.
        return VersionUtils.compareVersion(hwVersion, "1.31.0") >= 0;
    }

    @Override
    public String getFirmwareVersion() {
        // A null or empty model is returned unchanged, so this may be null before a successful
        // readDeviceInfo.
        if (TextUtils.isEmpty(hardwareModel)) {
            return hardwareModel;
        }
        if (hardwareModel.startsWith("")) {
            return "";
        }
        return hardwareModel;
    }

    /**
     * readDeviceInfo appends the result to hardwareModel, chosen by flash size.
     */
    public final String hardwareSuffix(boolean is4MFlash) {
        if (is4MFlash) {
            return "";
        }
        return "";
    }

    /**
     * Edits the array in place. Example: "  fwVersion: 2.1 ;" is cut at its last ';' (index > 0)
     * to "  fwVersion: 2.1 ", then trimmed to "fwVersion: 2.1".
     */
    public final void trimLines(String[] pieces) {
        for (int i = 0; i < pieces.length; ++i) {
            if (TextUtils.isEmpty(pieces[i])) {
                continue;
            }
            // A ';' at index 0 is not cut, so a line like ";abc" keeps its semicolon.
            if (pieces[i].lastIndexOf(";") > 0) {
                pieces[i] = pieces[i].substring(0, pieces[i].lastIndexOf(";"));
            }
            if (TextUtils.isEmpty(pieces[i])) {
                continue;
            }
            pieces[i] = pieces[i].trim();
        }
    }

    public final String extractValue(String s) {
        String[] ret = s.split(":");
        // Exactly one ':' is required. "a:b:c" yields three parts and gives "", and "key:" yields
        // one part because split drops trailing empties.
        if (ret != null && ret.length == 2) {
            return ret[1].trim();
        }
        return "";
    }

    @Override
    public boolean initialize(TorroVexDbTask task, ProcessEventListener listener) {
        // The upgrader is created once and bound to serialPort; its fwFileName keeps the default
        // unless it is set elsewhere.
        if (firmwareUpgrader == null) {
            firmwareUpgrader = new FirmwareUpgrader(serialPort);
        }
        return firmwareUpgrader.upgradeFw(task, listener);
    }
}
