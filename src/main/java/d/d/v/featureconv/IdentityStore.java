/*
 * Keeps the account, device and session ids in static fields backed by GlobalSettings. init stores
 * each non-empty argument in both places. For a null or empty argument, it loads the value saved
 * earlier. The getters fall back to GlobalSettings whenever a field is null or empty.
 */
package d.d.v.featureconv;

import app.device.util.GlobalSettings;

public class IdentityStore {
    public static String accountId = "";
    public static String deviceId = "";
    public static String sessionId = "";

    public static void init(String accountId, String deviceId, String sessionId) {

        IdentityStore.accountId = accountId;
        IdentityStore.deviceId = deviceId;
        IdentityStore.sessionId = sessionId;

        if (accountId != null && !accountId.isEmpty()) {
            IdentityStore.accountId = accountId;
            GlobalSettings.setMchId(accountId);
        } else {
            // With an empty argument the saved value is kept, so init("", "", "") restores the
            // last saved ids.
            IdentityStore.accountId = GlobalSettings.getMchId();
        }

        if (deviceId != null && !deviceId.isEmpty()) {
            IdentityStore.deviceId = deviceId;
            GlobalSettings.setSubMchId(deviceId);
        } else {
            IdentityStore.deviceId = GlobalSettings.getSubMchId();
        }

        if (sessionId != null && !sessionId.isEmpty()) {
            IdentityStore.sessionId = sessionId;
            GlobalSettings.setStoreId(sessionId);
        } else {
            IdentityStore.sessionId = GlobalSettings.getStoreId();
        }

    }

    public static String getSessionId() {
        return sessionId == null || sessionId.isEmpty() ? GlobalSettings.getStoreId() : sessionId;

    }

    public static String getDeviceId() {
        return deviceId == null || deviceId.isEmpty() ? GlobalSettings.getSubMchId() : deviceId;
    }

    /**
     * Clears only the saved settings. The static fields keep their values, so the getters still
     * return them until init runs again.
     */
    public static void reset() {
        GlobalSettings.setMchId("");
        GlobalSettings.setSubMchId("");
        GlobalSettings.setStoreId("");
    }

    public static String getAccountId() {
        return accountId == null || accountId.isEmpty() ? GlobalSettings.getMchId() : accountId;
    }

}
