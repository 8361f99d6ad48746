/*
 * Turns a face-pay error in an identity activity into a dialog whose buttons end the identity
 * session with a failure. Camera state errors get a two-button choice, and any other error gets a
 * single-button confirmation. In both cases the error code is shown as text.
 */
package identity;

import android.view.View;

import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.authentication.exception.YTFacePayException;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import app.camera2.CameraController;
import app.resources.StringIds;
import app.resources.drawable2.AppStrings;
import d.d.v.log.XlogHelper;

public class IdentityUtils {

    private static final String TAG = "IdentityUtils";

    public static void handleYtFacePayError(final BelveLioBaseActivity activity, final int errorCode , final String errorMsg) {

        XlogHelper.logFatal(TAG, "[handleYtFacePayError] errorCode=%s, errorMsg=%s", errorCode, errorMsg);

        // For camera errors, the left button fails the session as a user cancel for scan, and the
        // right button fails it with a YTFacePayException carrying the original code and message.
        if(CameraController.getInstance().isCameraStateError(errorCode)){

            activity.showChoiceDialog(AppStrings.getString(StringIds.camera_exception), String.valueOf(errorCode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XlogHelper.logInfo(TAG, "[onClick] showCameraErrorRebootErrorTips left button click");
                    IdentitySession.sendFailToIdentify(activity, new UserCancelForScan());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XlogHelper.logInfo(TAG, "[onClick] showCameraErrorRebootErrorTips right button click");
                    IdentitySession.sendFailToIdentify(activity, new YTFacePayException(errorCode, errorMsg));

                }
            });
        }else {

            // Other errors show errorMsg itself, and the only button fails the session with the
            // same YTFacePayException.
            activity.showConfirmDialog(errorMsg, String.valueOf(errorCode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentitySession.sendFailToIdentify(activity, new YTFacePayException(errorCode, errorMsg));
                }
            });

        }
    }
}
