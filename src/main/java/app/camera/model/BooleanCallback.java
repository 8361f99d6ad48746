/*
 * Callback that reports a single on or off state change.
 */
package app.camera.model;

public interface BooleanCallback {

    void onChanged(boolean isEnable);
}
