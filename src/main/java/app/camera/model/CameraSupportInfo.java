/*
 * Plain holder of which optional camera features a device supports, plus its field-of-view region
 * and CameraPsensorInfo configuration. Both constructors set the same three flags and region; they
 * differ only in whether the CameraPsensorInfo is passed in or built with all three of its flags
 * false.
 */
package app.camera.model;

import camera.model.CameraFOVRegion;
import camera.model.CameraPsensorInfo;

public class CameraSupportInfo {

    public boolean isSupportAlwaysOpen = false;
    public boolean isSupportCodeScanMode = false;
    public boolean isSupportDepthIr = false;
    /**
     * Neither constructor assigns this flag, so it stays false unless a caller sets the public
     * field afterwards.
     */
    public boolean isSupportFaceAE = false;
    public CameraFOVRegion cameraFovRegion;

    public CameraPsensorInfo psensorConfig;

    public CameraSupportInfo(
            boolean isSupportAlwaysOpen,
            boolean isSupportCodeScanMode,
            boolean isSupportDepthIr,
            CameraFOVRegion cameraFovRegion) {
        this.isSupportAlwaysOpen = isSupportAlwaysOpen;
        this.isSupportCodeScanMode = isSupportCodeScanMode;
        this.isSupportDepthIr = isSupportDepthIr;
        this.cameraFovRegion = cameraFovRegion;
        // Builds a default configuration with all three flags false, so psensorConfig is never
        // null after this constructor.
        this.psensorConfig = new CameraPsensorInfo(false, false, false);
    }

    public CameraSupportInfo(
            boolean isSupportAlwaysOpen,
            boolean isSupportCodeScanMode,
            boolean isSupportDepthIr,
            CameraFOVRegion cameraFovRegion,
            CameraPsensorInfo psensorConfig) {
        this.isSupportAlwaysOpen = isSupportAlwaysOpen;
        this.isSupportCodeScanMode = isSupportCodeScanMode;
        this.isSupportDepthIr = isSupportDepthIr;
        this.cameraFovRegion = cameraFovRegion;
        // Stored as given, so a null argument leaves psensorConfig null.
        this.psensorConfig = psensorConfig;
    }

    @Override
    public String toString() {
        return "CameraSupportInfo{" +
                "isSupportAlwaysOpen=" + isSupportAlwaysOpen +
                ", isSupportCodeScanMode=" + isSupportCodeScanMode +
                ", isSupportDepth_IR=" + isSupportDepthIr +
                ", isSupportFaceAE=" + isSupportFaceAE +
                ", mCameraFOVRegion=" + cameraFovRegion +
                '}';
    }
}
