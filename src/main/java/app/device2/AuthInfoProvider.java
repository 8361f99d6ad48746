package app.device2;

import d.d.v.log.XlogHelper;

/**
 * The device's raw auth data that the merchant auth-info requests send ("rawdata"). The face SDK's
 * licence layer makes it; that layer is not part of this build (its stand-in holds no vendor
 * key), so the answer is marked not valid and carries no data, and the callers stop with their
 * "device info" error.
 */
public class AuthInfoProvider {

    public static class AuthInfo {
        public final boolean valid;
        public final String rawData;

        public AuthInfo(boolean valid, String rawData) {
            this.valid = valid;
            this.rawData = rawData;
        }
    }

    public static AuthInfo getAuthInfo() {
        XlogHelper.logWarnMessage("AuthInfoProvider", "no licence layer to make the auth raw data");
        return new AuthInfo(false, "");
    }
}
