package com.tencent.belvelio.awesomesdk.fragment.authorization.errors;

/**
 * Why the authorization (real-name) flow failed: the text to show and the server's error code, or
 * null when there is none. The subclasses tell transport failures and time-outs apart.
 */
public class AuthError extends Exception {
    public final String code;

    public AuthError(String msg, String code) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
