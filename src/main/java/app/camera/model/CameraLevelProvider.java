/*
 * Exposes current brightness, exposure, zoom, and autofocus, flash and torch states.
 */
package app.camera.model;

public interface CameraLevelProvider {

    float getBrightness();

    float getExposure();

    boolean isAutoFocus();

    boolean isFlashOn();

    boolean isTorchOn();

    /**
     * 放大比例
     */
    float getZoom();

}
