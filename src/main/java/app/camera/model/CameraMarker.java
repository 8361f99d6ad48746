/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package app.camera.model;

public interface CameraMarker {
}
