/*
 * Holds local face-recognition settings (thresholds, feature counts, clear intervals and a
 * mismatch tip) in one shared instance. The constructor loads each field from the default MMKV
 * store, using the same defaults as the field initializers. updateFromServer overwrites fields
 * from the "ui_config" server JSON and writes each accepted value back under the same MMKV key.
 * That write-back is what lets a server value reach the constructor in a later process. The
 * getters read only the in-memory fields.
 */
package app.device.control;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import app.device.util.GlobalSettings;
import app.device2.JsonUtils;
import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

public class UiConfig {
    public static String TAG = "UIConfigManager";


    /**
     * The initializers are also the values kept when the constructor cannot read MMKV.
     */
    public boolean useSimpleRecognize = false;

    public boolean useLocalRecognize = true;
    public float matchThreshold = 90f;
    /**
     * 3*24*60*60 = 259200 and 7*24*60*60 = 604800, which match the MMKV defaults in the
     * constructor.
     */
    public long clearTimeGap = 3 * 24 * 60 * 60L;
    public long clearTimeGapMobile = 7 * 24 * 60 * 60L;

    public String notMatchTip = "系统发生错误，请重新识别";
    public int maxFeatureCount = 30000;
    public int minFeatureCount = 5000;

    public float colorQualityThreshold = 0.3F;
    public float depthQualityThreshold = 0.1F;
    public float irQualityThreshold = 0.0F;
    public float depthLiveThreshold = 0.1F;


