/*
 * Types keys by writing 8-byte keyboard reports to the HID gadget device file /dev/hidg0. open
 * must succeed before sending, because every write goes through the output stream it creates.
 * sendKey maps a key code to a report through KeyMap and writes it as a key press. It then writes
 * an all-zero report as the release, sleeping the configured interval after each write.
 */
package usb.hid;

import d.d.u.hid.HidSettings;
import usb.bytes.KeyMap;
import d.d.v.log.XlogHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class KeyboardDriver extends HidDriver {
    public FileOutputStream output = null;

    public KeyboardDriver(){
        devicePath = "/dev/hidg0";
    }

    /**
     * The configured interval is clamped to 0–50 ms; for example 80 gives 50, and -5 gives 0,
     * which means no sleep.
     */
    public static int getReportDelay(){
        int reportDelay = HidSettings.getInstance().getKbInterval();
        if(reportDelay <= 0){
            return 0; // 不需要延时
        } else {
            return Math.min(reportDelay, 50);
        }
    }

    @Override
    public boolean sendKey(String usbKeyCode) throws IOException {
        // An all-zero report means no key is pressed, so a lookup that returns one is handled like
        // a missing mapping and nothing is written.
        byte[] sendMsg = new byte[8]; //8 byte size
        byte[] report = KeyMap.getInstance().getReport(usbKeyCode);
        if(report != null && !Arrays.equals(report, sendMsg)) {
            return sendReport(report);
        }
        XlogHelper.logErrorMessage("KjsdUsbHidKeyboard_en_US","sendKey is null");
        return false;
    }


    @Override
    public boolean open() {
        boolean isSuccess = true;
        String path = devicePath;
        if (null == path || path.isEmpty()) {
            return false;
        }

        // A stream left from an earlier open is closed first; if that close fails, open returns
        // false and keeps the old stream.
        if (null != output) {
            try {
                XlogHelper.logDebug("KjsdUsbHidKeyboard_en_US", "close: " + output);
                output.close();
            } catch (IOException e) {
                return false;
            }
        }
        try {
            // Each successful call replaces output, so all later reports go to this new stream.
            output = new FileOutputStream(devicePath, true);
            XlogHelper.logDebug("KjsdUsbHidKeyboard_en_US", "open: " + output);
        } catch (FileNotFoundException e) {
            XlogHelper.logErrorTrace("KjsdUsbHidKeyboard_en_US", "openKeyboard FileNotFoundException ", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    public boolean sendEmptyReport() throws IOException {
        boolean isSuccess = false;
        byte[] sendMsg = new byte[8]; //8 byte size

        // Without an open stream nothing is written, and the method returns false.
        if (null != output) {
            output.write(sendMsg);
            sleepReportInterval();
            isSuccess = true;
        }
        return isSuccess;
    }

    public final void sleepReportInterval(){
        int delay = getReportDelay();
        if(delay > 0) {
            try {
                // An interrupt is only logged, and the report sequence carries on.
                Thread.sleep(delay);
            } catch (InterruptedException e1) {
                XlogHelper.logErrorTrace("KjsdUsbHidKeyboard_en_US", "Hid waitInterval InterruptedException ", e1);
            }
        }
    }

    @Override
    public boolean close() {
        boolean isSuccess = true;
        if (null != output) {
            try {
                output.close();
            } catch (IOException e) {
                XlogHelper.logErrorTrace("KjsdUsbHidKeyboard_en_US", "closeKeyboard IOException: ", e);
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Press, then release: the result reflects the release write, and an IOException from either
     * write reaches the caller.
     */
    public boolean sendReport(byte[] report) throws IOException {
        boolean isSuccess = false;
        if (null != output) {
            output.write(report);
            sleepReportInterval();
            isSuccess = sendEmptyReport();
        }
        return isSuccess;
    }
}
