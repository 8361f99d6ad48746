/*
 * Declares a single no-argument onComplete callback with no return value.
 */
package app.fw.upgrade.core;

public interface TaskCallback {
    void onComplete();
}
