/*
 * Contract for the on-device side of a 1:N session: recognize reports a match through
 * LocalResultListener, and RecognizeStateMachine later calls onUserConfirm, checkResult,
 * notifyResult and destroy around the backend result.
 */
package face.onevsn.session;

import com.tencent.belvelio.manager.RecognizeResult;

import app.facepay.result.FacePayResult;
import app.tts.CodeParams;

public interface RecognizeFlow {
    interface LocalResultListener {
        void onLocalResult(LocalResult result);
    }

    class LocalResult {
        public final String name;
        public final String code;

        public LocalResult(String userId, String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    void recognize(String sessionId, CodeParams params, FacePayResult request, LocalResultListener listener);

    void onUserConfirm();

    /**
     * In the finish state a false answer turns an offline-code backend result into a FAIL result.
     */
    boolean checkResult(RecognizeResult result, LocalResult localResult);

    void notifyResult(RecognizeResult result, LocalResult localResult);

    void destroy();
}
