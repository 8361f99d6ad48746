/*
 * Keeps the keyboard key-send interval, read once from the default MMKV store when the shared
 * instance is created. A remote value and a local value are both kept, and a flag chooses which
 * one getKbInterval returns. Each setter writes to the store only when the value really changes.
 * Absent keys read as 0 and false, and Ch9329Device.getMaxInterval then falls back to 8 ms.
 */
package d.d.u.hid;

import com.tencent.mmkv.MMKV;

import d.d.v.log.XlogHelper;

public class HidSettings {
    public static volatile HidSettings instance;
    public int remoteKbInterval;
    public int localKbInterval;
    public boolean useLocalSettings;

    public HidSettings() {
        MMKV mmkv = MMKV.defaultMMKV();
        remoteKbInterval = mmkv.getInt("keycode_send_interval", 0);
        localKbInterval = mmkv.getInt("local_keycode_send_interval", 0);
        useLocalSettings = mmkv.getBoolean("use_local_keycode_send_interval", false);

        XlogHelper.logInfo("HidSettings", "mRemoteKbInterval: " + remoteKbInterval + ", mLocalKbInterval:"+localKbInterval + ", mUseLocalSettings:" + useLocalSettings);
    }

    public static HidSettings getInstance() {
        if (instance == null) {
            synchronized (HidSettings.class) {
                if (instance == null) {
                    instance = new HidSettings();
                }
            }
        }
        return instance;
    }

    public void setLocalKbInterval(int localKbInterval) {
        // Zero is accepted for the local value. Because getMaxInterval treats 0 as "use the
        // fallback", setting 0 while local settings are in use gives 8 ms.
        if (localKbInterval >= 0 && localKbInterval != this.localKbInterval) {
            this.localKbInterval = localKbInterval;
            MMKV.defaultMMKV().putInt("local_keycode_send_interval", localKbInterval);
            XlogHelper.logInfo("HidSettings", "setLocalKbInterval -> " + localKbInterval + ", isUseLocalSettings:" + useLocalSettings);
        }
    }

    public void setUseLocalSettings(boolean useLocalSettings) {
        if (useLocalSettings != this.useLocalSettings) {
            this.useLocalSettings = useLocalSettings;
            MMKV.defaultMMKV().putBoolean("use_local_keycode_send_interval", useLocalSettings);
            XlogHelper.logInfo("HidSettings", "setUseLocalSettings -> " + useLocalSettings);
        }
    }

    public void setRemoteKbInterval(int remoteKbInterval) {
        // The remote value must be positive, so a remote 0 or negative value never replaces what
        // is stored.
        if (remoteKbInterval > 0 && remoteKbInterval != this.remoteKbInterval) { //只接受正向值
            this.remoteKbInterval = remoteKbInterval;
            MMKV.defaultMMKV().putInt("keycode_send_interval", remoteKbInterval);
            XlogHelper.logInfo("HidSettings", "setRemoteKbInterval -> " + remoteKbInterval + ", isUseLocalSettings:" + useLocalSettings);
        }
    }

    public int getKbInterval() {
        // The flag is read at call time, so switching setUseLocalSettings takes effect on the next
        // call without a restart.
        return useLocalSettings ? localKbInterval : remoteKbInterval;
    }
}
