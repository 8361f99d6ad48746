package app.protocol.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.device.util.DeviceUtils;
import app.util.ApkUtils;

import java.util.Map;

/**
 * Adds the device's base info (app version, device type, serial) to a report's JSON, and the
 * members of an extra JSON object (headers, risk-control facts) when one is given. A request that
 * is not a JSON object is kept whole under "data".
 */
public class ProtocolBaseInfoUtil {

    public static String buildBaseInfo(String req, String extra) {
        JsonObject info;
        try {
            JsonElement parsed = new JsonParser().parse(req);
            info = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (Exception e) {
            info = null;
        }
        if (info == null) {
            info = new JsonObject();
            info.addProperty("data", req);
        }
        info.addProperty("version", ApkUtils.getVersionName());
        info.addProperty("device_type", "ANDROID");
        info.addProperty("device_sn", DeviceUtils.getSerialNumber());
        if (!TextUtils.isEmpty(extra)) {
            try {
                JsonElement extraJson = new JsonParser().parse(extra);
                if (extraJson.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : extraJson.getAsJsonObject().entrySet()) {
                        info.add(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception ignored) {
                // Not JSON: nothing to add.
            }
        }
        return info.toString();
    }

    public static String wrapWithBaseInfo(String json, String riskControlParam) {
        return buildBaseInfo(json, riskControlParam);
    }
}
