/*
 * Holds the offline-mode tuning values as public fields with compiled-in defaults, and keeps them
 * in SharedPreferences through SharePrefUtils. These cover match count, far values, face pose and
 * distance limits, timing gaps, quality thresholds and flags. A new instance starts from the field
 * defaults and replaces each with the value stored under its local key. updateFromServer copies
 * any keys present in the operate_offline_config JSON into both the field and the store, and
 * onVersionChanged writes fixed values back to most keys. The three far values are also handed to
 * RangeUtil.updateRange with their paired time field. As a FrameValidity, isValid answers from one
 * of the flags.
 */
package app.faceid.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.device2.LazyValue;
import app.device2.RangeUtil;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.face.pipeline.FrameValidity;
import d.d.v.log.XlogHelper;

import java.util.Arrays;
import java.util.List;

public class OfflineConfigModel extends VersionGuard implements FrameValidity {
    /**
     * getInstance passes null to FACTORY; compute ignores that Void argument and builds a new
     * model, so an instance begins with whatever the constructor reads from the store.
     */
    public static final LazyValue<OfflineConfigModel, Void> FACTORY = new LazyValue<OfflineConfigModel, Void>() {
        @Override
        public OfflineConfigModel compute(Void aVoid) {
            return new OfflineConfigModel();
        }
    };

    public static OfflineConfigModel getInstance() {
        return FACTORY.get(null);
    }

