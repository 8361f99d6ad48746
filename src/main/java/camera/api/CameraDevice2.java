package camera.api;

import android.content.Context;

import com.telrera.common.ASGFrameStreamBean;

/**
 * Contract for one camera device: open and close, streams started per sensor type, P-sensor
 * control and device info queries. Most operations report their outcome as an int status code.
 */
public interface CameraDevice2 {

    /**
     * 打开结果回调
     */
    interface OpenCallback {
        /**
         * Receives the result code of open(); the meaning of each value is set by the
         * implementation.
         */
        void onOpenResult(int code);
    }

    /**
     * Frame events delivered to the listener given to setStreamListener; each call passes the
     * frame bean it concerns.
     */
    interface StreamListener {
        void onFrameReceived(ASGFrameStreamBean frame);

        void onFrameReady(ASGFrameStreamBean frame);

        void onFrameLost(ASGFrameStreamBean frame);
    }

    /**
     * P-sensor trigger and release events; device_index tells which device reported the event.
     */
    interface PSensorListener {
        void onPSensorTriggered(int device_index);

        void onPSensorReleased(int device_index);
    }

    interface DeviceCallback {
    }

    /**
     * 打开相机设备
     *
     * @param context 上下文
     * @return 打开结果
     */
    int open(Context context, OpenCallback openCallback);

    /**
     * 关闭相机设备
     *
     * @return 关闭返回值
     */
    int close();

    /**
     * 开启对应类型流
     *
     * @param type 流类型
     * @return 返回状态
     */
    int startStream(ASGFrameStreamBean.SensorType type);

    /**
     * 关闭对应类型流
     *
     * @param type 流类型
     * @return 返回状态
     */
    int stopStream(ASGFrameStreamBean.SensorType type);

    /**
     * 设置流参数
     *
     * @param param 流参数
     * @return 返回状态
     */
    int setStreamParam(ASGFrameStreamBean param);

    /**
     * 设置流监听器
     *
     * @param streamListener 流监听器
     */
    int setStreamListener(StreamListener streamListener);

    /**
     * 是否P-sensor硬件支持
     *
     * @return true:支持；false:不支持
     */
    boolean isPSensorHWSupport();

    /**
     * P-sensor传感器配置校准成功与否
     *
     * @return true:已校准；false:未校准
     */
    boolean isPSensorFactoryCali();

    /**
     * P-sensor上层策略保护是否触发
     *
     * @return true:已触发；false:保护未触发
     */
    boolean isPSensorDefenseProtectTriggered();

    /**
     * 解除P-sensor保护
     *
     * @return 返回状态
     */
    int pSensorDisableDefenseProtect();

    /**
     * 设置P-sensor的回调监听器
     *
     * @param pSensorListener 回调监听器
     */
    void setPSensorListener(PSensorListener pSensorListener);

    /**
     * 打开P-sensor
     *
     * @return 返回状态
     */
    int pSensorOpen();

    /**
     * 关闭P-sensor
     *
     * @return 返回状态
     */
    int pSensorClose();

    /**
     * 软重启设备
     *
     * @return 返回状态
     */
    int softResetDevice();

    /**
     * 获取相机内嵌的SDK版本
     *
     * @return SDK版本
     */
    String getCameraSDKVersion();

    /**
     * 获取相机固件版本
     *
     * @return 固件版本
     */
    String getCameraFwVersion();

    /**
     * 获取相机序列号
     *
     * @return 相机序列号
     */
    String getCameraSerialNumber();

    /**
     * 获取相机名称
     *
     * @return 相机名称
     */
    String getCameraName();
}
