/*
 * Maps a payment scene string to the texts shown on a face-payment screen. Each getter compares
 * the scene with fixed scene names and returns either a literal or a resource string. Six scenes
 * (FACEPAY_DELAY, FACEPAY_LOGIN, FACE_AUTH, FACE_AUTH_PAY, FACEID, FACE_PAY_SCORE) mostly get one
 * set of wording, and every other value, null included, gets the default branch. The scene is
 * fixed at construction, so an instance always returns the same texts.
 */
package app.device.control;

import android.text.TextUtils;

import app.resources.StringIds;
import app.resources.drawable2.AppStrings;

@Deprecated
public class FacePayTexts {
    /**
     * Compared with TextUtils.equals, which treats null as unequal to every literal, so a null
     * scene takes each getter's last branch.
     */
    public final String scene;

    public FacePayTexts(String scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return TextUtils.equals(this.scene, "FACEPAY_DELAY") || TextUtils.equals(this.scene, "FACEPAY_LOGIN") || TextUtils.equals(this.scene, "FACE_AUTH") || TextUtils.equals(this.scene, "FACE_AUTH_PAY") || TextUtils.equals(this.scene, "FACEID") || TextUtils.equals(this.scene, "FACE_PAY_SCORE") ? "人脸识别" : "刷脸支付";
    }

    public String getActionLabel() {
        // Checks run left to right: FACEPAY_DELAY first, then the four login and auth scenes, then
        // FACE_PAY_SCORE. Any other scene gets the last label.
        return TextUtils.equals(this.scene, "FACEPAY_DELAY") ? "微信扫码" : (TextUtils.equals(this.scene, "FACEPAY_LOGIN") || TextUtils.equals(this.scene, "FACE_AUTH") || TextUtils.equals(this.scene, "FACE_AUTH_PAY") || TextUtils.equals(this.scene, "FACEID")) ? "关闭" : TextUtils.equals(this.scene, "FACE_PAY_SCORE") ? "扫码使用服务" : "扫码支付";
    }

    public String getErrorMessage() {
        // The resource string is looked up even when one of the six scenes then returns the fixed
        // text instead.
        String tip = AppStrings.getString(StringIds.face_pay_meet_error);
        if (TextUtils.equals(this.scene, "FACEPAY_DELAY") || TextUtils.equals(this.scene, "FACEPAY_LOGIN") || TextUtils.equals(this.scene, "FACE_AUTH") || TextUtils.equals(this.scene, "FACE_AUTH_PAY") || TextUtils.equals(this.scene, "FACEID") || TextUtils.equals(this.scene, "FACE_PAY_SCORE")) {
            return "人脸识别遇到错误";
        }
        return tip;
    }

    public String getRetryHint() {
        // FACEPAY_DELAY and FACEPAY_LOGIN get the first text here. The four auth scenes tested
        // below override this default, and all other scenes keep it.
        String retry = (TextUtils.equals(this.scene, "FACEPAY_DELAY") || TextUtils.equals(this.scene, "FACEPAY_LOGIN")) ? "退出" : "请重试或使用扫码支付";
        if (TextUtils.equals(this.scene, "FACE_AUTH") || TextUtils.equals(this.scene, "FACE_AUTH_PAY") || TextUtils.equals(this.scene, "FACEID") || TextUtils.equals(this.scene, "FACE_PAY_SCORE")) {
            return "请重新识别或使用其他方式";
        }
        return retry;
    }

    public String getFallbackHint() {
        // Order matters: FACEPAY_LOGIN is tested only after the first group, and the exact scene
        // FACEPAY gets its own text, separate from unknown scenes.
        return (TextUtils.equals(this.scene, "FACEPAY_DELAY") || TextUtils.equals(this.scene, "FACE_AUTH") || TextUtils.equals(this.scene, "FACE_AUTH_PAY") || TextUtils.equals(this.scene, "FACEID") || TextUtils.equals(this.scene, "FACE_PAY_SCORE")) ? "请重试或通过其他方式使用服务" : TextUtils.equals(this.scene, "FACEPAY_LOGIN") ? "退出" : TextUtils.equals(this.scene, "FACEPAY") ? "本账号暂时无法使用刷脸支付,请使用扫码支付" : "请扫码支付或重新识别";
    }

    public String getPaymentHint() {
        return getPaymentHintFor(this.scene);
    }

    public String getQueryMemberFailText() {
        return AppStrings.getString(StringIds.query_member_info_fail);
    }

    public String getRecognizeFailText() {
        return AppStrings.getString(StringIds.text_for_recognize_fail);
    }

    public String getCannotPayText() {
        return AppStrings.getString(StringIds.cannot_complete_face_pay);
    }

    public String getCannotPaySecondLine() {
        return AppStrings.getString(StringIds.cannot_complete_face_pay_second_line);
    }

    /**
     * Static, so callers without an instance get the same hint; getPaymentHint delegates here.
     */
    public static String getPaymentHintFor(String scene) {
        return (TextUtils.equals(scene, "FACEPAY_DELAY") || TextUtils.equals(scene, "FACEPAY_LOGIN") || TextUtils.equals(scene, "FACE_AUTH") || TextUtils.equals(scene, "FACE_AUTH_PAY") || TextUtils.equals(scene, "FACEID") || TextUtils.equals(scene, "FACE_PAY_SCORE")) ? "请使用微信扫码" : "可通过扫码完成支付";
    }

    public String resolveMessage(String message) {
        // Only this exact message code paired with FACEPAY_LOGIN uses the configurable tip from
        // UiConfig. For example, the same code under FACEID falls through to getFallbackHint.
        if (TextUtils.equals(message, String.valueOf(271378653)) && TextUtils.equals(this.scene, "FACEPAY_LOGIN")) {
            return UiConfig.getInstance().getNotMatchTip();
        }
        return getFallbackHint();
    }
}
