/*
 * Callback receiving a numeric result code and a response Bundle from a remote call.
 */
package d.d.v.a1.api;

import android.os.Bundle;

public interface ResponseCallback {
    void onResult(int code, Bundle response);
}
