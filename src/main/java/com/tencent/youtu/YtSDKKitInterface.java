/*
 * Serves as the static entry point to the face-pay native pipeline. Loading the class loads three
 * native libraries. copyModel unpacks the facepay asset folder into app storage, and
 * initFacePaySDK registers a listener wrapped in a PipelineEventParser. startFaceDetect,
 * processFrameDataAsync, updateConfig and stopFaceDetect then drive detection per work mode. Typed
 * work modes and configs are reduced to the enum number and the bytes from toByteArray before they
 * cross into native code. The class also exposes native image and depth helpers that work on raw
 * buffers.
 */
package com.tencent.youtu;

import android.content.Context;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.common.IPipelineEventListener;
import com.tencent.youtu.common.IYtSDKKitEventListener;
import com.tencent.youtu.common.PipelineEventParser;
import com.tencent.youtu.common.YtSDKKitUtils;

public class YtSDKKitInterface {
    static {
        System.loadLibrary("YTCommon");
        System.loadLibrary("YTFacePay");
        System.loadLibrary("YTUtils");
    }

    public static native String version();

    public static native void updateCameraFovRegion(int upLeft_x, int upLeft_y, int bottomRight_x, int bottomRight_y,
                                                    int srcFovWidth, int srcFovHeight);

    public static native byte[] decodeImage(String qrcode, int format, int[] sizes);

    // 彩色图转RGB888
    public static native byte[] yuv2Rgb888NV21(byte[] yuv2, int width, int height);

    // rgb888 转jpeg
    public static native byte[] getJpgByteArrayRGB888(byte[] rgb888, int width, int height, int quality);

    public static native byte[] rotateImage90(byte[] origin, int width, int height,
                                              int bottomLeft_x, int bottomLeft_y);

    public static native byte[] get16BitDepthPngData(byte[] ir16Data, int width, int height);

    public static native byte[] getIr8BitJpegData(byte[] ir16Data, int width, int height, int quality);

    // rgb直方图均衡
    public static native byte[] rgbEqualizeHist(byte[] rgb888, int width, int height);

    public static native byte[] getLutResource();

    public static native void setSimpleLog(boolean isSimpleLog);

    public static native byte[] getRenderShader(int shaderType);

    public static native void startFaceDetect(int workMode, byte[] config);

    public static native void stopFaceDetect();

    /**
     * Raw int form of processFrameDataAsync: it takes IR, RGB and depth buffers with their sizes,
     * plus the work mode as a number.
     */
    public static native int addFrameDataAsync(long frame_id, long timestamp, long preview_pts, String json_param,
                                               byte[] ir, int ir_width, int ir_height, byte[] rgb,
                                               int rgb_width, int rgb_height, byte[] depth, int depth_stride,
                                               int depth_height, int workMode);

    public static native void cameraAeStart();

    public static native void cameraAeEnd();

    /**
     * initFacePaySDK passes its deviceId string as this first argument, together with its parser
     * as the listener.
     */
    public static native int initPipelineSdk(String modelPath, IPipelineEventListener listener);

    public static native int convertRgb2Gray8(byte[] rgbaData, int width, int height, byte[] mask);

    public static native int checkDistanceByDepth(byte[] ir16, int width, int height, int bottomLeft_x, int bottomLeft_y,
                                                  int halfM, int oneM);

    /**
     * 更新算法相关参数
     *
     * @param config   待配置的参数
     * @param workMode 待指定的流程
     */
    public static native int updateConfig(byte[] config, int workMode);

    public static native int updateDeviceSN(String deviceSN);

    public static native void releaseAll();

    /**
     * Set only by copyModel, so it is null until that runs.
     */
    public static String modelPath;
    /**
     * Replaced by a new parser on every initFacePaySDK call.
     */
    public static PipelineEventParser mEventParser;

    /**
     * Synchronized on the class so that concurrent callers do not copy into the same directory at
     * once; a files dir of X yields and stores X/facepay.
     */
    public static synchronized String copyModel(Context context) {
        String modelDir = context.getFilesDir().getAbsolutePath();
        YtSDKKitUtils.copyFileOrDir(context.getAssets(), "facepay", modelDir);
        modelPath = modelDir + "/facepay";
        return modelPath;
    }

    public static int initFacePaySDK(String deviceId, IYtSDKKitEventListener listener) {
        // The parser is built first because it is the listener object handed to native code.
        mEventParser = new PipelineEventParser(listener);
        return initPipelineSdk(deviceId, mEventParser);
    }

    public static int processFrameDataAsync(long frameId,
                                            long timestamp, long preview_pts,
                                            String strJson,
                                            byte[] ir, int ir_width, int ir_height,
                                            byte[] rgb, int rgb_width, int rgb_height,
                                            byte[] depth, int depth_stride, int depth_height,
                                            PipelineCommon.PipelineWorkMode workMode) {

        // Only the mode's enum number reaches native code; all other arguments pass through
        // unchanged.
        return addFrameDataAsync(frameId,
                timestamp, preview_pts,
                strJson,
                ir, ir_width, ir_height,
                rgb, rgb_width, rgb_height,
                depth, depth_stride, depth_height,
                workMode.getNumber());
    }

    public static void startFaceDetect(PipelineCommon.PipelineWorkMode workMode,
                                       PipelineCommon.PipelineConfig config) {
        // With a null config nothing starts and nothing is reported, unlike updateConfig, which
        // returns -1.
        if (config != null) {
            byte[] data = config.toByteArray();
            startFaceDetect(workMode.getNumber(), data);
        }
    }

    public static int updateConfig(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.PipelineConfig config) {
        byte[] data = null;
        // Returns -1 before any native call when there is no config to send.
        if (config == null) {
            return -1;
        } else {
            data = config.toByteArray();
        }
        return updateConfig(data, workMode.getNumber());
    }

    public static String getSdkVersion() {
        // Joins the native version string with a fixed SDK build tag.
        return version() + "-sdk:v3.2.26_edfc72f_2021-09-06_09-41-27-release";
    }
}
