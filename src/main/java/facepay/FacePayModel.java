/*
 * Describes one face-code request: the auth info, the code and auth types, an optional target
 * screen, and a status number that FacePayController reads and sets. buildParams turns these into
 * the string map sent to the face service. The caller's callback is held through a WeakReference,
 * so the model never keeps it alive, and getController returns null once it has been collected.
 */
package facepay;

import android.text.TextUtils;

import com.tencent.belvelio.utils.ActivityUtil;

import app.face.model.FaceResult;
import app.device.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FacePayModel {

    public WeakReference<FacePayCallback> controllerRef;

    public String faceAuthType;
    public String faceCodeType;
    /**
     * Default source; getFaceSource also falls back to this value when the field has been set to
     * empty or null.
     */
    public String faceSource = "face_source_wx";

    public AuthInfo authInfo;


    /**
     * Starts at 0. isProcessing tests for 1 and isFinished for 2. FacePayController sets 2 when a
     * request is sent and 3 on reset.
     */
    public int status = 0;
    public ActivityUtil.TargetScreen targetScreen;

    public FacePayModel(AuthInfo authInfo, String faceCodeType, String faceAuthType, FacePayCallback controller) {
        this.authInfo = authInfo;
        this.faceCodeType = faceCodeType;
        this.faceAuthType = faceAuthType;
        controllerRef = new WeakReference<>(controller);

    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public FacePayCallback getController() {
        return controllerRef != null ? controllerRef.get() : null;
    }

    public String getFaceAuthType() {
        return faceAuthType;
    }

    public String getFaceCodeType() {
        return faceCodeType;
    }

    public String getFaceSource() {
        return TextUtils.isEmpty(faceSource) ? "face_source_wx" : faceSource;
    }

    public boolean isFinished() {
        return status == 2;
    }

    public boolean isProcessing() {
        return status == 1;
    }

    @Override
    public String toString() {
        return String.format("FacePayModel[faceAuthType:%s, faceCodeType:%s, status:%s]", faceAuthType, faceCodeType, status);
    }

    public void setTargetScreen(ActivityUtil.TargetScreen targetScreen) {
        this.targetScreen = targetScreen;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Throws NullPointerException when authInfo is null. out_trade_no is regenerated on every
     * call, so each build yields a new value. total_fee is always "1" and telephone is empty.
     * screen_index is added only for a target screen other than AUTO, as the display id
     * ActivityUtil maps that screen to.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("face_authtype", getFaceAuthType());
        params.put("appid", getAuthInfo().getAppId());
        params.put("sub_appid", getAuthInfo().getSubAppId());
        params.put("mch_id", getAuthInfo().getMchId());
        params.put("sub_mch_id", getAuthInfo().getSubMchId());
        params.put("store_id", getAuthInfo().getStoreId());
        params.put("out_trade_no", DeviceUtils.generateUniqueId());
        params.put("total_fee", "1");
        params.put("telephone", "");
        params.put("authinfo", getAuthInfo().getAuthInfo());
        params.put("face_code_type", getFaceCodeType());
        if (targetScreen != null && targetScreen != ActivityUtil.TargetScreen.AUTO) {
            params.put("screen_index", String.valueOf((ActivityUtil.getDisplayIdForScreen(targetScreen))));
        }
        params.put("face_source_type", getFaceSource());
        return params;

    }

    public interface FacePayCallback {
        public void onError(int errorCode, String errorMessage, int errorType);

        public void onResult(FaceResult result);
    }

    public interface ModelFactory {
        public FacePayModel create(AuthInfo authInfo, String faceCodeType, String faceAuthType, FacePayCallback controller);
    }

}
