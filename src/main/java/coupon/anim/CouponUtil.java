/*
 * Static helpers that read coupon fields from the payment result JSON. decodeCouponInfo and
 * parseRedPackInfo turn the JSON text stored as a string under red_pack_info into its own
 * JsonObject, reporting an empty or unparsable value. Each getter then reads one field from that
 * object and falls back to a default when the object is null or lacks the key: an empty string for
 * texts, 0 for the price, 1 for status and 10 for show time. The getAs calls in the getters are
 * not caught, so a present value of an unsuitable type throws to the caller.
 */
package coupon.anim;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.StatisticReporter;

public class CouponUtil {
    private static final String TAG = "CouponUtil";

    /**
     * Logs the raw input only in a debug build or outside the online environment, then delegates
     * to parseRedPackInfo.
     */
    public static JsonObject decodeCouponInfo(JsonObject infos) {
        if (infos == null) {
            return null;
        }
        if (AppModuleProxy.getApi().isDebug()
                || !AppModuleProxy.getApi().isOnlineEnv()) {
            XlogHelper.logInfo(TAG, "before decodeCouponInfo: " + infos.toString());
        }
        return parseRedPackInfo(infos);
    }

    /**
     * Returns null for null input, an empty string or any parse failure. It also returns null when
     * the key is absent, without reporting it. A non-string value, malformed JSON or JSON that is
     * not an object all land in the catch and are reported as parse exceptions.
     */
    public static JsonObject parseRedPackInfo(JsonObject infos) {
        if (infos == null) {
            return null;
        }

        JsonObject info = null;
        if (infos.has("red_pack_info")) {
            try {
                String red_pack_info = infos.get("red_pack_info").getAsString();
                if (TextUtils.isEmpty(red_pack_info)) {
                    StatisticReporter.reportSimpleItem("face.app.pay.success.coupon.empty");
                    return null;
                }
                // The value is JSON text nested inside a string, so it is parsed a second time
                // into an object.
                info = new JsonParser().parse(red_pack_info).getAsJsonObject();

            } catch (Exception e) {
                XlogHelper.logInfo(TAG, "infos parse error");
                StatisticReporter.reportSimpleItem("face.app.pay.success.coupon.parse.exception");
                return null;
            }
        }
        return info;
    }

    public static String getCopywriting(JsonObject couponInfo) {
        if (couponInfo == null) {
            return "";
        }
        String copywriting = "";
        if (couponInfo.has("copywriting")) {
            copywriting = couponInfo.get("copywriting").getAsString();
        }
        return copywriting;
    }

    /**
     * The price is in cents; CouponResultView multiplies it by 0.01 before formatting.
     */
    public static long getDiscountPrice(JsonObject couponInfo) {
        if (couponInfo == null) {
            return 0;
        }
        long discount_price = 0;
        if (couponInfo.has("discount_price")) {
            discount_price = couponInfo.get("discount_price").getAsLong();
        }
        return discount_price;
    }

    public static String getRedPackName(JsonObject couponInfo) {
        if (couponInfo == null) {
            return "";
        }
        String red_pack_name = "";
        if (couponInfo.has("red_pack_name")) {
            red_pack_name = couponInfo.get("red_pack_name").getAsString();
        }
        return red_pack_name;
    }

    /**
     * The default of 1 means a missing status gets the discount layout in CouponResultView.
     */
    public static int getStatus(JsonObject couponInfo) {
        if (couponInfo == null) {
            return 1;
        }
        int status = 1;
        if (couponInfo.has("status")) {
            status = couponInfo.get("status").getAsInt();
        }
        return status;
    }

    public static String getStatus1Info(JsonObject couponInfo) {
        if (couponInfo == null) {
            return "";
        }
        String status_1_info = "";
        if (couponInfo.has("status_1_info")) {
            status_1_info = couponInfo.get("status_1_info").getAsString();
        }
        return status_1_info;
    }

    public static String getStatus2Info(JsonObject couponInfo) {
        if (couponInfo == null) {
            return "";
        }
        String status_2_info = "";
        if (couponInfo.has("status_2_info")) {
            status_2_info = couponInfo.get("status_2_info").getAsString();
        }
        return status_2_info;
    }

    /**
     * The default of 10 seconds matches CouponResultView's starting countdown.
     */
    public static int getShowTime(JsonObject couponInfo) {
        if (couponInfo == null) {
            return 10;
        }
        int showTime = 10;
        if (couponInfo.has("show_time")) {
            showTime = couponInfo.get("show_time").getAsInt();
        }
        return showTime;
    }
}
