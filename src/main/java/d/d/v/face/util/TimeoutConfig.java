/*
 * Supplies countdown lengths in seconds for pages and dialogs. A null or unlisted page mode gives
 * -1. A page timeout stored through setPageTimeout is used once by the next getPageTimeout for
 * that mode, after which the built-in value applies again. PAYING and PAY_RESULT_SUCCESS take
 * their values from millisecond settings in the query config, and store the result in the public
 * static fields as well.
 */
package d.d.v.face.util;

import com.tencent.belvelio.config.QueryConfigModel;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.DIALOG_MODE;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.PAGE_MODE;

import java.util.HashMap;

public class TimeoutConfig {

    /**
     * Reset to 5 on every PAY_RESULT_OTHER lookup, so a value assigned from outside lasts only
     * until that lookup.
     */
    public static int payResultOtherSeconds = 5;

    public static int payingSeconds = 20;

    public static int paySuccessSeconds = 3;

    /**
     * One-shot overrides keyed by page mode; getPageTimeout removes each entry as it reads it.
     */
    public static HashMap<PAGE_MODE, Integer> pageModeOverrides = new HashMap<PAGE_MODE, Integer>();

    public static int getPageTimeout(PAGE_MODE mode) {
        if (mode == null) {
            return -1;
        }
        PAGE_MODE pageMode = mode;
        if (pageModeOverrides.containsKey(pageMode)) {
            // remove returns the override and deletes it in one step. For example,
            // setPageTimeout(PHONE_INPUT, 10) makes the next lookup return 10, and the one after
            // it returns 30.
            return pageModeOverrides.remove(pageMode);
        }
        switch (mode) {
            case ABSTRACT_AUTH_POLICY:
            case REGISTER_POLICY:
                return 60;
            case REGISTER:
                return 20;
            case FACE_DETECT:
                return 20;
            case FACE_RECOGNIZE:
                return 40;
            case SDK_MEMBER_LOGINED:
                return 2;
            case CONFIRM_PAY:
                return 20;
            case CONFIRM_LOCAL_RECOGN_PAY:
                return 40;
            case CONFIRM_PHONE:
                return 20;
            case PHONE_INPUT:
                return 30;
            case PAYING:
                if (QueryConfigModel.getInstance().getSdkQueryTimeout() > 0) {
                    // The config value is in milliseconds, and integer division truncates it:
                    // 15500 becomes 15 seconds, and any value from 1 to 999 becomes 0.
                    payingSeconds = QueryConfigModel.getInstance().getSdkQueryTimeout() / 1000;
                } else {
                    payingSeconds = 20;
                }
                return payingSeconds;
            case PAY_RESULT_SUCCESS:
                if (QueryConfigModel.getInstance().getSdkSuccessViewTimeout() > 0) {
                    // Same millisecond-to-second conversion as PAYING; e.g. 2500 gives 2, and a
                    // setting of zero or below gives 3.
                    paySuccessSeconds =
                            QueryConfigModel.getInstance().getSdkSuccessViewTimeout() / 1000;
                } else {
                    paySuccessSeconds = 3;
                }
                return paySuccessSeconds;
            case PAY_RESULT_OTHER:
                payResultOtherSeconds = 5;
                return payResultOtherSeconds;
            case MELDETO_POLICY:
                return 30;
            case ABSTRACT_AUTH_WAITING_CONFIRMATION:
                return 20;
            case ABSTRACT_LOADING:
                return 20;
            case FACE_BREATHING_MASK_INTERCEPT:
                return 20;
            case QUERY_MELDETO_STATUS:
                return 20;
            case PHONE_OTP:
                return 180;
            case FACE_DETECT_ALERT:
            case FACE_DETECT_LICENSE_DIALOG:
                return 30;
        }
        return -1;
    }

    public static int getDialogTimeout(DIALOG_MODE mode) {
        if (mode == null) {
            return -1;
        }
        switch (mode) {
            case FACE_CHECKE_ERROR:
                return 20;
            case DIALOG_BONUS_BIND_RESULT:
                return 8;
            case FACECHECK_QRCODE_ERROR:
                return 20;
            case PHONE_TIMEOUT:
                return 20;
            case PAY_API_FORCE_RETRY:
                return 20;
            case PAY_API_TIPS:
                return 20;
            case FACE_DETECT_TIMEOUT:
                return 20;
        }
        // Every listed dialog mode except DIALOG_BONUS_BIND_RESULT (8) returns 20, which is also
        // the fallback for unlisted modes; only a null mode gives -1.
        return 20;
    }

    public static void setPageTimeout(PAGE_MODE mode, int seconds) {
        pageModeOverrides.put(mode, seconds);
    }

}
