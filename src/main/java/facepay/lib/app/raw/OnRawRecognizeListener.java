package facepay.lib.app.raw;

import com.tencent.belvelio.manager.RecognizeResult;

/** Receives the 1:N recognize result of a raw recognize session as it was fetched. */
public interface OnRawRecognizeListener {
    void onRecognizeResult(RecognizeResult result);
}
