/*
 * Builds storage keys for app and firmware extras by prefixing an ID; appExtraKey("42") gives
 * "OTA_APP_EXTRA_42". toJson casts its argument to RegisterAppInfoModel and writes both version
 * fields from the package version. It returns null if the cast or any JSON step throws.
 */
package ota.extra;

import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.RegisterAppInfoModel;

import org.json.JSONObject;

/**
 * Description:
 * 扩展信息
 */
public class OtaExtras {
    public static String appExtraKey(String appId) {
        return "OTA_APP_EXTRA_" + appId;
    }

    public static String firmwareExtraKey(String firmwareId) {
        return "OTA_FIRMWARE_EXTRA_" + firmwareId;
    }

    public static String toJson(BaseOTAInfo baseOTAInfo) {
        try {
            RegisterAppInfoModel info = (RegisterAppInfoModel) baseOTAInfo;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_id", info.getAppId());
            jsonObject.put("sub_app_id", info.getSubAppId());
            jsonObject.put("version", info.getPackageVersion());
            jsonObject.put("origin_version", info.getPackageVersion());
            jsonObject.put("detail", info.getRegisterInfo());
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
