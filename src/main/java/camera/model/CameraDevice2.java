/*
 * Contract for a camera device driver: identity and version getters, the open, close and preview
 * lifecycle, frame and event listener registration, and session and mode configuration. It also
 * declares nested holder types for operation results and init parameters. The stream-control
 * default methods have no logic of their own; each returns or runs one lifecycle method, so the
 * driver's implementation of that method decides their effect. OperationResult and CameraInitParam
 * keep their state in public fields.
 */
package camera.model;

import app.camera.model.BooleanCallback;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraSupportInfo;
import app.camera.model.UsbReportListener;

public interface CameraDevice2 {

    String getCameraType();
    String getCameraVendor();
    String getCameraId();
    int getCameraIndex();
    String getCameraSDKVersion();
    String getCameraFwVersion();
    String getCameraSerialNumber();
    String getCameraName();
    boolean isOpened();
    void addFrameListener (UsbReportListener listener) ;
    void addEventListener(BooleanCallback callback);
    OperationResult open ();
    boolean close();
    void startStreaming();
    void stopPreview();
    void startPreview();
    boolean isClosed();
    boolean isRunning();
    void release();
    void pushStats(int [] data, long timeStamp);
    String getDeviceStateName();
    CameraDeviceState getDeviceState();
    CameraQuirks getCameraConfig();
    void setSessionProvider(CameraSessionProvider session);
    void setInitParam(CameraInitParam initParam);
    CameraSupportInfo createSession(String sessionId, String result);
    OperationResult applyModeConfig(CameraModeConfig modeConfig);
    CameraModeConfig getModeConfig();

    // The drivers implement stopping the streams, restarting one stream and resetting the device
    // under isClosed(), isOpened(), isRunning() and stopPreview() (their logs name the action);
    // the controller calls them by what they do.

    /** Stops all streams of the current mode; false when not streaming. */
    default boolean stopStream() {
        // Each of these defaults returns or runs its one mapped method and nothing else, so a
        // driver that overrides the named method directly replaces that mapping.
        return isClosed();
    }

    /** Restarts the colour stream. */
    default boolean restartColorStream() {
        return isOpened();
    }

    /** Restarts the depth (or depth-IR) stream. */
    default boolean restartDepthStream() {
        return isRunning();
    }

    /** Resets (reboots) the device. */
    default void resetDevice() {
        stopPreview();
    }

    /**
     * Empty type; the only use shown is as the imageProcessor carried by CameraInitParam.
     */
    public interface ImageProcessor {

    }

    public interface CameraSessionProvider {
        String getSessionId();
    }

    public class OperationResult {
        /**
         * Neither constructor sets this; it stays false unless a caller assigns it, and toString
         * prints it.
         */
        public boolean exposeModeChanged;
        public String resultStatus;
        public int errorCode;
        public String errorMsg;

        public OperationResult(String result, int errCode, String errMsg) {
            resultStatus = result;
            errorCode = errCode;
            errorMsg = errMsg;
        }

        /**
         * Leaves errorCode at 0, so by code alone such a result can't be told apart from one
         * explicitly given 0.
         */
        public OperationResult(String result, String errMsg) {
            resultStatus = result;
            errorMsg = errMsg;
        }

        @Override
        public String toString() {
            return "OperationResult{" +
                    "resultStatus='" + resultStatus +
                    "', errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", isExposeModeChanged=" + exposeModeChanged +
                    '}';
        }

    }

    /**
     * toString prints every field except resolution.
     */
    public class CameraInitParam {
        public boolean openDepthAlways;
        public boolean openPsensor;
        public ImageProcessor imageProcessor;
        public CameraResolution resolution;

        public CameraInitParam(boolean isOpenDepthAlways, boolean isOpenPSensor,
                                CameraResolution cameraResolution,
                                ImageProcessor imageProcessor) {
            openDepthAlways = isOpenDepthAlways;
            openPsensor = isOpenPSensor;
            this. imageProcessor = imageProcessor;
            this.resolution = cameraResolution;
        }

        @Override
        public String toString() {
            return "CameraInitParam{" +
                    "isOpenDepthAlways=" + openDepthAlways +
                    ", isOpenPSensor=" + openPsensor +
                    ", imageProcessor=" + imageProcessor +
                    '}';
        }
    }
}
