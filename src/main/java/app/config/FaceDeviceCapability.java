/*
 * Answers CameraLevelProvider queries by reading FaceBeautyConfig at each call, so the values
 * follow that config and nothing is cached here.
 */
package app.config;

import app.camera.model.CameraLevelProvider;
import app.device.util.SdkFlavor;
import app.render.config.FaceBeautyConfig;

public class FaceDeviceCapability implements CameraLevelProvider {
    @Override
    public float getZoom() {
        return FaceBeautyConfig.getInstance().getGalleryRatio();
    }

    @Override
    public boolean isFlashOn() {
        // The flash needs three conditions, checked in order: torch on, remote thin switch on, and
        // low perform mode off.
        if (!isTorchOn()) return false;
        if (!FaceBeautyConfig.getInstance().isRemoteThinOpen()) return false;
        return !PowerConfigModel.getInstance().getLowPerformMode();
    }

    @Override
    public float getExposure() {
        return FaceBeautyConfig.getInstance().getThinRatio();
    }

    @Override
    public float getBrightness() {
        return FaceBeautyConfig.getInstance().getSmoothRatio();
    }

    @Override
    public boolean isTorchOn() {
        // When SdkFlavor.isOfflineOrFaceIdMode is true the torch reports off, and so does the
        // flash.
        if (SdkFlavor.isOfflineOrFaceIdMode()) return false;
        return FaceBeautyConfig.getInstance().isBeautyEnabled();
    }

    @Override
    public boolean isAutoFocus() {
        return true;
    }
}
