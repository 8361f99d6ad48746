/*
 * Drives a serial barcode scanner by sending batches of SerialCommand objects over an
 * R232SerialDevice and by parsing its system info reply. getStatus first runs querySystemInfo,
 * which turns scanning off, sends QRYSYS;, parses the text into the info fields and turns scanning
 * back on. It then sends the configuration batch once and records that in initialed. setEnabled
 * resends only the illumination setting, and initialize hands firmware upgrades to a lazily
 * created NewLandTorroVexImp on the same device. The command methods block the calling thread with
 * fixed sleeps and waits.
 */
package newland.serial.scanner;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import app.fw.upgrade.core.ProcessEventListener;
import app.serial.hid.R232SerialDevice;
import d.d.v.log.XlogHelper;
import app.face.core.scanner.driver.SerialScannerDriver;
import d.d.v.serialscanner.command.SerialCommand;
import torrovex.db.TorroVexDbTask;
import serial.util.SerialUtils;

import java.util.ArrayList;

public class NewLandCodeScannerDriver implements SerialScannerDriver {

    public R232SerialDevice serialDevice;
    /**
     * Filled by parseSystemInfo; these stay empty until a query reply contains the matching lines.
     */
    public String firmwareVersion = "";
    public String productName = "";
    public String serialNumber = "";
    /**
     * Set after the configuration batch is sent; later getStatus calls then return SUCCESS without
     * touching the device.
     */
    public boolean initialed = false;
    public boolean isOpenLight = false;

