/*
 * Holds face-recognition tuning values (a top-N count, two numeric limits with floors, liveness
 * thresholds, timing and sampling settings) and mirrors each one in shared preferences. The
 * constructor reads every stored value over its default. applyConfig overwrites only the keys
 * present in a remote JSON object and writes them back. onVersionChanged rewrites the stored
 * defaults. Instances come from CREATOR through get(), so readers see the values as they stood at
 * construction, plus any later applyConfig calls on that same instance.
 */
package app.faceid.config;

import android.content.Context;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device2.LazyValue;
import app.device2.RangeUtil;
import app.event.EventBus;
import app.event.EventIds;
import app.face.pipeline.FrameValidity;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

/**
 * 人脸识别配置
 */
public class FaceidConfig extends VersionGuard implements FrameValidity
{
    /**
     * get() passes null as the factory parameter, and compute ignores it, building a new
     * FaceidConfig from preferences each time it runs; whether that instance is reused is left to
     * LazyValue.
     */
    public static final LazyValue<FaceidConfig, Void> CREATOR = new LazyValue<FaceidConfig, Void>() {
        @Override
        public FaceidConfig compute(Void factoryParams)
        {
            return new FaceidConfig();
        }
    };

    public static FaceidConfig get()
    {
        return CREATOR.get(null);
    }

    /**
     * Each default here is repeated in the constructor's read, in onVersionChanged and in
     * applyConfig's fallback; change it in all four places, or a fresh install, a reset and a
     * partial remote update will disagree.
     */
    public int topN = 3;
    /**
     * Floor passed with farDemon to RangeUtil.checkRange after each load; it is never read from or
     * written to preferences, so only code changes it, and the same holds for extVerifyFarMin.
     */
    public long farDemonMin = 5000; // farDemon 的下限
    public long extVerifyFarMin = 5000; // extVerifyFar 的下限
    public long extVerifyFar = 100000;
    public long farDemon = 100000;
    public String thresholdVersion = "1.1";
    public boolean openFullLog = false;

    // 活体检测阈值
    public float liveColorThreshold = 0.3F;
    // 活体检测阈值
    public float liveIrThreshold = 0.5F;
    // 活体检测阈值
    public float irColorIntersectionThreshold = 0.1F;

    // 重新启动人脸检测的间隔时间
    public long restartFaceDetectGapTime = 500;

    // 上报验证失败的采样数
    public long reportVerifyErrorSampleCount = 3;
    /**
     * This and reportVerifyErrorSampleCount are stored under a key prefix different from the other
     * fields; each key string must stay identical across the constructor, onVersionChanged and
     * applyConfig.
     */
    public long deleteContractGap = 0;

    public FaceidConfig()
    {
        super("FaceidConfigModel");

        Context context = AppGlobal.getContext();
        // Without an application context nothing can be read, so the instance keeps the field
        // initializer defaults above.
        if (context == null)
            return;

        topN = SharePrefUtils.getInt(context, "com.tencent.wxpfaceid.config.local.faceid_topN", 3);
        extVerifyFar = SharePrefUtils.getLong(context, "com.tencent.wxpfaceid.config.local.faceid_ext_verify_far", 100000L);
        farDemon = SharePrefUtils.getLong(context, "com.tencent.wxpfaceid.config.local.faceid_far_demon", 100000L);
        // The check receives the value just read from preferences; its result is not stored, so
        // the field keeps the loaded number.
        RangeUtil.checkRange(context, extVerifyFarMin, extVerifyFar);
        RangeUtil.checkRange(context, farDemonMin, farDemon);
        thresholdVersion = SharePrefUtils.getString(context, "com.tencent.wxpfaceid.config.local.faceid_threshold_version", "1.1");
        openFullLog = SharePrefUtils.getBoolean(context, "com.tencent.wxpfaceid.config.local.faceid_open_full_log", false);
        liveColorThreshold = SharePrefUtils.getFloat(context, "com.tencent.wxpfaceid.config.local.faceid_live_color_threshold", 0.3F);
        liveIrThreshold = SharePrefUtils.getFloat(context, "com.tencent.wxpfaceid.config.local.faceid_live_ir_threshold", 0.5F);
        irColorIntersectionThreshold = SharePrefUtils.getFloat(context, "com.tencent.wxpfaceid.config.local.faceid_ir_color_intersection_threshold", 0.1F);
        restartFaceDetectGapTime = SharePrefUtils.getLong(context, "com.tencent.wxpfaceid.config.local.faceid_restart_face_detect_gaptime", 500L);
        reportVerifyErrorSampleCount = SharePrefUtils.getLong(context, "com.tencent.belvelio.config.local.faceid_report_verify_error_sample_count", 3L);
        deleteContractGap = SharePrefUtils.getLong(context, "com.tencent.belvelio.config.local.faceid_delete_contract_gap", 0L);
    }

    // 重置为默认值
    @Override
    public void onVersionChanged(Context context)
    {
        // Only preferences are rewritten; this instance's fields keep their current values, so the
        // defaults reach memory only when a new FaceidConfig reads them back.
        if (context == null)
            return;

        SharePrefUtils.putInt(context, "com.tencent.wxpfaceid.config.local.faceid_topN", 3);
        SharePrefUtils.putLong(context, "com.tencent.wxpfaceid.config.local.faceid_ext_verify_far", 100000L);
        SharePrefUtils.putLong(context, "com.tencent.wxpfaceid.config.local.faceid_far_demon", 100000L);
        // Unlike the other keys, the threshold version is stored as null instead of its default
        // text.
        SharePrefUtils.putString(context, "com.tencent.wxpfaceid.config.local.faceid_threshold_version", null);
        SharePrefUtils.putBoolean(context, "com.tencent.wxpfaceid.config.local.faceid_open_full_log", false);

        SharePrefUtils.putFloat(context, "com.tencent.wxpfaceid.config.local.faceid_live_color_threshold", 0.3F);
        SharePrefUtils.putFloat(context, "com.tencent.wxpfaceid.config.local.faceid_live_ir_threshold", 0.5F);
        SharePrefUtils.putFloat(context, "com.tencent.wxpfaceid.config.local.faceid_ir_color_intersection_threshold", 0.1F);
        SharePrefUtils.putLong(context, "com.tencent.wxpfaceid.config.local.faceid_restart_face_detect_gaptime", 500L);
        SharePrefUtils.putLong(context, "com.tencent.belvelio.config.local.faceid_report_verify_error_sample_count", 3L);
        SharePrefUtils.putLong(context, "com.tencent.belvelio.config.local.faceid_delete_contract_gap", 0L);
    }

