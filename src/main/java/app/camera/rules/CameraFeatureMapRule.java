/*
 * Holds one row of the table that maps a camera model, a range of hardware version indexes and a
 * firmware version range to a preset CameraSupportInfo. CameraSupportInfoManager filters rows by
 * each of these in turn and uses the first row left.
 */
package app.camera.rules;

import app.camera.model.CameraSupportInfo;

/**
 * 摄像头特征-属性映射规则
 *
 */
public class CameraFeatureMapRule {

    /**
     * Every field is assigned here, after the field initializers run, so the defaults below never
     * survive construction through this constructor.
     */
    public CameraFeatureMapRule(String type, int minCameraVersion, int maxCameraVersion, String minFwVersion, String maxFwVersion, CameraSupportInfo supportInfo) {
        mCameraType = type;
        mSupportMinCameraVersion = minCameraVersion;
        mSupportMaxCameraVersion = maxCameraVersion;
        mSupportFwMinVersion = minFwVersion;
        mSupportFwMaxVersion = maxFwVersion;
        mSupportInfo = supportInfo;
    }

    /**
     * 摄像头型号
     */
    public String mCameraType;
    /**
     * 摄像头最小版本号
     */
    public int mSupportMinCameraVersion = Integer.MIN_VALUE;
    /**
     * 摄像头最大版本号
     */
    public int mSupportMaxCameraVersion = Integer.MAX_VALUE;
    /**
     * 固件最小版本号
     */
    public String mSupportFwMinVersion = "0.0.0";
    /**
     * 固件最大版本号
     */
    public String mSupportFwMaxVersion = "999.999.999";
    /**
     * 摄像头支持信息
     */
    public CameraSupportInfo mSupportInfo;

    /**
     * Used for the debug log that prints the chosen rule.
     */
    @Override
    public String toString() {
        return "CameraFeatureMapRule{" +
                "mCameraType='" + mCameraType + '\'' +
                ", mSupportMinCameraVersion=" + mSupportMinCameraVersion +
                ", mSupportMaxCameraVersion=" + mSupportMaxCameraVersion +
                ", mSupportFwMinVersion='" + mSupportFwMinVersion + '\'' +
                ", mSupportFwMaxVersion='" + mSupportFwMaxVersion + '\'' +
                ", mSupportInfo=" + mSupportInfo +
                '}';
    }
}
