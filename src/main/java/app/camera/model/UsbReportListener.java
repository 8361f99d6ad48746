/*
 * Adds nothing to CameraEventListener; it only gives those callbacks a separate type.
 */
package app.camera.model;

public interface UsbReportListener extends CameraEventListener {

}