    public UiConfig() {
        // If this throws, for example because MMKV is not initialised, the exception is logged.
        // Fields read before the failure keep their stored values, and the rest keep their
        // initializers.
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            useSimpleRecognize = mmkv.getBoolean("use_simple_recognize", false);
            useLocalRecognize = mmkv.getBoolean("use_local_recognize", true);
            matchThreshold = mmkv.getFloat("threshold_match_localrecogn", 90f);
            maxFeatureCount = mmkv.getInt("max_feature_count", 30000);
            minFeatureCount = mmkv.getInt("min_feature_count", 5000);
            clearTimeGap = mmkv.getLong("local_recogn_min_clear_timegap", 259200L);
            clearTimeGapMobile = mmkv.getLong("local_recogn_min_clear_timegap_mobile", 604800L);
            // These key names must match those written in updateFromServer, or saved server values
            // are not picked up when the instance is next built.
            notMatchTip = mmkv.getString("tips_openid_not_match", "系统发生错误，请重新识别");

            colorQualityThreshold = mmkv.getFloat("local_recogn_color_quality_threshold", 0.3F);
            depthQualityThreshold = mmkv.getFloat("local_recogn_depth_quality_threshold", 0.1F);
            irQualityThreshold = mmkv.getFloat("local_recogn_ir_quality_threshold", 0.0F);
            depthLiveThreshold = mmkv.getFloat("local_recogn_depth_live_threshold", 0.1F);

        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }


    }

    public float getDepthLiveThreshold() {
        return depthLiveThreshold;
    }

    public static UiConfig getInstance() {
        return Holder.get();
    }

    public static class Holder {
        /**
         * Created when Holder is first initialized, on the first getInstance call, so the MMKV
         * read happens then.
         */
        public static UiConfig INSTANCE = new UiConfig();

        public static UiConfig get() {
            return INSTANCE;
        }
    }



    /**
     * Each save helper logs the pair, writes to MMKV and swallows failures, so a field can hold a
     * value that was never stored.
     */
    public void saveBoolean(String key, boolean value) {
        XlogHelper.logInfo(TAG, "update key:" + key + ",value:" + value);
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putBoolean(key, value);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }

    }

    public void saveString(String key, String value) {
        XlogHelper.logInfo(TAG, "update key:" + key + ",value:" + value);
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putString(key, value);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }

    }

    public void saveFloat(String key, float value) {
        XlogHelper.logInfo(TAG, "update key:" + key + ",value:" + value);
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putFloat(key, value);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }

    }

    public void saveInt(String key, int value) {
        XlogHelper.logInfo(TAG, "update key:" + key + ",value:" + value);
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putInt(key, value);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }

    }

    public void saveLong(String key, long value) {
        XlogHelper.logInfo(TAG, "update key:" + key + ",value:" + value);
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putLong(key, value);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }

    }


    public float getColorQualityThreshold() {
        return colorQualityThreshold;
    }

    public float getDepthQualityThreshold() {
        return depthQualityThreshold;
    }

    public float getIrQualityThreshold() {
        return irQualityThreshold;
    }

    public long getClearTimeGap() {
        return clearTimeGap;
    }
    public long getClearTimeGapMobile() {
        return clearTimeGapMobile;
    }

    public int getMaxFeatureCount() {
        return maxFeatureCount;
    }


    public int getMinFeatureCount() {
        return minFeatureCount;
    }


    public float getMatchThreshold() {
        return matchThreshold;
    }

    public String getNotMatchTip() {
        return notMatchTip;
    }


    public void logConfig() {
        // Serializes the whole object, so every field appears in the log.
        String config = JsonUtils.toJsonString(this);
        XlogHelper.logInfo(TAG, "LocalConfigValue:" + config);
    }


    /**
     * Each key is optional, and an absent key leaves its field alone. Fields are applied one by
     * one in order, so an exception midway, such as a value of the wrong JSON type, keeps the
     * earlier updates and skips the rest.
     */
    public void updateFromServer() {
        try {
            ConfigDataWrapper m_IoTConfig = ConfigDataWrapper.getInstance();
            JsonElement element = m_IoTConfig.getConfigJson("ui_config");

            if (element == null) {
                XlogHelper.logInfo(TAG, "element is null");
                return;
            }
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject == null) {
                XlogHelper.logInfo(TAG, "jsonObject is null");
                return;
            }

            if (jsonObject.has("use_simple_recognize")) {
                useSimpleRecognize = jsonObject.get("use_simple_recognize").getAsBoolean();
                saveBoolean("use_simple_recognize", useSimpleRecognize);
            }

            if (jsonObject.has("use_local_recognize")) {
                useLocalRecognize = jsonObject.get("use_local_recognize").getAsBoolean();
                saveBoolean("use_local_recognize", useLocalRecognize);
            }

            // Feature counts are taken as given, with no range check and no check that the minimum
            // stays below the maximum.
            if(jsonObject.has("max_feature_count")){
                maxFeatureCount = jsonObject.get("max_feature_count").getAsInt();
                saveInt("max_feature_count", maxFeatureCount);
            }
            if(jsonObject.has("min_feature_count")){
                minFeatureCount = jsonObject.get("min_feature_count").getAsInt();
                saveInt("min_feature_count", minFeatureCount);
            }
            if (jsonObject.has("threshold_match_localrecogn")) {

                float threshold = jsonObject.get("threshold_match_localrecogn").getAsFloat();
                // Values below 70 are ignored. For example, 65 leaves the threshold at its
                // previous value, such as 90, while 75 is applied and saved.
                if (threshold >= 70) {
                    matchThreshold = threshold;
                    saveFloat("threshold_match_localrecogn", matchThreshold);
                }
            }
            if (jsonObject.has("local_recogn_min_clear_timegap")) {

                long timegap = jsonObject.get("local_recogn_min_clear_timegap").getAsLong();
                // Zero or negative gaps are ignored.
                if (timegap > 0) {
                    clearTimeGap = timegap;
                    saveLong("local_recogn_min_clear_timegap", clearTimeGap);
                }
            }
            if (jsonObject.has("local_recogn_min_clear_timegap_mobile")) {

                long timegap = jsonObject.get("local_recogn_min_clear_timegap_mobile").getAsLong();
                if (timegap > 0) {
                    clearTimeGapMobile = timegap;
                    saveLong("local_recogn_min_clear_timegap_mobile", clearTimeGapMobile);
                }
            }
            if(jsonObject.has("tips_openid_not_match")){
                String tip = jsonObject.get("tips_openid_not_match").getAsString();
                // An empty tip is ignored, so the previous or default text stays.
                if(!TextUtils.isEmpty(tip)){
                    notMatchTip = tip;
                    saveString("tips_openid_not_match", notMatchTip);
                }
            }

            if (jsonObject.has("local_recogn_color_quality_threshold")) {
                float threshold = jsonObject.get("local_recogn_color_quality_threshold").getAsFloat();
                // Quality and liveness thresholds accept any value from 0 up; negative values are
                // ignored.
                if (threshold >= 0) {
                    colorQualityThreshold = threshold;
                    saveFloat("local_recogn_color_quality_threshold", colorQualityThreshold);
                }
            }
            if (jsonObject.has("local_recogn_depth_quality_threshold")) {
                float threshold = jsonObject.get("local_recogn_depth_quality_threshold").getAsFloat();
                if (threshold >= 0) {
                    depthQualityThreshold = threshold;
                    saveFloat("local_recogn_depth_quality_threshold", depthQualityThreshold);
                }
            }

            if (jsonObject.has("local_recogn_ir_quality_threshold")) {
                float threshold = jsonObject.get("local_recogn_ir_quality_threshold").getAsFloat();
                if (threshold >= 0) {
                    irQualityThreshold = threshold;
                    saveFloat("local_recogn_ir_quality_threshold", irQualityThreshold);
                }
            }

            if (jsonObject.has("local_recogn_depth_live_threshold")) {
                float threshold = jsonObject.get("local_recogn_depth_live_threshold").getAsFloat();
                if (threshold >= 0) {
                    depthLiveThreshold = threshold;
                    saveFloat("local_recogn_depth_live_threshold", depthLiveThreshold);
                }
            }

        } catch (Exception e){
            XlogHelper.logErrorTrace(TAG, "update exception", e);
        }


    }

    public boolean isLocalRecognizeEnabled() {
        return useLocalRecognize;
    }


    public boolean isSimpleRecognizeEnabled() {
        // In debug builds the GlobalSettings flag turns this on even when the server setting is
        // false.
        if(AppModuleProxy.getApi().isDebug()){
            return GlobalSettings.isFacepayOptimize3() || useSimpleRecognize;
        }
        return useSimpleRecognize;

    }

}
