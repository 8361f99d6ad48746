/*
 * A ZalteZa that loads no external classes. Only the driver is set, to an inner EmptyCameraDriver
 * whose methods do nothing or report failure. torroVex, debugTest and selfTest are never assigned,
 * so their getters always return null.
 */
package app.zalteza;

import camera.model.CameraDevice2;
import camera.model.CameraDeviceState;
import camera.model.CameraModeConfig;
import app.camera.model.BooleanCallback;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraSupportInfo;
import app.camera.model.UsbReportListener;
import app.fw.upgrade.core.CameraSelfTest;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.TaskCallback;
import d.d.v.log.XlogHelper;

public class EmptyZalteZa implements ZalteZa{

    public TorroVexListener torroVex;
    public TaskCallback debugTest;
    public CameraSelfTest selfTest;
    public CameraDevice2 driver;

    public EmptyZalteZa(){
        try{
            // Creating the inner driver binds it to this instance, because it is a non-static
            // inner class.
            driver = new EmptyCameraDriver();
        }catch (Exception e){
            XlogHelper.logErrorMessage("EmptyZalteZa", "find EmptyNectCameraDriver error");
        }
    }

    @Override
    public TaskCallback getDebugTest() {
        return debugTest;
    }

    @Override
    public TorroVexListener getTorroVex() {
        return torroVex;
    }

    @Override
    public CameraSelfTest getSelfTest() {
        return selfTest;
    }

    @Override
    public CameraDevice2 getDriver() {
        return driver;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its EmptyZalteZa. Every
     * query reports nothing: names are empty, the index is -1, and the state checks return false.
     */
    public class EmptyCameraDriver implements CameraDevice2{

        @Override
        public void release() {

        }

        @Override
        public CameraQuirks getCameraConfig() {
            // Callers get no quirks from this driver and must handle a null config.
            return null;
        }

        @Override
        public String getCameraVendor() {
            return "";
        }

        @Override
        public String getCameraName() {
            return "";
        }

        @Override
        public String getCameraType() {
            return "";
        }

        @Override
        public int getCameraIndex() {
            return -1;
        }

        @Override
        public String getCameraId() {
            return "";
        }

        @Override
        public String getCameraSDKVersion() {
            return "";
        }

        @Override
        public String getCameraFwVersion() {
            return "";
        }

        @Override
        public String getCameraSerialNumber() {
            return "";
        }

        @Override
        public CameraDeviceState getDeviceState() {
            // Returns a new default state object on each call, so two calls never return the same
            // instance.
            return new CameraDeviceState();
        }

        @Override
        public String getDeviceStateName() {
            return "";
        }

        /**
         * Listeners are accepted and then dropped, so no event or frame callback is ever
         * delivered.
         */
        @Override
        public void addEventListener(BooleanCallback callback) {}

        @Override
        public void addFrameListener(UsbReportListener frameListener){}

        /**
         * The provider is ignored; createSession below still returns null.
         */
        @Override
        public void setSessionProvider(CameraSessionProvider provider) { }

        @Override
        public CameraModeConfig getModeConfig() {
            // The mode is named "EMPTY" and both of its flags are false.
            return new CameraModeConfig("EMPTY", false, false);
        }

        @Override
        public OperationResult open() {
            // Opening always fails with the same pair of status strings that applyModeConfig
            // returns.
            return new OperationResult("OPEN_OPERATE_FAILED", "DEVICE_STATUS_ERROR");
        }

        @Override
        public boolean close() {
            // Reports that close did not succeed, which matches a driver that never opened.
            return false;
        }

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public boolean isOpened() {
            return false;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public OperationResult applyModeConfig(CameraModeConfig config) {
            // Rejects every config with the open-failure status, whatever config is passed in.
            return new OperationResult("OPEN_OPERATE_FAILED", "DEVICE_STATUS_ERROR");
        }

        @Override
        public void startPreview() {

        }

        @Override
        public void startStreaming() {
            // Starting a stream only writes a log line; no frames are produced.
            XlogHelper.logInfo("EmptyZalteZa", "disablePSensorDFT");
        }

        @Override
        public void stopPreview() {

        }

        @Override
        public void pushStats(int[] imageData, long timestamp) {
        }

        @Override
        public void setInitParam(CameraInitParam param) {

        }

        @Override
        public CameraSupportInfo createSession(String sessionName, String certificate) {
            // Returns null instead of support info, so callers must check the result before using
            // it.
            return null;
        }
    }
}
