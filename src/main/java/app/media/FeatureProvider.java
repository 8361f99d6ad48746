package app.media;

import app.camera.model.CameraCapability;
import app.config.CameraConfigModel;
import app.device.util.SdkFlavor;
import camera.model.CameraDevice2;
import camera.model.CameraResolution;

/**
 * The camera capability of this app build, given to CameraController at start: the driver's own
 * face resolution and no field-of-view crop, auto exposure on faces, code scanning with the camera
 * everywhere but in the face-id flavor, and the always-open switch from the camera config.
 */
public class FeatureProvider implements CameraCapability {

    @Override
    public CameraDevice2.ImageProcessor getFovRegion() {
        return null;
    }

    @Override
    public CameraResolution getFaceConfig() {
        return new CameraResolution();
    }

    @Override
    public boolean isAlwaysOpen() {
        return CameraConfigModel.getInstance().getAlwaysOpenDepth();
    }

    @Override
    public String getModeName() {
        return SdkFlavor.getSdkName();
    }

    @Override
    public boolean isFaceAeEnabled() {
        return true;
    }

    @Override
    public boolean isCodeScanSupported() {
        return !SdkFlavor.isFaceIdMode();
    }

    @Override
    public String getModeLabel() {
        return SdkFlavor.getSdkName();
    }
}
