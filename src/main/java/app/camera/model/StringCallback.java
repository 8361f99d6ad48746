/*
 * Delivers one string result, named as a path, to the caller.
 */
package app.camera.model;

public interface StringCallback {

    void onResult(String path);
}
