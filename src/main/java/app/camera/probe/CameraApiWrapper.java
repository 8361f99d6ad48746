/*
 * Wraps each device call used to configure and control the camera so that it is timed and logged
 * under one tag. Each static method reads the monotonic clock, makes exactly one call on the
 * ImiDevice passed in, and logs the arguments, the result code and the elapsed milliseconds. The
 * result code is returned unchanged, so callers check success against the device's own codes. The
 * methods share no state, so they can be called in any order.
 */
package app.camera.probe;

import android.os.SystemClock;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiFrameMode;

import d.d.v.log.XlogHelper;

/**
 * 相机API封装，增加时间打印
 *
 */
public class CameraApiWrapper {
    /**
     * 打开流数据
     *
     * @param iminect     设备连接实例
     * @param streamFlags 打开流的类型组合
     * @return 设备接口的返回值
     * @see ImiDevice#startStream(int)
     */
    public static int startStream(ImiDevice iminect, int streamFlags) {
        // elapsedRealtime is monotonic, so a wall-clock change during the call cannot make the
        // logged cost negative or inflated.
        long timeStart = SystemClock.elapsedRealtime();
        // The stream is started before anything is logged, so the TimeCost covers only the device
        // call.
        int ret = iminect.startStream(streamFlags);
        // TimeCost is measured after the call returns; for example, a start at 1000 ms and a
        // return at 1035 ms logs TimeCost = 35.
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Start stream, streamFlags = " + streamFlags + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        // No check is made here: a failure code from the device is only logged, and handling it is
        // left to the caller.
        return ret;
    }

    /**
     * 关闭流数据
     *
     * @param iminect     设备连接实例
     * @param streamFlags 停止流的类型组合
     * @return 设备接口的返回值
     * @see ImiDevice#stopStream(int)
     */
    public static int stopStream(ImiDevice iminect, int streamFlags) {
        long timeStart = SystemClock.elapsedRealtime();
        // Same timing pattern as startStream; streamFlags is forwarded as given, so the caller
        // picks which streams to stop.
        int ret = iminect.stopStream(streamFlags);
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Stop stream, streamFlags = " + streamFlags + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        return ret;
    }

    /**
     * 设置是否输出8比特的红外数据
     *
     * @param iminect 设备连接实例
     * @param used    是否使用8比特的红外数据
     * @return 设备接口的返回值
     * @see ImiDevice#setOutput8BitIrData(boolean)
     */
    public static int setOutput8BitIr(ImiDevice iminect, boolean used) {
        long timeStart = SystemClock.elapsedRealtime();
        // The flag is forwarded as is, and the log line records it as enable so the setting can be
        // matched with its result.
        int ret = iminect.setOutput8BitIrData(used);
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Set output 8 bit ir, enable = " + used + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        return ret;
    }

    /**
     * 设置彩色图是否从RGB转换为灰度
     *
     * @param iminect 设备连接实例
     * @param enabled 是否开启
     * @return 设备接口的返回值
     * @see ImiDevice#setRGB2Gray(boolean)
     */
    public static int setRgb2Gray(ImiDevice iminect, boolean enabled) {
        long timeStart = SystemClock.elapsedRealtime();
        // Forwarded unchanged; the wrapper does not keep the setting, so callers that need it must
        // track it themselves.
        int ret = iminect.setRGB2Gray(enabled);
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Set rgb 2 gray, enable = " + enabled + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        return ret;
    }

    /**
     * 设置图像模式
     *
     * @param iminect   设备连接实例
     * @param modeType  流类型
     * @param frameMode 图像参数
     * @return 设备接口的返回值
     */
    public static int setFrameMode(ImiDevice iminect, ImiDevice.ImiStreamType modeType, ImiFrameMode frameMode) {
        long timeStart = SystemClock.elapsedRealtime();
        // The device call happens before the try block, so it runs even if building the log
        // message later fails.
        int ret = iminect.setFrameMode(modeType, frameMode);
        // Building the message reads five getters on frameMode; a null frameMode or a throwing
        // getter is caught here, so the result code is still returned.
        try {
            XlogHelper.logDebug("ImiCameraApiWrapper",
                    "Set frame mode, type " + modeType
                            + ", bbp = " + frameMode.getBitsPerPixel()
                            + ", format = " + frameMode.getFormat()
                            + ", fr = " + frameMode.getFramerate()
                            + ", x = " + frameMode.getResolutionX()
                            + ", y = " + frameMode.getResolutionY()
                            + ", ret = " + ret
                            + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        } catch (Throwable e) {
            // Only the failure to log is reported; ret from the device call is unaffected.
            XlogHelper.logErrorTrace("ImiCameraApiWrapper", "Set frame mode ", e);
        }
        return ret;
    }

    /**
     * 设置int类型属性
     *
     * @param iminect    设备连接实例
     * @param propertyId 属性ID
     * @param value      int类型值
     * @return 设备接口的返回值
     * @see ImiDevice#setProperty(int, int)
     */
    public static int setIntProperty(ImiDevice iminect, int propertyId, int value) {
        long timeStart = SystemClock.elapsedRealtime();
        // Java picks the setProperty overload from the static type of value, so this int version
        // and the byte and boolean versions below reach different device methods with the same
        // propertyId.
        int ret = iminect.setProperty(propertyId, value);
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Set property, id = " + propertyId + ", int value = " + value + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        return ret;
    }

    /**
     * 设置byte类型属性
     *
     * @param iminect    设备连接实例
     * @param propertyId 属性ID
     * @param value      byte类型值
     * @return 设备接口的返回值
     * @see ImiDevice#setProperty(int, byte)
     */
    public static int setByteProperty(ImiDevice iminect, int propertyId, byte value) {
        long timeStart = SystemClock.elapsedRealtime();
        // value is a byte, so the byte overload is chosen; passing an int literal to this method
        // would need an explicit cast.
        int ret = iminect.setProperty(propertyId, value);
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Set property, id = " + propertyId + ", byte value = " + value + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        return ret;
    }

    /**
     * 设置bool类型属性
     *
     * @param iminect    设备连接实例
     * @param propertyId 属性ID
     * @param value      bool类型值
     * @return 设备接口的返回值
     * @see ImiDevice#setProperty(int, boolean)
     */
    public static int setBoolProperty(ImiDevice iminect, int propertyId, boolean value) {
        long timeStart = SystemClock.elapsedRealtime();
        // The boolean overload is used, and the log records the value as bool.
        int ret = iminect.setProperty(propertyId, value);
        XlogHelper.logDebug("ImiCameraApiWrapper",
                "Set property, id = " + propertyId + ", bool value = " + value + ", ret = " + ret
                        + ", TimeCost = " + (SystemClock.elapsedRealtime() - timeStart));
        return ret;
    }
}
