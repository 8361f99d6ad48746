/*
 * Holds one error entry: the list of codes that share it, plus the reason and fix text; any field
 * stays null when the JSON entry omits its key.
 */
package app.errorcode;

import java.util.ArrayList;

public class ErrorCodeInfo {
    public ArrayList<String> errorCodes;
    public String reason;
    public String fix;

    public ArrayList<String> getErrorCodes() {
        return errorCodes;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setErrorCodes(ArrayList<String> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }
}
