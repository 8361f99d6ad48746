/*
 * Error type for timeouts, passing null as the second argument.
 */
package com.tencent.belvelio.awesomesdk.fragment.authorization.errors;

public class Timeout extends AuthError {
    public Timeout(String msg) {
        super(msg, null);
    }
}
