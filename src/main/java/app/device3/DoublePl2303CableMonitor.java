/*
 * Tracks whether a USB serial cable with one of three product ids is attached, as one shared
 * instance whose connected flag is refreshed by update() and read through isCableConnected().
 * update() asks UsbDeviceMonitor for a matching device and passes the result to setConnected. On a
 * real change, setConnected reports a chain event and asks PosConnectionNotifier to refresh the
 * POS notification. getCableDevPath separately walks sysfs to find the ttyUSB node to open, and
 * SerialDeviceUtils asks for it only after isCableConnected returns true.
 */
package app.device3;

import app.device2.FileContentUtils;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

import java.io.File;

public class DoublePl2303CableMonitor {
    public static final int[] PL2303_IDS = new int[]{8963, 9123, 9171};  // 0x2303, 0x23A3, 0x23D3
    /**
     * Starts false, so a first update() that finds no cable reports nothing; only a change of
     * value triggers a report.
     */
    public boolean connected = false;
    /**
     * When false, isCableConnected answers false whatever connected holds, while update() still
     * keeps connected current.
     */
    public boolean enabled = true;

    public static class InstanceHolder {
        public static DoublePl2303CableMonitor INSTANCE = new DoublePl2303CableMonitor();

        public static DoublePl2303CableMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static DoublePl2303CableMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setConnected(boolean connected) {
        XlogHelper.logDebug("DoublePl2303CableMonitor", "setIsConnected: " + connected);
        // Calls with an unchanged value return after logging, so repeated update() polls send no
        // duplicate reports or notifications.
        if (this.connected != connected) {
            this.connected = connected;
            reportCableEvent(
                    "face.app.double.pl2303.state.changed",
                    connected ? 271378617 : 271378618,
                    connected ? "pl2303_connected" : "pl2303_disconnected");
            // Runs after the field is written so notifyPosConnection, which reads
            // isCableConnected, sees the new state.
            PosConnectionNotifier.notifyPosConnection();
        }
    }

    public boolean isCableConnected() {
        if (!enabled) {
            return false;
        }
        return connected;
    }

    public void update() {
        XlogHelper.logDebug("DoublePl2303CableMonitor", "update");
        // The first product id that matches wins; if none of the three match, the cable counts as
        // gone.
        for (int pid : PL2303_IDS) {
            if (UsbDeviceMonitor.getInstance().findDevice(1659, pid, "WeChat Serial Port") != null) {
                XlogHelper.logDebug("DoublePl2303CableMonitor", "DoublePl2303Cable found");
                setConnected(true);
                return;
            }
        }
        XlogHelper.logDebug("DoublePl2303CableMonitor", "DoublePl2303Cable not found");
        setConnected(false);
    }

    public String getCableDevPath() {
        XlogHelper.logDebug("DoublePl2303CableMonitor", "getCableDevPath");
        // For each sysfs USB device directory holding a child named ttyUSB*, that directory's
        // uevent file must mention the driver name; for example, a directory with ttyUSB0 whose
        // uevent contains it yields "/dev/ttyUSB0".
        File[] usbDeviceDirs = new File("/sys/bus/usb/devices/").listFiles();
        // listFiles gives null when the directory is missing or unreadable, and the method then
        // answers null as if no cable node exists.
        if (usbDeviceDirs == null) {
            XlogHelper.logInfo("DoublePl2303CableMonitor", "getCableDevPath usbDeviceDirs is null");
            return null;
        }
        for (File f : usbDeviceDirs) {
            if (f.isDirectory()) {
                File[] allFiles = f.listFiles();
                if (allFiles == null) {
                    continue;
                }
                for (File ia : allFiles) {
                    if (ia.getName().startsWith("ttyUSB")) {
                        String uEventFilePath = ia.getParent() + File.separator + "uevent";
                        String content = FileContentUtils.readFileToString(uEventFilePath);
                        XlogHelper.logDebug("DoublePl2303CableMonitor", "uevent path: " + uEventFilePath + ", content: " + content);
                        // An unreadable uevent or one without the driver name skips this entry and
                        // scanning goes on with the remaining entries.
                        if (content == null || !content.contains("pl2303")) {
                            continue;
                        }
                        return "/dev/" + ia.getName();
                    }
                }
            } else {
                continue;
            }
        }
        return null;
    }

    /**
     * Puts the same value in both the error code and sub code, then sends asynchronously.
     */
    public static void reportCableEvent(String actionId, int errCode, String ext) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
                actionId,
                "",
                errCode,
                errCode,
                ext,
                0L,
                "face_error"
        );
        reporter.reportAsync();
    }
 }
