/*
 * Holds one session id made by StringUtils.generateNonce(12) at class load, which buildChainBean
 * uses when a record has no session id.
 */
package app.report2;

import app.util.StringUtils;

public class SessionIdHolder {
    public static String sessionId = StringUtils.generateNonce(12);

    public static String getSessionId() {
        return sessionId;
    }


}
