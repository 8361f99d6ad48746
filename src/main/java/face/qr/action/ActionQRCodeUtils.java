/*
 * Parses trimmed text into a QRActionCodeInfo when it is a URI with scheme "wxpay" and a non-empty
 * host and path. Blank text, another scheme and malformed URIs all yield null.
 */
package face.qr.action;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

import java.net.URI;
import java.net.URISyntaxException;

public class ActionQRCodeUtils {
    private static final String TAG = "ActionQRCodeUtils";

    public static QRActionCodeInfo parseActionCode(String actionCode) {
        try {
            if (TextUtils.isEmpty(actionCode) || TextUtils.isEmpty(actionCode.trim())) {
                return null;
            }
            actionCode = actionCode.trim();
            if (!actionCode.startsWith("wxpay")) { // invalid scheme;
                return null;
            }
            URI uri = new URI(actionCode);

            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return null;
            }
            if (!TextUtils.equals(scheme, "wxpay")) {
                XlogHelper.logInfo(TAG, "scheme not valid: " + scheme);
                return null;
            }

            String host = uri.getHost();
            String path = uri.getPath();
            // The raw query keeps its percent-escapes, so QRActionCodeInfo can split on "&" and
            // "=" before decoding each part; the query is logged only in debug builds.
            String query = uri.getRawQuery();
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo(TAG, "host: " + host + " path: " + path + " query: " + query);
            } else {
                XlogHelper.logInfo(TAG, "host: " + host + " path: " + path);
            }
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
                XlogHelper.logErrorMessage(TAG, "host or path is empty");
                return null;
            }
            QRActionCodeInfo actionCodeInfo = new QRActionCodeInfo(scheme, host,
                    path, query, actionCode);
            return actionCodeInfo;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
