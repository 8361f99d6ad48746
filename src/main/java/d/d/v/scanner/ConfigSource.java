package d.d.v.scanner;

import app.device.util.DeviceUtils;

/**
 * Whether the serial code scanner is to be opened, and its state while it is being opened: the
 * scanner is only opened on a device that has its serial node, stays in the initial state while it
 * is probed and is ready once it is opened.
 */
public class ConfigSource {

    public static boolean isEnabled() {
        return DeviceUtils.checkSerialScanner();
    }

    public static void prepare() {
        ScannerState.state = 0;
    }

    public static void release() {
        ScannerState.setStateReady();
    }
}
