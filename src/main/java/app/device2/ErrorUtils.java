/*
 * Turns backend error codes into feedback for the user. showErrorPage looks the code up in
 * ErrorCodeRepository and either shows a long "please contact" toast or opens the support module's
 * screen with the code, reason and fix. translateError maps a fixed set of status strings to short
 * lowercase English phrases.
 */
package app.device2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.errorcode.ErrorCodeRepository;
import pay.toast.ToastWrapper;
import app.proxy.SupportModuleProxy;
import app.resources.StringIds;

public class ErrorUtils {

    public static void showErrorPage(Context mContext,String error){
        try {
            if(mContext != null){
                if(TextUtils.isEmpty(error)){
                    return;
                }
                ErrorCodeRepository.ErrorCodeResult findResult = ErrorCodeRepository.getInstance().findErrorCode(error);
                // The toast is chosen when the repository has no entry or when both reason and fix
                // are empty. One non-empty field is enough to open the page.
                if(findResult == null || (TextUtils.isEmpty(findResult.reason)
                        && TextUtils.isEmpty(findResult.fix))){
                    ToastWrapper.makeToast(mContext.getApplicationContext(), StringIds.please_contact_wxpay_official, Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = SupportModuleProxy.getApi().createModule(mContext);
                    // The extra holds three lines with Chinese labels: the error code, then the
                    // reason, then the fix.
                    intent.putExtra("error_code_key", "错误码:"+error + "\n原因:"+findResult.reason + "\n解决方案:"+findResult.fix);
                    mContext.startActivity(intent);
                }
            }
        }
        catch (Exception e){
            // Any failure here, including one from startActivity, is printed and swallowed, so
            // callers never see it.
            e.printStackTrace();
        }
    }

    public static String translateError(String error){
        // TextUtils.equals accepts null, so a null or unrecognised code falls through every
        // comparison to "other error".
        return TextUtils.equals(error,"NOT_REGISTER") ?"not register" :
                TextUtils.equals(error,"OTHER_UIN_OPENED") ? "other uin opened" :
                        TextUtils.equals(error,"NOT_ID_AUTH") ? "not id auth" :
                                TextUtils.equals(error,"NO_USER") ? "no user" :
                                        TextUtils.equals(error,"NOT_AUTH") ? "not auth" : TextUtils.equals(error,"NOT_MATCH") ? "not match" :"other error";
    }

}
