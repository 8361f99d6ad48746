package face.config.size;

import app.resources.drawable2.JsonObjectWrapper2;

/**
 * 人脸框尺寸阈值，姿态角阈值
 */
public class FaceSizePoseConfig {

    /* 最小人脸框尺寸 */
    public int minFaceSize = 96;
    /* 最大人脸框尺寸 */
    public int maxFaceSize = 300;
    /* detect threshold for pitch up parameter */
    public int pitchUpThreshold = 0x14;
    /* detect threshold for pitch down parameter */
    public int pitchDownThreshold = 0x14;
    /* detect threshold for roll parameter */
    public int rollThreshold = 0x14;
    /* detect threshold for yaw parameter */
    public int yawThreshold = 0x14;
    /* 口罩检测开关 */
    public boolean useMaskCheck = false;
    /* 口罩拦截开关 */
    public boolean maskInterceptEnable = true;

    /**
     * Each key is read only when present, and a null config keeps every default. Values have no
     * range check, and min is not checked against max. The fallbacks given to getInt match the
     * field defaults; 0x14 is 20.
     */
    public FaceSizePoseConfig(JsonObjectWrapper2 config) {
        if (config == null) {
            return;
        }
        if (config.hasMember("min_face_size")) {
            this.minFaceSize = config.getInt("min_face_size", 96);
        }
        if (config.hasMember("max_face_size")) {
            this.maxFaceSize = config.getInt("max_face_size", 300);
        }
        if (config.hasMember("pitch_up_threshold")) {
            this.pitchUpThreshold = config.getInt("pitch_up_threshold", 0x14);
        }
        if (config.hasMember("pitch_down_threshold")) {
            this.pitchDownThreshold = config.getInt("pitch_down_threshold", 0x14);
        }
        if (config.hasMember("roll_threshold")) {
            this.rollThreshold = config.getInt("roll_threshold", 0x14);
        }
        if (config.hasMember("yaw_threshold")) {
            this.yawThreshold = config.getInt("yaw_threshold", 0x14);
        }
        if (config.hasMember("use_mask_check")) {
            this.useMaskCheck = config.getBoolean("use_mask_check", false);
        }
        if (config.hasMember("mask_intercept_enable")) {
            // This fallback is false, while the field default is true.
            this.maskInterceptEnable = config.getBoolean("mask_intercept_enable", false);
        }
    }
}
