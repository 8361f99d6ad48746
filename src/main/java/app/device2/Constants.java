package app.device2;

/**
 * Device constants. knownIds: serial numbers let through DeviceManager.isLposDeviceInWhiteList
 * one by one, beside its prefix rule; none are listed in this build.
 */
public class Constants {

    public static final String[] knownIds = new String[0];
}
