package app.location;

import android.content.Context;
import android.text.TextUtils;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;

/**
 * Settings of the IP location fallback, from the remote config "operate_location_ip"
 * (LocationIpConfigLoader): the lookup URL and how long an IP fix stays valid. The last values are
 * kept in the app's preferences so they are in place before the remote config arrives.
 */
public class IpLocationConfig {

    private static final String TAG = "IpLocationConfig";

    private static final String KEY_URL = "ip_location_url";
    private static final String KEY_VALID = "ip_location_valid_ms";

    /** An SDK fix is asked for again after 2 hours. */
    public static final long SDK_VALID_DURATION = 2 * 60 * 60 * 1000L;
    /** Default validity of an IP fix: 6 hours. */
    public static final long DEFAULT_IP_VALID_DURATION = 6 * 60 * 60 * 1000L;

    private static volatile String url = "";
    private static volatile long validDuration = DEFAULT_IP_VALID_DURATION;

    /** Loads the values kept from the last remote config. */
    public static void loadContentionWindow() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return;
        }
        url = SharePrefUtils.getString(context, KEY_URL, "");
        validDuration = SharePrefUtils.getLong(context, KEY_VALID, DEFAULT_IP_VALID_DURATION);
        XlogHelper.logInfo(TAG, "load: url=" + url + ", valid=" + validDuration);
    }

    /**
     * Takes "url" and "valid_seconds" from the config; a missing field keeps its current value.
     */
    public static void updateFromConfig(JsonObjectWrapper2 config) {
        if (config == null) {
            return;
        }
        String newUrl = config.getString("url", url);
        long seconds = config.getLong("valid_seconds", validDuration / 1000L);
        url = newUrl == null ? "" : newUrl;
        if (seconds > 0) {
            validDuration = seconds * 1000L;
        }
        Context context = AppGlobal.getContext();
        if (context != null) {
            SharePrefUtils.putString(context, KEY_URL, url);
            SharePrefUtils.putLong(context, KEY_VALID, validDuration);
        }
        XlogHelper.logInfo(TAG, "update: url=" + url + ", valid=" + validDuration);
    }

    public static String getUrl() {
        return url;
    }

    public static boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public static long getValidDuration() {
        return validDuration;
    }
}
