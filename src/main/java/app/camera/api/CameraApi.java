/*
 * Wraps three camera device calls: setting the stream listener, starting a sensor stream and
 * stopping one. Each call is timed and logged at debug level with its argument, its return code
 * and its cost in milliseconds. The device's return code is passed back unchanged, so callers such
 * as the stream utility can still act on it or log it.
 */
package app.camera.api;

import android.os.SystemClock;

import com.telrera.common.ASGFrameStreamBean;

import d.d.v.log.XlogHelper;
import camera.api.CameraDevice2;

/**
 * @Description: 相机API封装
 */
public class CameraApi {

    public static int setStreamListener(CameraDevice2 camera, CameraDevice2.StreamListener streamListener) {
        // The elapsed-realtime clock is monotonic, so the logged cost is not skewed if the wall
        // clock changes during the call.
        long startTime = SystemClock.elapsedRealtime();
        int ret = camera.setStreamListener(streamListener);
        XlogHelper.logDebug("ASGCameraApiWrapper", "Set stream listener = " + streamListener
                + ", ret = " + ret
                + ", TimeCost = " + (SystemClock.elapsedRealtime() - startTime));
        return ret;
    }

    public static int stopStream(CameraDevice2 camera, ASGFrameStreamBean.SensorType sensorType) {
        long startTime = SystemClock.elapsedRealtime();
        int ret = camera.stopStream(sensorType);
        XlogHelper.logDebug("ASGCameraApiWrapper", "Stop stream = " + sensorType
                + ", ret = " + ret
                + ", TimeCost = " + (SystemClock.elapsedRealtime() - startTime));
        return ret;
    }

    public static int startStream(CameraDevice2 camera, ASGFrameStreamBean.SensorType sensorType) {
        long startTime = SystemClock.elapsedRealtime();
        int ret = camera.startStream(sensorType);
        XlogHelper.logDebug("ASGCameraApiWrapper", "Start stream = " + sensorType
                + ", ret = " + ret
                + ", TimeCost = " + (SystemClock.elapsedRealtime() - startTime));
        return ret;
    }

}
