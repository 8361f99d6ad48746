/*
 * Receives a 1:N recognition result once it is available.
 */
package face.onevsn.session;

import com.tencent.belvelio.manager.RecognizeResult;

public interface RecognizeResultCallback {
    void onRecognizeResult(RecognizeResult result);
}
