package app.faceid.config;

import app.device.util.DeviceType;
import app.face.pipeline.FrameValidity;

/**
 * Offline-config devices and the fallback both get OfflineConfigModel. The offline check runs
 * first, so it wins if a device matches both checks.
 */
public class FrameValiditySelector {
    public static FrameValidity select() {
        if (DeviceType.isOfflineConfigDevice()) {
            return OfflineConfigModel.getInstance();
        }
        if (DeviceType.isAlternateConfigDevice()) {
            return AlternateConfigModel.getInstance();
        }
        return OfflineConfigModel.getInstance();
    }
}
