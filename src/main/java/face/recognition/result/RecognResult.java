/*
 * Wraps the outcome of one face recognition attempt: the original input, a match result and a
 * verify result (both VerifyResult), a status code and a pass flag. Its getters pull ids, score,
 * trace id and JSON out of whichever part is present.
 */
package face.recognition.result;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import d.d.v.log.XlogHelper;
import app.device2.JsonUtils;
import app.ui.ids.LocalFaceDataEngine.FaceVerifyResult;

public class RecognResult {
    public VerifyResult matchResult, verifyResult;
    public int status;
    public boolean passed;
    public FaceVerifyResult input;
    public String fallbackTraceId;

    public RecognResult(FaceVerifyResult input, VerifyResult matchResult, VerifyResult verifyResult, int status, String fallbackTraceId, boolean passed) {
        this.input = input;
        this.matchResult = matchResult;
        this.verifyResult = verifyResult;
        this.status = status;
        this.fallbackTraceId = fallbackTraceId;
        this.passed = passed;
    }

    public String toJsonString() {
        if (verifyResult == null) return null;
        JsonElement je = verifyResult.toJson();
        if (je != null) {
            return je.toString();
        } else {
            return null;
        }
    }

    /**
     * The score is scaled to a percentage and truncated, so 0.876 gives 87; it is 0 when there is
     * no verify result.
     */
    public int getScore() {
        if (verifyResult != null)
            return (int) (verifyResult.score * 100);
        else
            return 0;
    }

    public String getFeatureId() {
        if (verifyResult != null && verifyResult.getUserResult() != null)
            return verifyResult.getUserResult().getUserId();
        else
            return null;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads faceInfo from the match result's user, while getFaceId below reads that same user's
     * userId.
     */
    public String getUserId() {
        if (matchResult != null && matchResult.getUserResult() != null)
            return matchResult.getUserResult().getFaceInfo();
        else
            return null;
    }

    public VerifyResult getMatchResult() {
        return matchResult;
    }

    public String getFaceId() {
        if (matchResult != null && matchResult.getUserResult() != null)
            return matchResult.getUserResult().getUserId();

        return null;
    }

    /**
     * Trace id preference is the match result, then the verify result, then the fallback given to
     * the constructor. A non-null match result wins even if its traceId is null.
     */
    public String getTraceId() {
        if (matchResult != null)
            return matchResult.traceId;
        else if (verifyResult != null) {
            return verifyResult.traceId;
        } else {
            return fallbackTraceId;
        }
    }

    public String getInputJson() {
        if (input == null) return "";
        return toJson(input.allItems);
    }

    public boolean isPassed() {
        return passed;
    }

    /**
     * Any serialization exception is logged and swallowed; null, empty or failed output all become
     * "".
     */
    public String toJson(Object o) {
        String jsonStr = "";
        try {
            jsonStr = JsonUtils.toJsonString(o);
        } catch (Exception e) {
            XlogHelper.logErrorTrace("LocalRecognResult", "getJsonFromObject exception", e);
        }
        return TextUtils.isEmpty(jsonStr) ? "" : jsonStr;
    }
}
