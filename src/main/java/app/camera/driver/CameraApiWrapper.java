/*
 * Wraps four RKCamera calls (focus distance, stream start, stream stop and scan-code mode) so that
 * each one is timed and its cost is logged at debug level under one tag. Each method is static and
 * stateless. The caller owns the camera object and must pass a non-null one, since every method
 * calls it directly.
 */
package app.camera.driver;

import android.os.SystemClock;

import com.rk.cameracommon.RKCamera;

import d.d.v.log.XlogHelper;

public class CameraApiWrapper {
    public static void setFocusDistance(RKCamera iCamera, int focusDistance) {
        long startTime = SystemClock.elapsedRealtime();
        iCamera.setFocalDistance(focusDistance);
        long endTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so the logged TimeCost is the wall time of the blocking
        // camera call in milliseconds, even if the system clock changes meanwhile.
        XlogHelper.logDebug("RKCameraApiWrapper", "Set focus dist = " + focusDistance + ", TimeCost = " + (endTime-startTime));
    }
    public static void startCameraStream(RKCamera iCamera, int iRKCameraStreamType) {
        long startTime = SystemClock.elapsedRealtime();
        iCamera.startStream(iRKCameraStreamType);
        long endTime = SystemClock.elapsedRealtime();
        XlogHelper.logDebug("RKCameraApiWrapper", "Start stream, type = " + iRKCameraStreamType + ", TimeCost = " + (endTime-startTime));
    }
    
    public static void stopCameraStream(RKCamera iCamera, int iRKCameraStreamType) {
        long startTime = SystemClock.elapsedRealtime();
        iCamera.stopStream(iRKCameraStreamType);
        long endTime = SystemClock.elapsedRealtime();
        XlogHelper.logDebug("RKCameraApiWrapper", "Stop stream, type = " + iRKCameraStreamType + ", TimeCost = " + (endTime-startTime));
    }
    
    public static void enableScanCodeMode(RKCamera iCamera) {
        long startTime = SystemClock.elapsedRealtime();
        iCamera.setScanCodeMode();
        long endTime = SystemClock.elapsedRealtime();
        XlogHelper.logDebug("RKCameraApiWrapper", "Set scan code mode, TimeCost = " + (endTime-startTime));
    }
}