    public NewLandCodeScannerDriver(R232SerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    @Override
    public String getStatus(boolean isOpenLight) {

        XlogHelper.logInfo("NewLandCodeScannerDriver" , "init, isOpenLight: " + isOpenLight);

        if (serialDevice == null) {
            XlogHelper.logErrorMessage("NewLandCodeScannerDriver" , "init but mSerialDevice == null");
            return "PARAM_ERROR";
        }

        if (initialed) {
            XlogHelper.logInfo("NewLandCodeScannerDriver" , "has init ed...");
            return "SUCCESS";
        }

        // Runs first; it switches scanning off and back on by itself, so the configuration batch
        // that follows is sent after scanning has been re-enabled.
        boolean queryResult = querySystemInfo();

        SystemClock.sleep(1000);

        XlogHelper.logInfo("NewLandCodeScannerDriver" , "begin init code");

        SerialUtils.waitFor(serialDevice ,100);

        this.isOpenLight = isOpenLight;

        ArrayList<SerialCommand> mCommands = new ArrayList<>();
        mCommands.clear();
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        mCommands.add(new SerialCommand(                    new byte[]{'@'} ,               ""));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));

        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));

        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));

        //不同扫码操作指令
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "UPAENA1;"));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "UPEENA1;"));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        //二维码开关
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "QRCENA1;"));
        //PDF417开关
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "PDFENA1;"));
        //DM码开关
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "DMCENA1;"));
       //Codebar code开关
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "CPRENA1;"));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "CPRSET02;"));

        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "TSUENA1;"));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "TSUSET03;"));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "SCNMOD3;"));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "RRDENA1;"));

        // The illumination command follows the flag passed in, which also replaces the stored
        // isOpenLight.
        if (this.isOpenLight) {
            mCommands.add(new SerialCommand(                new byte[]{} ,                  "ILLSCN1;"));
        } else {
            mCommands.add(new SerialCommand(                new byte[]{} ,                  "ILLSCN0;"));
        }

        // Every batch in this class ends with this single-byte command.
        mCommands.add(new SerialCommand(                   new byte[]{3} ,                  ""));

        if (serialDevice != null) {
            SerialCommand.sendCommands(serialDevice, mCommands);
            SerialUtils.waitFor(serialDevice, 1000);
            initialed = true;
        } else {
            XlogHelper.logErrorMessage("NewLandCodeScannerDriver" ,"mSerialDevice is null");
        }

        if (queryResult) {
            return "SUCCESS";
        } else {
            return "QUERY_SYSTEM_INFO_ERROR";
        }
    }

    @Override
    public void setEnabled(boolean isOpenLight) {
        XlogHelper.logInfo("NewLandCodeScannerDriver" , "setSerialScannerLight isOn: " + isOpenLight);
        this.isOpenLight = isOpenLight;

        ArrayList<SerialCommand> mCommands = new ArrayList<>();
        mCommands.clear();
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        mCommands.add(new SerialCommand(                    new byte[]{'#'} ,               ""));

        if (this.isOpenLight) {
            mCommands.add(new SerialCommand(                new byte[]{} ,                  "ILLSCN1;"));
        } else {
            mCommands.add(new SerialCommand(                new byte[]{} ,                  "ILLSCN0;"));
        }
        mCommands.add(new SerialCommand(                   new byte[]{3} ,                  ""));

        if (serialDevice != null) {
            SerialCommand.sendCommands(serialDevice, mCommands);
        } else {
            XlogHelper.logErrorMessage("NewLandCodeScannerDriver" ,"mSerialDevice is null");
        }
    }

    @Override
    public ISerialDevice getSerialDevice() {
        return serialDevice;
    }

    @Override
    public String getModel() {
        return "";
    }

    @Override
    public String getVendor() {
        return serialNumber;
    }

    @Override
    public String getProductName() {
        return firmwareVersion;
    }

    @Override
    public String getSerialNumber() {
        return firmwareVersion;
    }

    /**
     * Returns true when the reply yields at least one recognized field. The steps are: scanning
     * off, a 1 s sleep, QRYSYS; sent, the reply read through SerialUtils.readString with 1000, the
     * parse, then scanning back on. The re-enable runs on every path, also when there is no
     * device.
     */
    public final boolean querySystemInfo() {
        XlogHelper.logInfo("NewLandCodeScannerDriver" , "querySystemInfo");

        boolean queryResult = false;

        setCodeScanEnable(false);

        SystemClock.sleep(1000);

        XlogHelper.logInfo("NewLandCodeScannerDriver" , "begin get system info");

        SerialUtils.waitFor(serialDevice ,100);

        ArrayList<SerialCommand> mCommands = new ArrayList<>();
        mCommands.clear();
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        mCommands.add(new SerialCommand(                        new byte[]{'#'} ,               ""));
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  "QRYSYS;"));
        mCommands.add(new SerialCommand(                  new byte[]{3} ,                   ""));

        if (serialDevice != null) {
            SerialUtils.waitFor(serialDevice, 1000);
            SerialCommand.sendCommands(serialDevice, mCommands);

            String systemInfo = SerialUtils.readString(serialDevice, 1000);

            XlogHelper.logInfo("NewLandCodeScannerDriver" ,"systemInfo: " + systemInfo);

            queryResult = parseSystemInfo(systemInfo);

        } else {
            XlogHelper.logErrorMessage("NewLandCodeScannerDriver" , "mSerialDevice is null");
        }

        setCodeScanEnable(true);

        return queryResult;
    }

    /**
     * Sleeps 1 s on every call, so each toggle costs at least that much; the command goes out only
     * when a device is present.
     */
    public final void setCodeScanEnable(boolean isOpen) {
        XlogHelper.logInfo("NewLandCodeScannerDriver" , "setCodeScanEnable: " + isOpen);

        SystemClock.sleep(1000);

        XlogHelper.logInfo("NewLandCodeScannerDriver" ,"begin setCodeScanEnable");

        SerialUtils.waitFor(serialDevice ,100);

        ArrayList<SerialCommand> mCommands = new ArrayList<>();
        mCommands.clear();
        mCommands.add(new SerialCommand(                    new byte[]{} ,                  ""));
        mCommands.add(new SerialCommand(                    new byte[]{'#'} ,               ""));
        if (isOpen) {
        mCommands.add(new SerialCommand(                   new byte[]{} ,                   "SCNENA1;"));
        } else {
            mCommands.add(new SerialCommand(                   new byte[]{} ,                   "SCNENA0;"));
        }
        mCommands.add(new SerialCommand(                   new byte[]{3} ,                   ""));

        if (serialDevice != null) {
            SerialCommand.sendCommands(serialDevice, mCommands);
        }

    }

    @Override
    public String getFirmwareVersion() {
        return productName;
    }

    @Override
    public String getSdkVersion() {
        return "0.0.1";
    }

    /**
     * Splits the reply on newlines and matches each line by substring, so the first branch that
     * matches wins and later lines overwrite earlier values. A Hardware Version line counts as
     * success but is not stored, and OEM Serial Number lines are skipped so they cannot replace
     * serialNumber. Null or empty input returns false.
     */
    public final boolean parseSystemInfo(String result) {

        if (TextUtils.isEmpty(result)) {
            XlogHelper.logErrorMessage("NewLandCodeScannerDriver" , "parseSystemInfo is null");
            return false;
        }

        boolean acquersSuc = false;
        String[] compents = result.split("\n");
        for (String info : compents) {
            XlogHelper.logInfo("NewLandCodeScannerDriver" ,"info: " + info);
            if (info.indexOf("Product Name") >= 0) {
                XlogHelper.logInfo("NewLandCodeScannerDriver" , "Product Name: " + extractValue(info));
                productName = extractValue(info);
                acquersSuc = true;
            } else if (info.indexOf("Firmware Version") >= 0) {
                XlogHelper.logInfo("NewLandCodeScannerDriver" , "fwversion: " + extractValue(info));
                firmwareVersion = extractValue(info);
                acquersSuc = true;
            } else if (info.indexOf("Hardware Version") >= 0) {
                XlogHelper.logInfo("NewLandCodeScannerDriver" ,"hardwrae: " + extractValue(info));
                acquersSuc = true;
            } else if (info.indexOf("Serial Number") >= 0
                    && info.indexOf("OEM Serial Number") < 0) {
                XlogHelper.logInfo("NewLandCodeScannerDriver" ,"" + extractValue(info));
                serialNumber = extractValue(info);
                acquersSuc = true;
            }
        }

        return acquersSuc;

    }

    public NewLandTorroVexImp torroVex;

    @Override
    public boolean initialize(TorroVexDbTask torroVexDbTask, ProcessEventListener listener) {
        if (torroVex == null && serialDevice != null) {
            torroVex = new NewLandTorroVexImp(serialDevice);
        }

        if (torroVex != null) {
            return torroVex.startUpgrade(torroVexDbTask, listener);
        }

        return false;
    }

    /**
     * Returns the trimmed text after the colon only when splitting on colons gives exactly two
     * parts; e.g. "Firmware Version: 1.2" gives "1.2", while "Serial Number: A:B" splits into
     * three parts and gives "". The trim also drops a trailing carriage return left over from
     * splitting on newline.
     */
    public final String extractValue(String result) {
        String[] infos = result.split(":");

        if (infos != null && infos.length == 2) {
            return infos[1].trim();
        }

        return "";
    }
}
