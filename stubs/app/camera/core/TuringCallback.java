/*
 * Stand-in for the app's client of Tencent's Turing risk SDK (app.camera.core.TuringCallback),
 * which no registry here serves: the answer to a request for the device's risk token.
 */
package app.camera.core;

public interface TuringCallback {
    void onResult(long ret, byte[] data);

    void onException(Throwable t);
}
