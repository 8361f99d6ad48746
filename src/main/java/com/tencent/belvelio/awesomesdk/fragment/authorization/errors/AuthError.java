package com.tencent.belvelio.awesomesdk.fragment.authorization.errors;

/**
 * Why an authorization step failed: the message to show and the server's error code (null when
 * the server gave none).
 */
public class AuthError extends Exception {
    public final String errorCode;

    public AuthError(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
