package app.device2;

import android.text.TextUtils;

import com.tencent.ytcommon.util.YTCommonInterface;

import d.d.v.log.XlogHelper;

/**
 * The device's raw auth data that the merchant auth-info requests send ("rawdata"), made by the face
 * SDK's licence layer under the licence in force. Without it the answer is marked not valid and
 * carries no data, and the callers stop with their "device info" error.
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
        String rawData = YTCommonInterface.getAuthRawData();
        if (TextUtils.isEmpty(rawData)) {
            XlogHelper.logWarnMessage("AuthInfoProvider", "licence layer gives no auth raw data, licence end time: "
                    + YTCommonInterface.getEndTime());
            return new AuthInfo(false, "");
        }
        return new AuthInfo(true, rawData);
    }
}
