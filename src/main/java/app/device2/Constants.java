package app.device2;

/**
 * Device constants. knownIds lists the serial numbers of the LPOS devices admitted besides the
 * XYAL138 series (DeviceManager.isLposDeviceInWhiteList); the app ships none, so the list
 * is empty here and only the series prefix admits a device.
 */
public class Constants {
    public static final String[] knownIds = new String[0];
}
