/*
 * Holds face-detection tuning values with built-in defaults and overrides each one from a JSON
 * wrapper only when its key is present. Three of the thresholds are range-checked right after
 * reading and reset to a fixed fallback when out of range; every other value is kept exactly as
 * read. Once parsing finishes, the constructor logs the resulting state through toString, which
 * prints every field under its JSON key name.
 */
package face.config.detect;

import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;

/**
 * 人脸检测部分自定义配置
 */
public class FaceDetectConfigV11 {

    /* 人脸质量分数第一阈值，取值 0 到 100 */
    public int firstQualityThreshold = 0x5a;
    /* 人脸质量分数第二阈值 */
    public float secondQualityThreshold = 0.3f;
    /* 深度质量评估阈值，取值 0 到 1 */
    public float depthQualityThreshold = 0.1f;
    /* 口罩检测开关 */
    public boolean useMaskCheck = false;
    /* 口罩置信度阈值 */
    public float maskFilterThreshold = 0.159790f;
    /* 口罩拦截开关 */
    public boolean maskInterceptEnable = true;
    /* 3d 活体检测阈值 */
    public float face3dLiveThreshold = 0.5f;
    /* RGB 检测开关 */
    public boolean rgbDepthCvOpen = true;
    /**
     * The constructor never range-checks any field from here down, so whatever value the
     * configuration supplies is used as is.
     */
    public int rgbDepthCvMaxCount = 3;
    public float rgbDepthCvThreshold = 0.85f;
    public boolean faceDistanceCheckOpen = true;
    public int faceDistanceCheckIgnoreSize = 40;
    public float faceDistanceCheckNearRatio = 0.7f;

    /**
     * A key that is absent leaves its field at the declared default. Each getter is passed the
     * field's current value as its fallback.
     */
    public FaceDetectConfigV11(JsonObjectWrapper2 config) {
        // A null wrapper returns before the log call, so a null input leaves every default in
        // place and produces no log line.
        if (config == null) {
            return;
        }
        if (config.hasMember("face_quality_score_first_threshold")) {
            this.firstQualityThreshold = config.getInt("face_quality_score_first_threshold", this.firstQualityThreshold);
            // Only 0 to 100 inclusive is accepted; for example 120 or -5 becomes 90, which is the
            // same value as the 0x5a default, while 100 is kept.
            if (this.firstQualityThreshold < 0 || this.firstQualityThreshold > 100) {
                this.firstQualityThreshold = 90;
            }
        }
        if (config.hasMember("face_quality_score_second_threshold")) {
            this.secondQualityThreshold = config.getFloat("face_quality_score_second_threshold", this.secondQualityThreshold);
            // The accepted range here is 0 to 100 even though the default is 0.3; for example 150
            // becomes 0.3, while 50 is kept.
            if (this.secondQualityThreshold < 0 || this.secondQualityThreshold > 100) {
                this.secondQualityThreshold = 0.3f;
            }
        }
        if (config.hasMember("face_depth_quality_threshold")) {
            this.depthQualityThreshold = config.getFloat("face_depth_quality_threshold", this.depthQualityThreshold);
            // Only 0 to 1 inclusive is accepted; for example 1.5 becomes 0.1 and 0.4 is kept.
            if (this.depthQualityThreshold < 0 || this.depthQualityThreshold > 1) {
                this.depthQualityThreshold = 0.1f;
            }
        }
        if (config.hasMember("use_mask_check")) {
            this.useMaskCheck = config.getBoolean("use_mask_check", this.useMaskCheck);
        }
        if (config.hasMember("mask_filter_threshold")) {
            this.maskFilterThreshold = config.getFloat("mask_filter_threshold", this.maskFilterThreshold);
            // A value outside 0 to 1, such as 1.2, is replaced by 0.89, not by the 0.159790 field
            // default.
            if (this.maskFilterThreshold < 0 || this.maskFilterThreshold > 1) {
                this.maskFilterThreshold = 0.89f;
            }
        }
        if (config.hasMember("mask_intercept_enable")) {
            this.maskInterceptEnable = config.getBoolean("mask_intercept_enable", this.maskInterceptEnable);
        }
        if (config.hasMember("face_live_3d_threshold")) {
            // This threshold is read without any range check.
            this.face3dLiveThreshold = config.getFloat("face_live_3d_threshold", this.face3dLiveThreshold);
        }
        if (config.hasMember("rgb_depth_cv_open")) {
            this.rgbDepthCvOpen = config.getBoolean("rgb_depth_cv_open", this.rgbDepthCvOpen);
        }
        if (config.hasMember("rgb_depth_cv_max_count")) {
            this.rgbDepthCvMaxCount = config.getInt("rgb_depth_cv_max_count", this.rgbDepthCvMaxCount);
        }
        if (config.hasMember("rgb_depth_cv_threshold")) {
            this.rgbDepthCvThreshold = config.getFloat("rgb_depth_cv_threshold", this.rgbDepthCvThreshold);
        }
        if (config.hasMember("face_distance_check_open")) {
            this.faceDistanceCheckOpen = config.getBoolean("face_distance_check_open", this.faceDistanceCheckOpen);
        }
        if (config.hasMember("face_distance_check_ignore_size")) {
            this.faceDistanceCheckIgnoreSize = config.getInt("face_distance_check_ignore_size", this.faceDistanceCheckIgnoreSize);
        }
        if (config.hasMember("face_distance_check_near_ratio")) {
            this.faceDistanceCheckNearRatio = config.getFloat("face_distance_check_near_ratio", this.faceDistanceCheckNearRatio);
        }
        // Logging happens only after all keys are read, so the line shows the final values,
        // including any fallbacks applied above.
        XlogHelper.logInfo("FaceDetectConfigV11", "after FaceDetectConfigV11: " + this.toString());
    }

    /**
     * Each field is labelled with the JSON key that feeds it, so the log line can be matched
     * directly against the incoming configuration.
     */
    @Override
    public String toString() {
        return "FaceDetectConfigV11{" +
                "face_quality_score_first_threshold=" + firstQualityThreshold +
                ", face_quality_score_second_threshold=" + secondQualityThreshold +
                ", face_depth_quality_threshold=" + depthQualityThreshold +
                ", use_mask_check=" + useMaskCheck +
                ", mask_filter_threshold=" + maskFilterThreshold +
                ", mask_intercept_enable=" + maskInterceptEnable +
                ", face_live_3d_threshold=" + face3dLiveThreshold +
                ", rgb_depth_cv_open=" + rgbDepthCvOpen +
                ", rgb_depth_cv_max_count=" + rgbDepthCvMaxCount +
                ", rgb_depth_cv_threshold=" + rgbDepthCvThreshold +
                ", face_distance_check_open=" + faceDistanceCheckOpen +
                ", face_distance_check_ignore_size=" + faceDistanceCheckIgnoreSize +
                ", face_distance_check_near_ratio=" + faceDistanceCheckNearRatio +
                '}';
    }
}
