package app.tts;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;

/**
 * Request body and Authorization header of the cloud TTS service (ttsMode 1, answered as
 * {"payload":{"speech_base64":"..."}}). The account key and token are the device's settings
 * "wxpay_tts_app_key" / "wxpay_tts_access_token"; this build holds none, so unset they sign with
 * empty values and the service refuses the request (the engine then reports error -5).
 */
public class AiTtsUtil {

    private static final String TAG = "AiTtsUtil";

    public static final String KEY_APP_KEY = "wxpay_tts_app_key";
    public static final String KEY_ACCESS_TOKEN = "wxpay_tts_access_token";

    /** Speech speed: 50 is the normal speed, 60 the faster one used for speedup. */
    public static String buildSpeechRequest(String text, boolean speedup) {
        JsonObject header = new JsonObject();
        header.addProperty("guid", DeviceUtils.getSerialNumber());
        JsonObject payload = new JsonObject();
        payload.addProperty("text", text);
        payload.addProperty("speed", speedup ? 60 : 50);
        payload.addProperty("volume", 50);
        payload.addProperty("format", "wav");
        JsonObject root = new JsonObject();
        root.add("header", header);
        root.add("payload", payload);
        return root.toString();
    }

    /** Signs the body with the current UTC time: HMAC-SHA256(token, body + datetime), in hex. */
    public static String buildAuthorization(String speechRequest) {
        String appKey = SharePrefUtils.getString(AppGlobal.getContext(), KEY_APP_KEY, "");
        String token = SharePrefUtils.getString(AppGlobal.getContext(), KEY_ACCESS_TOKEN, "");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String datetime = format.format(new Date());
        String signature = hmacSha256Hex(token, speechRequest + datetime);
        return "TVS-HMAC-SHA256-BASIC CredentialKey=" + appKey + ", Datetime=" + datetime
                + ", Signature=" + signature;
    }

    static String hmacSha256Hex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // An empty key is not accepted by SecretKeySpec: a single zero byte signs the same.
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA256"));
            byte[] out = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            XlogHelper.logError(TAG, "sign failed", e);
            return "";
        }
    }
}
