// Stand-in for the result callback of the device risk-check ("Turing") SDK that the app links in
// the product (not served by any registry here).
package app.camera.core;

public interface TuringCallback {
    void onResult(long ret, byte[] data);

    void onException(Throwable t);
}
