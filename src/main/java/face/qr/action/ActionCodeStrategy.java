/*
 * Decides whether a scanned code from a given source may run an action: only sources 2, 5 and 6
 * pass, and in overseas mode source 6 is refused as well.
 */
package face.qr.action;

import app.device.util.SdkFlavor;
import d.d.v.log.XlogHelper;

public class ActionCodeStrategy {
    private static final String TAG = "ActionCodeStrategy";

    /**
     * Logs the source and SDK name on every call, then returns false at the first rule that fails
     * and true when both rules pass.
     */
    public static boolean isActionCodeSupported(int codeFrom) {
        XlogHelper.logInfo(TAG, "[currentStateSupportActionProcessor] codeFrom: "
                + codeFrom + " scene: " + SdkFlavor.getSdkName());

        // only these code sources may carry action codes
        if (codeFrom != 2
                && codeFrom != 5
                && codeFrom != 6) {
            XlogHelper.logWarnMessage(TAG, "code from: " + codeFrom + " not support action code");
            return false;
        }

        // 6: code scanned by the facing camera
        if (SdkFlavor.isOverseasMode() && codeFrom == 6) {
            XlogHelper.logInfo(TAG, "auto start mode not support camera facing code");
            return false;
        }

        XlogHelper.logInfo(TAG, "current state support action code");
        return true;
    }

}