    /**
     * A setting changes only when its key is present, and then both the field and its preference
     * are updated; absent keys leave field and stored value as they are. Example: {"topN":5} sets
     * topN to 5 and persists it, while every other field stays unchanged.
     */
    public void applyConfig(JsonObjectWrapper2 faceidConfig)
    {
        Context context = AppGlobal.getContext();
        // A null object or missing context returns before any field changes and without reporting
        // the event.
        if (context == null || faceidConfig == null)
            return;

        try
        {
            if (faceidConfig.hasMember("topN"))
            {
                topN = faceidConfig.getInt("topN", 3);
                SharePrefUtils.putInt(context, "com.tencent.wxpfaceid.config.local.faceid_topN", topN);
            }

            if (faceidConfig.hasMember("extVerifyFar"))
            {
                extVerifyFar = faceidConfig.getLong("extVerifyFar", 100000L);
                SharePrefUtils.putLong(context, "com.tencent.wxpfaceid.config.local.faceid_ext_verify_far", extVerifyFar);
            }
            // Runs whether or not extVerifyFar arrived in this update, so the current value is
            // passed with its floor every time.
            RangeUtil.checkRange(context, extVerifyFarMin, extVerifyFar);

            if (faceidConfig.hasMember("farDemon"))
            {
                farDemon = faceidConfig.getLong("farDemon", 100000L);
                SharePrefUtils.putLong(context, "com.tencent.wxpfaceid.config.local.faceid_far_demon", farDemon);
            }
            RangeUtil.checkRange(context, farDemonMin, farDemon);

            // The incoming key is spelled thresHoldVersion, with a capital H unlike the field, so
            // a sender using the field's spelling is not picked up.
            if (faceidConfig.hasMember("thresHoldVersion"))
            {
                thresholdVersion = faceidConfig.getString("thresHoldVersion");
                SharePrefUtils.putString(context, "com.tencent.wxpfaceid.config.local.faceid_threshold_version", thresholdVersion);
            }

            if (faceidConfig.hasMember("openFullLog"))
            {
                openFullLog = faceidConfig.getBoolean("openFullLog", false);
                SharePrefUtils.putBoolean(context, "com.tencent.wxpfaceid.config.local.faceid_open_full_log", openFullLog);
            }

            if (faceidConfig.hasMember("faceLiveColorThreshold"))
            {
                liveColorThreshold = faceidConfig.getFloat("faceLiveColorThreshold", 0.3F);
                SharePrefUtils.putFloat(context, "com.tencent.wxpfaceid.config.local.faceid_live_color_threshold", liveColorThreshold);
            }

            if (faceidConfig.hasMember("faceLiveIrThreshold"))
            {
                liveIrThreshold = faceidConfig.getFloat("faceLiveIrThreshold", 0.5F);
                SharePrefUtils.putFloat(context, "com.tencent.wxpfaceid.config.local.faceid_live_ir_threshold", liveIrThreshold);
            }

            if (faceidConfig.hasMember("irColorIntersectionThreshold"))
            {
                irColorIntersectionThreshold = faceidConfig.getFloat("irColorIntersectionThreshold", 0.1F);
                SharePrefUtils.putFloat(context, "com.tencent.wxpfaceid.config.local.faceid_ir_color_intersection_threshold",
                        irColorIntersectionThreshold);
            }

            if (faceidConfig.hasMember("restartFaceDetectGapTime"))
            {
                restartFaceDetectGapTime = faceidConfig.getLong("restartFaceDetectGapTime", 500L);
                SharePrefUtils.putLong(context, "com.tencent.wxpfaceid.config.local.faceid_restart_face_detect_gaptime", restartFaceDetectGapTime);
            }

            if (faceidConfig.hasMember("reportVerifyErrorSampleCount"))
            {
                reportVerifyErrorSampleCount = faceidConfig.getLong("reportVerifyErrorSampleCount", 3L);
                SharePrefUtils.putLong(context, "com.tencent.belvelio.config.local.faceid_report_verify_error_sample_count", reportVerifyErrorSampleCount);
            }

            if (faceidConfig.hasMember("deleteContractGap"))
            {
                deleteContractGap = faceidConfig.getLong("deleteContractGap", 0L);
                SharePrefUtils.putLong(context, "com.tencent.belvelio.config.local.faceid_delete_contract_gap", deleteContractGap);
            }

            // The event is reported only after every present key has been applied; an exception
            // skips it, but fields and preferences updated before the failure keep their new
            // values.
            EventBus.getInstance().report(EventIds.IDS_FACE_ID_EVENTS, 23003);
        }
        catch (Exception ex)
        {
            XlogHelper.logErrorTrace("FaceidConfigModel", "getFaceidConfig error", ex);
        }
    }

    /**
     * Reports false unconditionally, whatever thresholds were loaded.
     */
    @Override
    public boolean isValid()
    {
        return false;
    }
}
