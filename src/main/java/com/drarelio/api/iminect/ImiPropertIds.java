package com.drarelio.api.iminect;

/**
 * Property ids used as raw ints. Hex and decimal literals share one id space and no two ids here
 * share a value, so check a new id in both forms, e.g. 51 is 0x33.
 */
public class ImiPropertIds {

    //通用属性 GENERAL
    public static final int IMI_PROPERTY_GENERAL_SERIAL_NUMBER = 0x0001;     /**< GENERAL 序列号 */
    public static final int IMI_PROPERTY_DEVICE_SWITCH_POWER = 0x0009;     /**< GENERAL设备开关上电状态 */

    //摄像头 Color/IR
    public static final int IMI_CAM_PROPERTY_COLOR_FOCUS_ABS = 0x0301;          /**< CAM 相机焦距 */
    public static final int IMI_CAM_PROPERTY_COLOR_IRIS_ABS = 0x0302;           /**< CAM 相机光圈 */
    public static final int IMI_CAM_PROPERTY_COLOR_ZOOM_ABS = 0x0303;           /**< CAM 相机变焦 */
    public static final int IMI_CAM_PROPERTY_COLOR_PAN_ABS = 0x0304;            /**< CAM 相机平移 */
    public static final int IMI_CAM_PROPERTY_COLOR_TILT_ABS = 0x0305;           /**< CAM 相机偏移 */
    public static final int IMI_CAM_PROPERTY_COLOR_ROLL_ABS = 0x0306;           /**< CAM 相机滚动 */
    public static final int IMI_CAM_PROPERTY_COLOR_BRIGHTNESS = 0x0307;         /**< CAM 相机亮度 */
    public static final int IMI_CAM_PROPERTY_COLOR_CONTRAST = 0x0308;           /**< CAM 相机对比度 */
    public static final int IMI_CAM_PROPERTY_COLOR_GAIN = 0x0309;               /**< CAM 相机增益 */
    public static final int IMI_CAM_PROPERTY_COLOR_HUE = 0x030A;                /**< CAM 相机色调 */
    public static final int IMI_CAM_PROPERTY_COLOR_SATURATION = 0x030B;         /**< CAM 相机饱合度 */
    public static final int IMI_CAM_PROPERTY_COLOR_SHARPNESS = 0x030C;          /**< CAM 相机尖锐度 */
    public static final int IMI_CAM_PROPERTY_COLOR_GAMMA = 0x030D;              /**< CAM 相机伽玛值 */
    public static final int IMI_CAM_PROPERTY_COLOR_WHITE_BALANCE_TEMPERATURE = 0x030E; /**< CAM 相机白平衡 */
    /**
     * These three sit at 0x00A0 to 0x00A2, outside the 0x03xx range of the other camera ids.
     */
    public static final int IMI_CAM_PROPERTY_COLOR_AE_MODE = 0x00A0;            /**< AE模式 */
    public static final int IMI_CAM_PROPERTY_COLOR_EXPOSURE_ABSOLUTE_TIME = 0x00A1;   /**< 曝光时间 */
    public static final int IMI_CAM_PROPERTY_COLOR_BACKLIGHT_COMPENSATION = 0x00A2;   /**< 宽动态 */

    // 镜像
    public static final int IMI_PROPERTY_IMAGE_MIRROR = 0x13;           /**< IMAGE 图像镜像*/
    public static final int IMI_PROPERTY_DEPTH_MIRROR = 0x34;           /**< DEPTH 深度镜像 */
    /**
     * 0x0105 is a different id from IMI_PROPERTY_IR_MIRROR, which is 0x1045.
     */
    public static final int IMI_PROPERTY_DEPTH_IR_MIRROR = 0x0105;      /**< DEPTH/IR 镜像 */
    public static final int IMI_PROPERTY_FLOODLIGHT = 0x90;             /**< GENERAL 洪灯 */
    /**
     * Small decimal ids: 7, 6 and 3.
     */
    public static final int IMI_PROPERTY_IR_DIST = 7;             /**<  距离*/
    public static final int IMI_PROPERTY_RESET_DEVICE = 6;             /**<  设备重置*/
    public static final int IMI_PROPERTY_IMAGE_REGISTRATION = 3;    /**<  配准 */

    // 图像的内参IMAGE/DEPTH
    public static final int IMI_PROPERTY_DEPTH_INTRINSIC_PARAMS = 0x36;/**< DEPTH 深度图像内参*/
    public static final int IMI_PROPERTY_IMAGE_INTRINSIC_PARAMS = 0x1D;/**< IMAGE 可见图像内参*/
    public static final int IMI_PROPERTY_IR_INTRINSIC_PARAMS = 0x60;/**< IR 红外图像内参*/

    /**
     * 0x1045 is 4165, far above every other id here.
     */
    public static final int IMI_PROPERTY_IR_MIRROR = 0x1045;/**< IR 红外镜像*/

    // 激光器
    public static final int IMI_PROPERTY_LD_OPERATE = 0x80;/**< LASER 激光器开关 */
    public static final int IMI_PROPERTY_LASER_SAFETY_MODE = 0x99;/**< LASER 激光安全模式 */

    // 骨骼
    public static final int IMI_PROPERTY_SKELETON_MIRROR = 65;/**< SKELETON跟踪镜像 */
    public static final int IMI_PROPERTY_SKELETON_CALIBRATION = 87;/**< SKELETON校准 */

    // 骨骼用户选择
    public static final int IMI_PROPERTY_SKELETON_USER_SELECTOR_MODE = 83;/**< SKELETON用户选择模式 */
    public static final int IMI_PROPERTY_SKELETON_SELECT_TRACK_USER = 84;/**< SKELETON选择用户跟踪 */
    public static final int IMI_PROPERTY_SKELETON_UNSELECT_TRACK_USER = 85;/**< SKELETON反选择用户跟踪 */

    /**
     * 55 is 0x37, next to DEPTH_INTRINSIC_PARAMS 0x36. 51 is 0x33, next to DEPTH_MIRROR 0x34.
     */
    public static final int IMI_PROPERTY_DEPTH_DENOISE = 55;/**< 是否开启深度图像降噪*/
    public static final int IMI_PROPERTY_DEPTH_HOLE_FILTER = 51;/**< 是否开启深度图像空洞滤波*/

     /**
      * 0x0100 to 0x0106 are all used: 0x0102 is AMBIENT_LIGHT_MODE and 0x0105 is DEPTH_IR_MIRROR
      * above.
      */
     public static final int IMI_PROPERTY_SAFETY_DIST        = 0x0100;         /**< CAM 安全距离 */
     public static final int IMI_PROPERTY_LIGHT_THRESHOLD    = 0x0101;         /**< CAM 光强阈值 */
     public static final int IMI_PROPERTY_REAL_SAFETY_DIST    = 0x0103;         /**< CAM 真实安全距离 */
     public static final int IMI_PROPERTY_REAL_LIGHT_THRESHOLD = 0x0104;         /**< CAM 真实光强阈值*/
     public static final int IMI_PROPERTY_AMBIENT_LIGHT_MODE    = 0x0102;         /**< CAM 环境光模式 */
    public static final int IMI_PROPERTY_IR_RECT    = 0x0106;         /**< CAM RECT 模式*/

     //地面
     public static final int IMI_PROPERTY_GROUND_CLEANUP = 0x71;                /**< CAM 清除地面 */
     public static final int IMI_PROPERTY_GROUND_EQUATION = 0x70;                /**< CAM 地面等式*/
}
