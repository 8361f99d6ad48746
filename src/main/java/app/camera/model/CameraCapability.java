package app.camera.model;

import app.camera2.CameraController;
import camera.model.CameraDevice2;
import camera.model.CameraResolution;

/**
 * Read-only capability queries. Every method takes no arguments.
 */
public interface CameraCapability {

    CameraDevice2.ImageProcessor getFovRegion();

    CameraResolution getFaceConfig();

    boolean isAlwaysOpen();

    String getModeName();

    boolean isFaceAeEnabled();

    boolean isCodeScanSupported();

    String getModeLabel();

    /** Serial number of the camera, as last read from its driver. */
    default String getSerialNumber() {
        return CameraController.getInstance().getCachedSerialNumber();
    }

    /** What the open reports name for a camera that opened: model, SDK, firmware and hardware versions. */
    default String getOpenSuccessInfo() {
        CameraController controller = CameraController.getInstance();
        return controller.getCachedCameraName() + "|" + controller.getCachedSdkVersion() + "|"
                + controller.getCachedFwVersion() + "|" + controller.getCachedHwVersion();
    }

    /** What the open reports name for a camera that failed to open: its id and the last known model. */
    default String getOpenFailInfo() {
        CameraController controller = CameraController.getInstance();
        return controller.getCameraId() + "|" + controller.getCachedCameraName();
    }
}
