/*
 * Process-wide slot for one CameraFOVRegion, null until a caller assigns it.
 */
package app.face.pipeline;

import camera.model.CameraFOVRegion;

public class ConfigHolder {
    public static CameraFOVRegion config = null;
}
