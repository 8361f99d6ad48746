/*
 * Read-only view of a camera mode: its name and label, face and code-scan support, always-open
 * flag, and configuration objects.
 */
package app.camera.model;

import camera.model.CameraDevice2;
import camera.model.CameraResolution;

public interface CameraCapability {

    CameraDevice2.ImageProcessor getFovRegion();

    CameraResolution getFaceConfig();

    boolean isAlwaysOpen();

    String getModeName();

    boolean isFaceAeEnabled();

    boolean isCodeScanSupported();

    String getModeLabel();
}
