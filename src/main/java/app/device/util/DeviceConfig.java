package app.device.util;

/**
 * Device-level settings kept across restarts (the app's shared preferences, SharePrefUtils).
 */
public class DeviceConfig {

    public static class InstanceHolder {
        public static final DeviceConfig instance = new DeviceConfig();
    }

    public static DeviceConfig getInstance() {
        return InstanceHolder.instance;
    }

    public String getString(String key, String defValue) {
        return SharePrefUtils.getString(AppGlobal.getContext(), key, defValue);
    }

    public void saveString(String key, String value) {
        SharePrefUtils.putString(AppGlobal.getContext(), key, value);
    }
}
