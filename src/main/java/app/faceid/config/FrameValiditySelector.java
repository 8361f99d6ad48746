package app.faceid.config;

import app.device.util.SdkFlavor;
import app.face.pipeline.FrameValidity;

/**
 * Offline-config devices and the fallback both get OfflineConfigModel, face-id devices the face-id
 * config. The offline check runs first, so it wins if a device matches both checks.
 */
public class FrameValiditySelector {
    public static FrameValidity select() {
        if (SdkFlavor.isOfflineMode()) {
            return OfflineConfigModel.getInstance();
        }
        if (SdkFlavor.isFaceIdMode()) {
            return FaceidConfig.get();
        }
        return OfflineConfigModel.getInstance();
    }
}