    /**
     * Returns without writing anything if the context is null. It only writes SharedPreferences:
     * the fields of an instance that already exists keep their values, and the written values show
     * up only when the constructor next runs.
     */
    @Override
    public void onVersionChanged(Context appContext) {
        if (appContext == null) {
            return;
        }
        // Each number and flag written here equals its field initializer, so a new instance then
        // reads the same values it would get with an empty store. For example, topN is 10, pitch
        // is 15 up and 18 down, and the near ratio is 0.85.
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_topN", 10);

        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_ext_verify_far", 1000000);

        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_far_demon", 1000000);

        // This key and the ext verify list key are written as null rather than the field defaults
        // "1.3" and "". What the constructor reads back for them then depends on how
        // SharePrefUtils stores a null.
        SharePrefUtils.putString(appContext, "com.tencent.belvelio.config.local.offline_threshold_version", null);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_token_request_time_out_millis", 500);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_busy_gap_time", 180);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_busy_check_time", 60);

        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_max_upload_payinfo_count", 4);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_distance_min_threshold", 300);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_distance_max_threshold", 700);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_pitch_threshold_up", 15);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_pitch_threshold_down", 18);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_yaw_threshold", 12);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_roll_threshold", 20);

        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_report_verify_error_sample_count", 3);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_report_face_retrieve_null_maxCount", 2);

        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_upload_payinfo_fail_gaptime", 3600);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_color_quality_threshold_v11", 390000);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_depth_quality_threshold_v11", 1000);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_same_pay_timeval", 5);

        SharePrefUtils.putString(appContext, "com.tencent.belvelio.config.local.offline_ext_verify_list", null);
        SharePrefUtils.putBoolean(appContext, "com.tencent.belvelio.config.local.offline_mask_intercept_enable", true);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_verify_expire_duration", 60);

        SharePrefUtils.putBoolean(appContext, "com.tencent.belvelio.config.local.face_distance_check_open", true);
        SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.face_distance_check_ignore_size", 40);
        SharePrefUtils.putFloat(appContext, "com.tencent.belvelio.config.local.face_distance_check_near_ratio", 0.85f);
        SharePrefUtils.putBoolean(appContext, "com.tencent.belvelio.config.local.offline_enable_hookdata_procmaps", false);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_camera_countdown_time", 900);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_heart_beat_gap", 90);
        SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_delete_contract_gap", 0);
    }

    /**
     * Java runs super first, then the field initializers below, and only then this body. So each
     * get call falls back to the compiled default when its key is absent, and with no app context
     * the instance keeps every default.
     */
    public OfflineConfigModel() {
        super("OfflineConfigModel");
        Context appContext = AppGlobal.getContext();
        if (appContext != null) {
            // Each key is read with the same type it is put with elsewhere in this class, e.g. int
            // for topN and long for the far values. Keep those pairs matched when adding or
            // changing a key.
            topN = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_topN", topN);
            extVerifyFar = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_ext_verify_far", extVerifyFar);
            farDemon = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_far_demon", farDemon);
            maskFarDemon = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_mask_far_demon", maskFarDemon);
            // These calls follow the three far reads so RangeUtil receives the stored values. Each
            // is paired with a time field that this class never loads from the store or changes
            // from its 5000 initializer.
            RangeUtil.updateRange(appContext, extVerifyFarTime, extVerifyFar);
            RangeUtil.updateRange(appContext, maskFarDemonTime, maskFarDemon);
            RangeUtil.updateRange(appContext, farDemonTime, farDemon);
            thresholdVersion = SharePrefUtils.getString(appContext, "com.tencent.belvelio.config.local.offline_threshold_version", thresholdVersion);
            tokenRequestTimeoutMillis = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_token_request_time_out_millis", tokenRequestTimeoutMillis);
            busyGapTime = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_busy_gap_time", busyGapTime);
            busyCheckTime = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_busy_check_time", busyCheckTime);

            maxUploadPayInfoCount = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_max_upload_payinfo_count", maxUploadPayInfoCount);
            faceDistanceMinThreshold = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_face_distance_min_threshold", faceDistanceMinThreshold);
            faceDistanceMaxThreshold = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_face_distance_max_threshold", faceDistanceMaxThreshold);
            facePitchThresholdUp = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_face_pitch_threshold_up", facePitchThresholdUp);
            facePitchThresholdDown = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_face_pitch_threshold_down", facePitchThresholdDown);
            faceYawThreshold = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_face_yaw_threshold", faceYawThreshold);
            faceRollThreshold = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.offline_face_roll_threshold", faceRollThreshold);

            reportVerifyErrorSampleCount = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_report_verify_error_sample_count", reportVerifyErrorSampleCount);
            reportFaceRetrieveNullMaxCount = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_report_face_retrieve_null_maxCount", reportFaceRetrieveNullMaxCount);

            uploadPayInfoFailGapTime = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_upload_payinfo_fail_gaptime", uploadPayInfoFailGapTime);
            colorQualityThresholdV11 = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_color_quality_threshold_v11", colorQualityThresholdV11);
            depthQualityThresholdV11 = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_depth_quality_threshold_v11", depthQualityThresholdV11);
            samePayTimeval = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_same_pay_timeval", samePayTimeval);

            // The raw comma-separated string is what gets stored and kept; parseExtVerifyList
            // turns it into a list on request.
            extVerifyList = SharePrefUtils.getString(appContext, "com.tencent.belvelio.config.local.offline_ext_verify_list", extVerifyList);
            parseExtVerifyList(extVerifyList);
            maskInterceptEnable = SharePrefUtils.getBoolean(appContext, "com.tencent.belvelio.config.local.offline_mask_intercept_enable", maskInterceptEnable);
            verifyExpireDuration = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_verify_expire_duration", verifyExpireDuration);

            // The three face distance check keys have no offline_ segment in their names. The same
            // strings are used in onVersionChanged and updateFromServer, so all three places must
            // change together.
            faceDistanceCheckOpen = SharePrefUtils.getBoolean(appContext, "com.tencent.belvelio.config.local.face_distance_check_open", faceDistanceCheckOpen);
            faceDistanceCheckIgnoreSize = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.face_distance_check_ignore_size", faceDistanceCheckIgnoreSize);
            faceDistanceCheckNearRatio = SharePrefUtils.getFloat(appContext, "com.tencent.belvelio.config.local.face_distance_check_near_ratio", faceDistanceCheckNearRatio);

            enableHookdataProcMaps = SharePrefUtils.getBoolean(appContext, "com.tencent.belvelio.config.local.offline_enable_hookdata_procmaps", enableHookdataProcMaps);
            cameraCountDownTime = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_camera_countdown_time", cameraCountDownTime);

            heartBeatGap = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_heart_beat_gap", heartBeatGap);
            deleteContractGap = SharePrefUtils.getLong(appContext, "com.tencent.belvelio.config.local.offline_delete_contract_gap", deleteContractGap);
        }
    }

    // 将逗号分隔的字符串拆分为列表
    public final List<String> parseExtVerifyList(String extVerifyList) {
        // Returns null, not an empty list, for null or "" input. Otherwise String.split on commas
        // keeps inner empty pieces but drops trailing ones: "a,,b," gives three items, a, an empty
        // string and b. Arrays.asList wraps the split array in a fixed-size list, so add or remove
        // on it throw UnsupportedOperationException.
        List<String> list = null;
        if (!TextUtils.isEmpty(extVerifyList)) {
            return Arrays.asList(extVerifyList.split(","));
        }
        return list;
    }

    /**
     * Passed with extVerifyFar to RangeUtil.updateRange; maskFarDemonTime and farDemonTime pair
     * the same way with maskFarDemon and farDemon.
     */
    public long extVerifyFarTime = 5000;
    public long extVerifyFar = 1000000;
    public int topN = 10;
    public long maskFarDemonTime = 5000;
    public long maskFarDemon = 1000000;
    public long farDemonTime = 5000;
    public long farDemon = 1000000;
    /**
     * Overwritten from the store, or by the server key thresHoldVersion, which is spelled with a
     * capital H.
     */
    public String thresholdVersion = "1.3";
    // Token请求超时时间，默认 500ms
    public long tokenRequestTimeoutMillis = 500;
    public long busyGapTime = 180;
    public long busyCheckTime = 60;
    public int maxUploadPayInfoCount = 4;
    // 人脸距离最小/最大阈值
    public int faceDistanceMinThreshold = 300;
    public int faceDistanceMaxThreshold = 700;
    public int facePitchThresholdUp = 15;
    public int facePitchThresholdDown = 18;
    public int faceYawThreshold = 12;
    // 人脸Roll角度阈值
    public int faceRollThreshold = 20;
    public long reportVerifyErrorSampleCount = 3L;
    public long reportFaceRetrieveNullMaxCount = 2L;
    public long uploadPayInfoFailGapTime = 3600L;
    public long colorQualityThresholdV11 = 390000L;
    public long depthQualityThresholdV11 = 1000L;
    public long samePayTimeval = 5;
    /**
     * With this default, parseExtVerifyList returns null, meaning no entries.
     */
    public String extVerifyList = "";
    public boolean maskInterceptEnable = true ;

    public long verifyExpireDuration = 60;

    public boolean faceDistanceCheckOpen = true;
    public int faceDistanceCheckIgnoreSize = 40;
    public float faceDistanceCheckNearRatio = 0.85f;
    public boolean enableHookdataProcMaps = false;

    public long cameraCountDownTime = 900;

    public long heartBeatGap = 90;

    public long deleteContractGap = 0;

    /**
     * These getters return the live fields, so a later updateFromServer changes what they report
     * on the same instance.
     */
    public int getFaceDistanceMinThreshold() {
        return faceDistanceMinThreshold;
    }

    public int getFaceDistanceMaxThreshold() {
        return faceDistanceMaxThreshold;
    }

    public int getFacePitchThresholdUp() {
        return facePitchThresholdUp;
    }

    public int getFacePitchThresholdDown() {
        return facePitchThresholdDown;
    }

    public int getFaceYawThreshold() {
        return faceYawThreshold;
    }

    public int getFaceRollThreshold() {
        return faceRollThreshold;
    }

    /**
     * Looks up the operate_offline_config entry in ConfigDataWrapper and, for each key present,
     * sets the field and persists it under the same local key the constructor reads. Absent keys
     * leave both the field and the store as they were. It returns early if there is no context or
     * no entry.
     */
    public void updateFromServer() {
        Context appContext = AppGlobal.getContext();
        if (appContext == null) {
            return;
        }
        try {
            JsonElement json = ConfigDataWrapper.getInstance().getConfigJson
                    ("operate_offline_config");
            if (json == null) {
                return;
            }
            // getAsJsonObject throws IllegalStateException if the entry is not a JSON object. That
            // error, and any getAs type error below, lands in the catch. Keys are applied one at a
            // time, so a bad value partway through leaves the earlier keys set and saved and skips
            // all later ones.
            JsonObject jsonObject = json.getAsJsonObject();
            // A key sent as JSON null yields a JsonNull, not Java null, so it passes this check.
            // Its getAsInt then throws and ends the update at this key.
            if (jsonObject.get("topN") != null) {
                topN = jsonObject.get("topN").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_topN", topN);
            }

            if (jsonObject.get("extVerifyFar") != null) {
                extVerifyFar = jsonObject.get("extVerifyFar").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_ext_verify_far", extVerifyFar);
            }

            // Called whether or not extVerifyFar came in the JSON, so RangeUtil is refreshed with
            // the current value on every successful pass this far. The mask and far demon calls
            // below behave the same way.
            RangeUtil.updateRange(appContext, extVerifyFarTime, extVerifyFar);

            // Persisted under its own key, offline_mask_far_demon, which the constructor reads and
            // onVersionChanged does not touch.
            if (jsonObject.get("maskFarDemon") != null) {
                maskFarDemon = jsonObject.get("maskFarDemon").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_mask_far_demon", maskFarDemon);
            }

            RangeUtil.updateRange(appContext, maskFarDemonTime, maskFarDemon);

            if (jsonObject.get("farDemon") != null) {
                farDemon = jsonObject.get("farDemon").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_far_demon", farDemon);
            }

            RangeUtil.updateRange(appContext, farDemonTime, farDemon);
            // Several server keys use a capital H, such as thresHoldVersion,
            // faceDistanceMinThresHold, the pose thresholds and the two v11 quality thresholds. A
            // JSON key that differs in case is treated as absent.
            if (jsonObject.get("thresHoldVersion") != null) {
                thresholdVersion = jsonObject.get("thresHoldVersion").getAsString();
                SharePrefUtils.putString(appContext, "com.tencent.belvelio.config.local.offline_threshold_version", thresholdVersion);
            }
            if(jsonObject.get("tokenRequestTimeoutMillis") != null){
                tokenRequestTimeoutMillis = jsonObject.get("tokenRequestTimeoutMillis").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_token_request_time_out_millis", tokenRequestTimeoutMillis);
            }
            if(jsonObject.get("busyGapTime") != null){
                busyGapTime = jsonObject.get("busyGapTime").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_busy_gap_time", busyGapTime);
            }
            if(jsonObject.get("busyCheckTime") != null){
                busyCheckTime = jsonObject.get("busyCheckTime").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_busy_check_time", busyCheckTime);
            }
            if (jsonObject.get("maxUploadPayInfoCount") != null){
                maxUploadPayInfoCount = jsonObject.get("maxUploadPayInfoCount").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_max_upload_payinfo_count", maxUploadPayInfoCount);
            }
            if(jsonObject.get("faceDistanceMinThresHold") != null){
                faceDistanceMinThreshold = jsonObject.get("faceDistanceMinThresHold").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_distance_min_threshold", faceDistanceMinThreshold);
            }
            if(jsonObject.get("faceDistanceMaxThresHold") != null){
                faceDistanceMaxThreshold = jsonObject.get("faceDistanceMaxThresHold").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_distance_max_threshold", faceDistanceMaxThreshold);
            }
            if(jsonObject.get("facePitchThresHoldUp") != null){
                facePitchThresholdUp = jsonObject.get("facePitchThresHoldUp").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_pitch_threshold_up", facePitchThresholdUp);
            }
            if(jsonObject.get("facePitchThresHoldDown") != null){
                facePitchThresholdDown = jsonObject.get("facePitchThresHoldDown").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_pitch_threshold_down", facePitchThresholdDown);
            }
            if(jsonObject.get("faceYawThresHold") != null){
                faceYawThreshold = jsonObject.get("faceYawThresHold").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_yaw_threshold", faceYawThreshold);
            }
            if(jsonObject.get("faceRollThresHold") != null){
                faceRollThreshold = jsonObject.get("faceRollThresHold").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.offline_face_roll_threshold", faceRollThreshold);
            }
            if(jsonObject.get("reportVerifyErrorSampleCount") != null){
                reportVerifyErrorSampleCount = jsonObject.get("reportVerifyErrorSampleCount").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_report_verify_error_sample_count", reportVerifyErrorSampleCount);
            }
            if(jsonObject.get("reportFaceRetrieveNullMaxCount") != null){
                reportFaceRetrieveNullMaxCount = jsonObject.get("reportFaceRetrieveNullMaxCount").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_report_face_retrieve_null_maxCount", reportFaceRetrieveNullMaxCount);
            }
            if(jsonObject.get("uploadPayInfoFailGapTime") != null){
                uploadPayInfoFailGapTime = jsonObject.get("uploadPayInfoFailGapTime").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_upload_payinfo_fail_gaptime", uploadPayInfoFailGapTime);
            }
            if(jsonObject.get("colorQualityThresHold_v11") != null){
                colorQualityThresholdV11 = jsonObject.get("colorQualityThresHold_v11").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_color_quality_threshold_v11", colorQualityThresholdV11);
            }
            if(jsonObject.get("depthQualityThresHold_v11") != null){
                depthQualityThresholdV11 = jsonObject.get("depthQualityThresHold_v11").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_depth_quality_threshold_v11", depthQualityThresholdV11);
            }
            if(jsonObject.get("samePayTimeval") != null){
                samePayTimeval = jsonObject.get("samePayTimeval").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_same_pay_timeval", samePayTimeval);
            }
            if(jsonObject.get("extVerifyList") != null){
                // An empty string is stored as sent and later parses to null.
                extVerifyList = jsonObject.get("extVerifyList").getAsString();
                parseExtVerifyList(extVerifyList);
                SharePrefUtils.putString(appContext, "com.tencent.belvelio.config.local.offline_ext_verify_list", extVerifyList);
            }
            if(jsonObject.get("maskInterceptEnable") != null){
                maskInterceptEnable = jsonObject.get("maskInterceptEnable").getAsBoolean();
                SharePrefUtils.putBoolean(appContext, "com.tencent.belvelio.config.local.offline_mask_intercept_enable", maskInterceptEnable);
            }
            if(jsonObject.get("verifyExpireDuration") != null){
                verifyExpireDuration = jsonObject.get("verifyExpireDuration").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_verify_expire_duration", verifyExpireDuration);
            }
            // The three face distance settings are read under these unprefixed JSON names and
            // saved to the unprefixed local keys.
            if(jsonObject.get("faceDistanceCheckOpen") != null){
                faceDistanceCheckOpen = jsonObject.get("faceDistanceCheckOpen").getAsBoolean();
                SharePrefUtils.putBoolean(appContext, "com.tencent.belvelio.config.local.face_distance_check_open", faceDistanceCheckOpen);
            }
            if(jsonObject.get("faceDistanceCheckIgnoreSize") != null){
                faceDistanceCheckIgnoreSize = jsonObject.get("faceDistanceCheckIgnoreSize").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.face_distance_check_ignore_size", faceDistanceCheckIgnoreSize);
            }
            if(jsonObject.get("faceDistanceCheckNearRatio") != null){
                // Stored with putFloat but read back in the constructor via getFloat.
                faceDistanceCheckNearRatio = jsonObject.get("faceDistanceCheckNearRatio").getAsFloat();
                SharePrefUtils.putFloat(appContext, "com.tencent.belvelio.config.local.face_distance_check_near_ratio", faceDistanceCheckNearRatio);
            }
            if(jsonObject.get("enableHookdataProcMaps") != null){
                enableHookdataProcMaps = jsonObject.get("enableHookdataProcMaps").getAsBoolean();
                SharePrefUtils.putBoolean(appContext, "com.tencent.belvelio.config.local.offline_enable_hookdata_procmaps", enableHookdataProcMaps);
            }

            if(jsonObject.get("cameraCountDownTime") != null){
                cameraCountDownTime = jsonObject.get("cameraCountDownTime").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_camera_countdown_time", cameraCountDownTime);
            }
            if(jsonObject.get("heartBeatGap") != null){
                heartBeatGap = jsonObject.get("heartBeatGap").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_heart_beat_gap", heartBeatGap);
            }
            if(jsonObject.get("deleteContractGap") != null){
                deleteContractGap = jsonObject.get("deleteContractGap").getAsLong();
                SharePrefUtils.putLong(appContext, "com.tencent.belvelio.config.local.offline_delete_contract_gap", deleteContractGap);
            }
        } catch (Exception e) {
            // The exception is only logged, and the method returns normally. Values set before the
            // failure keep their new field and stored values.
            XlogHelper.logErrorTrace("OfflineConfigModel", "getOfflineConfig error", e);
        }
    }

    /**
     * Validity comes straight from enableHookdataProcMaps. With its default false, which
     * onVersionChanged also writes, this returns false unless the flag is set true, for example by
     * the server JSON sending enableHookdataProcMaps true.
     */
    @Override
    public boolean isValid() {
        return enableHookdataProcMaps;
    }
}
