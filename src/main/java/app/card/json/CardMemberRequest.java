/*
 * Builds the JSON payload the device attaches to card-member requests. It holds the serial number,
 * the current coordinates when the location service has a fix, and in debug builds a tag naming
 * the request kind. buildRequest, buildActivateJson and buildHeartBeatJson differ only in that
 * tag. buildCardRequestBytes wraps the TDI variant as UTF-8 bytes for member-card auth types.
 */
package app.card.json;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.tencent.map.geolocation.sapp.TencentLocation;

import app.device.util.DeviceUtils;
import app.location.LocationService;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.tts.CodeParams;

public class CardMemberRequest {
    /**
     * Read once when the class is initialized, so the value never changes for the life of the
     * process.
     */
    public static String serial_number = DeviceUtils.getSerialNumber();
    /**
     * Request-kind tags; they reach the payload only as the "from" field in debug builds.
     */
    public static String tdi_type = "TDI";
    public static String activate_type = "ACTIVATE";
    public static String heart_beat_type = "HEART_BEAT";

    public static String buildRequest(String str) {
        return buildRequestJson(str);
    }

    public static String buildActivateJson() {
        return buildRequestJson(activate_type);
    }

    /**
     * Example: in a release build with a fix at longitude 113.9 and latitude 22.5, the output is
     * {"sn":<serial>,"longitude":113.9,"latitude":22.5}. Without a fix only "sn" is present. Any
     * exception returns "".
     */
    public static String buildRequestJson(String str) {
        try {
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("sn", serial_number);
                TencentLocation sdkLocation = LocationService.getInstance().getSdkLocation();
                if (sdkLocation != null) {
                    // Coordinates are boxed as Double to use Gson's addProperty(String, Number),
                    // so they serialize as JSON numbers rather than strings.
                    jsonObject.addProperty("longitude", Double.valueOf(sdkLocation.getLongitude()));
                    jsonObject.addProperty("latitude", Double.valueOf(sdkLocation.getLatitude()));
                }
                if (AppModuleProxy.getApi().isDebug()) {
                    jsonObject.addProperty("from", str);
                }
                XlogHelper.logInfo("CardMemberReqJson", "卡包会员定位信息透传:" + jsonObject.toString());
                return jsonObject.toString();
            } catch (Exception e) {
                XlogHelper.logError("CardMemberReqJson", e);
                return "";
            }
        } catch (Throwable throwable) {
            return "";
        }
    }

    public static String buildHeartBeatJson() {
        return buildRequestJson(heart_beat_type);
    }

    public static String buildEmptyRequest() {
        return "";
    }

    // Only member-card auth types carry the TDI request json; all others send an empty payload.
    public static ByteString buildCardRequestBytes(CodeParams codeParams) {
        // Example: an auth type of "TWO_CODE_MEMBER_CARD" sends the bytes of buildRequest("TDI").
        // A null codeParams or an auth type such as "FACE" sends empty bytes. If anything throws,
        // the catch also returns empty bytes, so the caller always gets a ByteString.
        try {
            return ByteString.copyFromUtf8((codeParams == null || !(TextUtils.equals(codeParams.getFaceAuthType(), "COMPOUND_CODE_MEMBER_CARD") || TextUtils.equals(codeParams.getFaceAuthType(), "TWO_CODE_MEMBER_CARD"))) ? buildEmptyRequest() : buildRequest(tdi_type));
        } catch (Exception e) {
            XlogHelper.logError("CardMemberReqJson", e);
            return ByteString.copyFromUtf8(buildEmptyRequest());
        }
    }
}
