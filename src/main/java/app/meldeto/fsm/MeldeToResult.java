/*
 * Holds the flow's outcome fields and turns them into the string map that
 * FailedState.buildResultMap returns.
 */
package app.meldeto.fsm;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MeldeToResult {
    public final String faceSid;
    public final String openId;
    public final String subOpenId;
    public final String returnCode, errCode, returnMsg;

    public MeldeToResult(String returnCode, String errCode, String returnMsg, String faceSid, String openId, String subOpenId) {
        this.returnCode = returnCode;
        this.errCode = errCode;
        this.returnMsg = returnMsg;
        this.faceSid = faceSid;
        this.openId = openId;
        this.subOpenId = subOpenId;
    }

    /**
     * return_code is always put, even when null, and every other key is added only when its value
     * is non-empty. A cancel result with an empty face sid therefore has no face_sid key.
     */
    public Map<String, String> toMap() {
        final HashMap<String, String> pairs = new HashMap<>();
        pairs.put("return_code", returnCode);
        if (!TextUtils.isEmpty(errCode))
            pairs.put("err_code", errCode);
        if (!TextUtils.isEmpty(returnMsg))
            pairs.put("return_msg", returnMsg);
        if (!TextUtils.isEmpty(faceSid))
            pairs.put("face_sid", faceSid);
        if (!TextUtils.isEmpty(openId))
            pairs.put("openid", openId);
        if (!TextUtils.isEmpty(subOpenId))
            pairs.put("sub_openid", subOpenId);

        return pairs;
    }
}
