/*
 * Holds one registered client's expected package name, accepted signature values and allowed API
 * names, and answers AuthManager's membership checks by exact string match.
 */
package app.auth2;

import android.text.TextUtils;

public class AuthInfo {
    public String packageName;
    public String[] signatures;
    public String[] permissions;

    public AuthInfo(String clientId, String packageName, String[] signatures, String[] permissions) {
        this.packageName = packageName;
        this.signatures = signatures;
        this.permissions = permissions;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A null array accepts nothing; otherwise any one entry equal to the argument is enough, and
     * the caller has already ruled out a null signature.
     */
    public boolean hasSignature(String signature) {
        if (signatures == null) {
            return false;
        }

        for (String sign : signatures) {
            if (TextUtils.equals(sign, signature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as hasSignature: matching is exact and case-sensitive, so apiName must equal a
     * listed entry character for character.
     */
    public boolean hasPermission(String permission) {
        if (permissions == null) {
            return false;
        }

        for (String permit : permissions) {
            if (TextUtils.equals(permit, permission)) {
                return true;
            }
        }
        return false;
    }
}
